package com.zenrivio.csp.internal.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * This interface wrapper on SQLliteDatabase to provide
 * backup and restore functions
 */
public interface DatabaseHandle {

    /**
     * Insert into database
     *
     * @param tablename
     * @param values
     * @return
     */
    long insert(String tablename, ContentValues values);

    /**
     * Update database record
     *
     * @param tablename
     * @param values
     * @param where
     * @param args
     * @return
     */
    long update(String tablename, ContentValues values, String where, String[] args);

    /**
     * delete record from database
     *
     * @param tablename
     * @param where
     * @param field
     * @return
     */
    long delete(String tablename, String where, String[] field);

    /**
     * Query database
     *
     * @param tablename
     * @param values
     * @return
     */
    Cursor query(String tablename, String[] values);

    /**
     * return data from the database using the query
     *
     * @param query
     * @param args
     * @return
     */
    ArrayList<String> queryColumn(String query, String[] args);

    /**
     * return the database object, this should not be used
     * by any caller as we want to control the opening and closing
     * of the database
     *
     * @return
     */
    SQLiteDatabase getDatabase();

    /**
     * The name is used both as the database file name and as the basis for the corrupt-file path.
     */
    String getName();

    /**
     * execute SQL quries
     *
     * @param sql
     */
    void execSql(String sql);

    /**
     * open wrapper with connection mode
     *
     * @param con
     * @param block
     */
    boolean open(Context con, boolean block);

    /**
     * attach to existing DB
     *
     * @param ctx
     */
    void attach(Context ctx);

    /**
     * rest connection details
     */
    void reset();

    /**
     * close connection call
     */
    boolean close();
}
