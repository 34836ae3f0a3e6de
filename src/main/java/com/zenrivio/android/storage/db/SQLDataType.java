package com.zenrivio.android.storage.db;

/**
 * How a value token is written into SQL: TEXT quoted, INTEGER as a number.
 */
public enum SQLDataType {
    TEXT,
    INTEGER
}
