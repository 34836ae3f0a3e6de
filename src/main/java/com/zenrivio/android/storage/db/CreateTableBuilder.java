package com.zenrivio.android.storage.db;

import java.util.ArrayList;

/**
 * The columns of a table to create: {@link #createSql} is the statement's head, {@link #columns}
 * the column definitions and {@link #tableName} an optional clause written after them.
 */
public class CreateTableBuilder {

    public enum DATA_TYPE {
        TEXT,
        INTEGER
    }

    public final String createSql;
    public final ArrayList<Column> columns = new ArrayList<>();
    public String tableName = "";

    public CreateTableBuilder(String table) {
        createSql = "CREATE TABLE " + table;
    }

    public CreateTableBuilder addColumn(Column column) {
        columns.add(column);
        return this;
    }

    public class Column {
        public final String name;
        public final DATA_TYPE type;
        public String defaultValue;
        public final boolean primaryKey;
        public boolean encrypted;
        public final boolean notNull;
        public boolean unique;

        public Column(String name, DATA_TYPE type, boolean primaryKey, boolean notNull) {
            this.name = name;
            this.type = type;
            this.primaryKey = primaryKey;
            this.notNull = notNull;
        }
    }
}
