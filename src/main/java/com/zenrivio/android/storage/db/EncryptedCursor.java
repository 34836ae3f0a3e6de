package com.zenrivio.android.storage.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zenrivio.android.storage.Encryptor;

/**
 * Reads the rows of an encrypted table, decrypting the values of the columns the helper names.
 * A value that was stored before the table was encrypted reads as it is.
 */
public class EncryptedCursor extends CursorWrapper {

    private final String table;
    private final EncryptedDatabaseHelper helper;
    private final Encryptor encryptor;

    public EncryptedCursor(Cursor cursor, String table, EncryptedDatabaseHelper helper, Encryptor encryptor) {
        super(cursor);
        this.table = table;
        this.helper = helper;
        this.encryptor = encryptor;
    }

    @Override
    public String getString(int columnIndex) {
        final String value = super.getString(columnIndex);
        if (value != null && helper.isTableSupportsEncryption(table)
                && helper.shouldColumnValuesBeEncrypted(table, getColumnName(columnIndex))) {
            final String plain = encryptor.decrypt(value);
            return plain != null ? plain : value;
        }
        return value;
    }
}
