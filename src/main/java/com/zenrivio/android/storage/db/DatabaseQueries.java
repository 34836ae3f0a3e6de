package com.zenrivio.android.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Queries on the bookkeeping table in which an encrypted database records the tables whose
 * values it stores encrypted.
 */
public final class DatabaseQueries {

    static final String FLAGS_TABLE = "_encryption_flags";

    private DatabaseQueries() {
    }

    static void createFlagsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FLAGS_TABLE + " (table_name TEXT PRIMARY KEY)");
    }

    static void setTableEncryptionFlag(SQLiteDatabase db, String table) {
        db.execSQL("INSERT OR IGNORE INTO " + FLAGS_TABLE + " (table_name) VALUES (?)", new Object[]{table});
    }

    /**
     * Whether values of {@code table} are stored encrypted.
     */
    public static boolean checkTableForEncryptionFlag(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM " + FLAGS_TABLE + " WHERE table_name = ?", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }
}
