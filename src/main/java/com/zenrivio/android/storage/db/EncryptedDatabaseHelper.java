package com.zenrivio.android.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.android.storage.Encryptor;

/**
 * Opens a database whose subclass names the tables and columns stored encrypted; creation and
 * upgrade are handed to the subclass with the {@link EncryptedDatabase}.
 */
public abstract class EncryptedDatabaseHelper {

    private final Encryptor encryptor;
    private final SQLiteOpenHelper openHelper;

    public EncryptedDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version, Encryptor encryptor) {
        this.encryptor = encryptor;
        this.openHelper = new SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DatabaseQueries.createFlagsTable(db);
                EncryptedDatabaseHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseQueries.createFlagsTable(db);
                EncryptedDatabaseHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private EncryptedDatabase wrap(SQLiteDatabase db) {
        return new EncryptedDatabase(db, this, encryptor);
    }

    public EncryptedDatabase getEncryptedWritableDatabase() {
        return wrap(openHelper.getWritableDatabase());
    }

    public EncryptedDatabase getWritableDatabase() {
        return getEncryptedWritableDatabase();
    }

    public abstract void onCreate(EncryptedDatabase db);

    public abstract void onUpgrade(EncryptedDatabase db, int oldVersion, int newVersion);

    public abstract boolean isTableSupportsEncryption(String table);

    public abstract boolean isColumnAutoIncrement(String table, String column);

    public abstract boolean shouldColumnValuesBeEncrypted(String table, String column);

    public abstract String getPrimaryKeyForTable(String table);

    public abstract boolean shouldDataBeMigratedOnDbUpgrade();
}
