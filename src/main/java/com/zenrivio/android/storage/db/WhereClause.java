package com.zenrivio.android.storage.db;

import android.database.DatabaseUtils;

import com.zenrivio.android.storage.Encryptor;

/**
 * Writes a {@link WhereClauseBuilder} out as SQL. Text values are quoted and escaped, INTEGER
 * values must be numbers; a value compared with a column that is stored encrypted is encrypted
 * the same way first.
 */
public class WhereClause {

    private final String table;
    private final WhereClauseBuilder builder;
    private final EncryptedDatabaseHelper helper;
    private final boolean encrypted;
    private final Encryptor encryptor;

    public WhereClause(String table, WhereClauseBuilder builder, EncryptedDatabaseHelper helper,
            boolean encrypted, Encryptor encryptor) {
        this.table = table;
        this.builder = builder;
        this.helper = helper;
        this.encrypted = encrypted;
        this.encryptor = encryptor;
    }

    public String build() {
        final StringBuilder sql = new StringBuilder();
        String column = null;
        for (final WhereClauseBuilder.QueryTokens token : builder.tokens) {
            switch (token.type) {
                case COLUMN:
                    column = token.text;
                    sql.append(token.text);
                    break;
                case VALUE:
                    if (token.dataType == SQLDataType.INTEGER) {
                        sql.append(Long.parseLong(token.text));
                    } else if (encrypted && column != null && helper.shouldColumnValuesBeEncrypted(table, column)) {
                        sql.append(DatabaseUtils.sqlEscapeString(encryptor.encryptDeterministic(token.text)));
                    } else {
                        sql.append(DatabaseUtils.sqlEscapeString(token.text));
                    }
                    break;
                default:
                    sql.append(token.text);
                    break;
            }
        }
        return sql.toString();
    }
}
