/*
 * Stores quarantined application records in a local SQLite table with one row per package name.
 * QuarantineDatabaseHelper owns the schema. Each public method opens the database, runs one query,
 * insert or delete, and closes it before returning. Reads map each row back to a QuarantineEntry
 * through parseRecord, and the columns list guarantees that every field it reads is present.
 * Errors are caught and logged rather than thrown, so callers see an empty collection, a null
 * entry or an unchanged table.
 */
package com.zenrivio.dsf.threat.quarantine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.threat.quarantine.QuarantineManager.QuarantineEntry;

import java.util.ArrayList;
import java.util.Collection;

/**
 *
 * Database manager for quarantine manager. 
 * 
 */
public final class QuarantinedDatabase {

    /**
     * One helper per instance; each method gets its database from it and closes that database
     * afterwards.
     */
    public final QuarantineDatabaseHelper dbHelper; 

    public QuarantinedDatabase(Context context) {
        dbHelper = new QuarantineDatabaseHelper(context);
    }

    public final Collection<QuarantineEntry> getAllRecords() {

        Collection<QuarantineEntry> quarantinedApps = new ArrayList<QuarantineEntry>();

        // Returns every row. A row that fails to parse is logged and skipped, and a failed query
        // leaves the list empty.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor rs = null;
        try {
            rs = db.query(
                    QuarantineDatabaseHelper.TABLE_NAME, 
                    columns, null, null, null, null, null);

            while (rs.moveToNext()) {
                try {
                    quarantinedApps.add(parseRecord(rs));
                }
                catch (Exception e) {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "getRecords(), parser: "+rs.toString(), e);
                    }
                }
            }
        }
        catch (Exception e) {
            DebugLog2.verbose(TAG, "getRecords()", e);
        }
        // The cursor and the database are closed on both the success and the failure path, because
        // the exceptions above are caught.
        if (null != rs)
            rs.close();

        db.close();

        return quarantinedApps;
    }

    /**
     * Looks up by package name, which is the primary key, so at most one row matches; returns null
     * when none does or parsing fails.
     */
    public  final QuarantineEntry getRecord(String pkg) {
        
        QuarantineEntry entry = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor rs = null;
        try {
            rs = db.query(
                    QuarantineDatabaseHelper.TABLE_NAME, 
                    columns, whereClauseI, new String[]{ pkg }, null, null, null);

            if (rs.moveToNext()) {
                try {
                    entry = parseRecord(rs);
                }
                catch (Exception e) {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "getRecords(), parser: "+rs.toString(), e);
                    }
                }
            }
        }
        catch (Exception e) {
            DebugLog2.verbose(TAG, "getRecords()", e);
        }
        if (null != rs)
            rs.close();

        db.close();

        return entry;
    }

    public final void addRecord(QuarantineEntry quarantineEntry) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(QuarantineDatabaseHelper.COLUMN_PACKAGE, quarantineEntry.packageName);
            values.put(QuarantineDatabaseHelper.COLUMN_NAME, quarantineEntry.label);
            values.put(QuarantineDatabaseHelper.COLUMN_TYPE, quarantineEntry.typeName);
            values.put(QuarantineDatabaseHelper.COLUMN_VERSION, quarantineEntry.version);
            values.put(QuarantineDatabaseHelper.COLUMN_HASH, quarantineEntry.hash);
            // A null detail is left out so the column takes its NULL default.
            if (null != quarantineEntry.detail)
                values.put(QuarantineDatabaseHelper.COLUMN_DETAIL, quarantineEntry.detail);

            // CONFLICT_IGNORE keeps an existing row for the same package unchanged instead of
            // replacing it. A null label or type breaks the NOT NULL rule, and that row is
            // likewise skipped without an exception.
            db.insertWithOnConflict(
             QuarantineDatabaseHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
           
        } catch (Exception e) {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "addRecord("+quarantineEntry+")", e);
            }
        }

        db.close();
    }
    
    public final void deleteRecord(String pkg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Removes the row for the package; a package with no row deletes nothing and raises no
            // error.
            db.delete(QuarantineDatabaseHelper.TABLE_NAME, whereClauseI, new String[] {pkg});
        }
        catch (Exception e) {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "deleteRecord("+pkg+")", e);
            }
        }
        db.close();
    }

    /**
     * Reads columns by name, so it depends on the cursor having been queried with the columns
     * array. The stored hash comes from the threat_path column and the version from
     * threat_variant.
     */
    private static QuarantineEntry parseRecord(Cursor rs) {
        QuarantineEntry entry = new QuarantineEntry();
        entry.packageName = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_PACKAGE));
        entry.label = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_NAME));
        entry.typeName = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_TYPE));
        entry.version = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_VERSION));
        entry.hash = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_HASH));
        entry.detail = rs.getString(rs.getColumnIndex(QuarantineDatabaseHelper.COLUMN_DETAIL));
        
        return entry;
    }
    
    private static final String TAG = "QuarantinedDatabase";

    /**
     * Matches one package by exact name and is used by both getRecord and deleteRecord.
     */
    private static final String whereClauseI = QuarantineDatabaseHelper.COLUMN_PACKAGE + " = ?";
    private static final String[] columns = new String[] {
        QuarantineDatabaseHelper.COLUMN_PACKAGE, 
        QuarantineDatabaseHelper.COLUMN_NAME, 
        QuarantineDatabaseHelper.COLUMN_TYPE, 
        QuarantineDatabaseHelper.COLUMN_VERSION, 
        QuarantineDatabaseHelper.COLUMN_HASH, 
        QuarantineDatabaseHelper.COLUMN_DETAIL
    };

    /**
     * Opens the database file named by DATABASE_NAME at schema version 2 and creates the table on
     * first use.
     */
    public static final class QuarantineDatabaseHelper extends SQLiteOpenHelper  {

        private static final String DATABASE_NAME = "vsm.qrt";

        private static final int DATABASE_VERSION = 2;
        private static final String TABLE_NAME = "tbl_quarantined";

        private static final String COLUMN_NAME = "threat_name";
        private static final String COLUMN_VERSION = "threat_variant";
        private static final String COLUMN_PACKAGE = "pkg";
        private static final String COLUMN_TYPE = "threat_type";
        private static final String COLUMN_HASH = "threat_path";
        private static final String COLUMN_DETAIL = "meta";

        /**
         * The package column is the primary key, which is what makes addRecord's conflict rule
         * apply per package.
         */
        private static final String TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        COLUMN_PACKAGE + " TEXT NOT NULL PRIMARY KEY," +
                        COLUMN_NAME + " TEXT NOT NULL, " +
                        COLUMN_TYPE + " TEXT NOT NULL, " +
                        COLUMN_VERSION + " TEXT DEFAULT NULL, " +
                        COLUMN_HASH + " TEXT DEFAULT NULL, " +
                        COLUMN_DETAIL + "  TEXT DEFAULT NULL" +
                        ");";

        public QuarantineDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }
    
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The switch tests only the target version, so any upgrade that ends at version 2
            // discards all stored quarantine records; any other target leaves the table as it is.
            switch (newVersion) {
            case 2:     // Drop old table & create new one with new structure.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME+";");
                db.execSQL(TABLE_CREATE);
            }
        }
    }
}
