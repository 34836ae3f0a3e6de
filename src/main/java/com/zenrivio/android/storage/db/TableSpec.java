package com.zenrivio.android.storage.db;

import com.zenrivio.android.storage.Encryptor;

/**
 * A table to create, with the helper and encryptor of the database it goes into.
 */
public class TableSpec {

    public final CreateTableBuilder table;
    public final EncryptedDatabaseHelper helper;
    public final Encryptor encryptor;

    public TableSpec(CreateTableBuilder table, EncryptedDatabaseHelper helper, Encryptor encryptor) {
        this.table = table;
        this.helper = helper;
        this.encryptor = encryptor;
    }
}
