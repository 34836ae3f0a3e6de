package com.zenrivio.android.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.android.storage.Encryptor;

import java.util.Map;

/**
 * An open database whose helper says which values are stored encrypted.
 */
public class EncryptedDatabase {

    public final SQLiteDatabase database;
    public final EncryptedDatabaseHelper helper;
    public final Encryptor encryptor;

    EncryptedDatabase(SQLiteDatabase database, EncryptedDatabaseHelper helper, Encryptor encryptor) {
        this.database = database;
        this.helper = helper;
        this.encryptor = encryptor;
    }

    /**
     * Inserts a row, encrypting the values of the columns the helper names.
     */
    public long insertEncrypted(String table, ContentValues values) {
        final boolean encrypted = helper.isTableSupportsEncryption(table);
        if (encrypted) {
            DatabaseQueries.setTableEncryptionFlag(database, table);
        }
        final ContentValues stored = new ContentValues();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            final Object value = entry.getValue();
            if (encrypted && value != null && helper.shouldColumnValuesBeEncrypted(table, entry.getKey())) {
                stored.put(entry.getKey(), encryptor.encryptDeterministic(String.valueOf(value)));
            } else if (value == null) {
                stored.putNull(entry.getKey());
            } else if (value instanceof Long || value instanceof Integer) {
                stored.put(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                stored.put(entry.getKey(), (byte[]) value);
            } else if (value instanceof Boolean) {
                stored.put(entry.getKey(), ((Boolean) value) ? 1L : 0L);
            } else {
                stored.put(entry.getKey(), String.valueOf(value));
            }
        }
        return database.insert(table, null, stored);
    }

    /**
     * The number of rows the last statement on this connection changed.
     */
    public int getChangeCount(String table) {
        try (Cursor cursor = database.rawQuery("SELECT changes()", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
