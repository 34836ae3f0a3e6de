/*
 * Recovers rows from a damaged SQLite file by copying them into a working database.
 * recoverDatabase moves the live file to its corrupt path, reopens the handle, and uses
 * mergeTables to copy rows for every table and column found in both files, skipping the names in
 * SYSTEM_TABLES. For the core database it then refills three policy tables from the PP database
 * and re-inserts the device id kept in preferences. mergeDB2 and mergeAllCategories copy from one
 * given file into each registered category and then zero policy retrieval times and service TTLs.
 * Schema and rows are read through helpers that return strings, with NULL cells read as empty
 * strings.
 */
package com.zenrivio.csp.internal.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.enrollment.CspEnrollStatus;
import com.zenrivio.csp.internal.base.logging.CloudLogger;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.FileUtils;
import com.zenrivio.csp.internal.base.setup.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class will contain database related utility
 * functions.
 * <p>
 * 1. sqlite related utilities for backup and recovery
 * 2. Supporting functions if any
 */
public final class DatabaseUtils {
    /**
     * Table names that mergeTables never copies; only the keys are looked up, the values are not
     * read.
     */
    private static final HashMap<String, String> SYSTEM_TABLES = new HashMap<>();

    static {
        SYSTEM_TABLES.put("tb_keystore", "");
        SYSTEM_TABLES.put("tb_cdcnetworkmap",
                "");
        SYSTEM_TABLES.put("tb_cdcdiscoverycache", "");
        SYSTEM_TABLES.put("tb_cdcdevices",
                "");
        SYSTEM_TABLES.put("tb_messages", "");
        SYSTEM_TABLES.put("android_metadata", "");
    }

    /**
     * Database recovery from corrupted database. Recovery will transfer data
     * from the renamed corrupt database file.
     *
     * @param context
     * @param handle
     * @param te
     */
    public static void recoverDatabase(Context context, DatabaseHandle handle, TelemetryReporter te) {
        // Opened later on the renamed file and closed in the finally block even when merging
        // throws.
        SQLiteDatabase learnedDb = null;
        String corruptDBPath = context.getDatabasePath(
                TableRegistry.getCorruptPath(handle.getName()))
                .getAbsolutePath();

        Tracer2.info("DBUtils", "CorruptDbPath : " + corruptDBPath);
        try {
            String learnedPath = context.getDatabasePath(handle.getName()).getAbsolutePath();
            File oldFile = new File(corruptDBPath); // Old Corrupt DB
            // Removes a corrupt file left by an earlier recovery so that the rename below has a
            // free target.
            if (FileUtils.fileExists(context, oldFile)) {
                // Older Corrupt DB exists, delete it
                boolean deleteStatus = FileUtils.deleteFile(corruptDBPath);
                Tracer2.info("DBUtils", corruptDBPath
                        + " file delete status: " + deleteStatus);
                te.trackLog(corruptDBPath
                        + " file delete status: " + deleteStatus, null);
            }

            // Checked a second time because the delete result is only logged; recovery goes on
            // even if the old file is still there.
            if (FileUtils.fileExists(context, oldFile)) {
                Tracer2.info("DBUtils", "Older Corrupt DB delete not successful");
                te.trackLog("Older Corrupt DB delete not successful", null);
            }

            // close db and rename current db to corrupt db
            handle.reset();
            // After the rename the old data lives only at corruptDBPath, so learnedDb and the
            // reopened handle below work on separate files.
            FileUtils.renameFile(learnedPath, corruptDBPath);

            Tracer2.info("DBUtils", "Corrupt Db file path : "
                    + corruptDBPath);

            if (FileUtils.fileExists(context, new File(corruptDBPath))) {
                Tracer2.info("DBUtils", "Corrupt DB Path : "
                        + corruptDBPath);
            }

            // Must run before mergeTables, because handle.getDatabase() supplies the destination
            // of the copy.
            handle.open(context, false);
            learnedDb = ConnectionManager.getInstance().openDbHandle(context, corruptDBPath);
            // Rows flow from the renamed file (source) into the handle's database (destination).
            mergeTables(learnedDb, handle.getDatabase());
        } catch (Exception e) {
            // Failures in delete, rename, open or merge are logged and reported but not rethrown,
            // so the completion log and core restoration below still run.
            Tracer2.error("DBUtils",
                    "Exception occurred while recovering database: "
                            + handle.getName());
            te.trackError("Exception occurred while recovering database: "
                    + handle.getName(), null);
        } finally {
            if (learnedDb != null) {
                learnedDb.close();
            }
        }
        Tracer2.debug("DBUtils", "Recovery of all tables from db "
                + handle.getName() + " is completed.");
        te.trackLog("Recovery of all tables from db "
                + handle.getName() + " is completed.", null);
        // Only the core database gets this extra restoration, and it runs whether or not the merge
        // above succeeded.
        if (handle.getName().equalsIgnoreCase(DBCategory.CORE.getFileName())) {
            // The PP database is read only when its file exists; it is opened and closed around
            // restoreCoreTables so its connection is released even if an insert throws.
            if (FileUtils.fileExists(context, context.getDatabasePath(DBCategory.PP.getFileName()))) {
                DatabaseHandle ppHandle = ConnectionManager.getInstance().getConnection(DBCategory.PP);
                try {
                    ppHandle.open(context, false);
                    restoreCoreTables(ppHandle.getDatabase(), handle.getDatabase());
                } finally {
                    ppHandle.close();
                }
            }
            // Runs after the PP copy, so the device row is added to whatever tb_deviceinfo holds
            // by then.
            restoreDeviceInfo(context, handle.getDatabase());
        }
    }

    /**
     * Qury records from database
     *
     * @param query
     * @param db
     * @return
     */
    private static String[][] queryRows(String query, SQLiteDatabase db) {
        // Returns null, not an empty array, when the query yields no rows or throws; callers read
        // null as nothing to copy. A row (1, NULL) comes back as {"1", ""}.
        Cursor cursor = null;
        String records[][] = null;

        try {
            // Locks on the database object so other code that synchronizes on the same instance
            // cannot run at the same time as this read.
            synchronized (db) {
                cursor = db.rawQuery(query, null);
                int numcols = cursor.getColumnCount();
                if ((null != cursor) && (cursor.moveToFirst())) {
                    ArrayList<String[]> rs = new ArrayList<>();
                    do {
                        ArrayList<String> columns = new ArrayList<>();
                        int columnCount = cursor.getColumnCount();
                        for (int i = 0; i < columnCount; i++) {
                            String value = cursor.getString(i);
                            // NULL cells turn into empty strings, so a NULL copied through
                            // mergeTables is written back as '' and not as NULL.
                            columns.add(null == value ? "" : value);
                        }
                        rs.add(columns.toArray(new String[columns.size()]));
                    } while (cursor.moveToNext());
                    records = rs.toArray(new String[rs.size()][numcols]);
                }
            }
        } catch (Exception e) {
            // Only logged; records was not yet assigned, so the caller gets null.
            Tracer2.error("DBUtils", "Exception in getRecord :" + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return records;
    }

    /**
     * Insert deviceid(stored in shared preference) into database table - TB_DeviceInfo.
     *
     * @param context
     * @param db
     * @return boolean
     */
    private static boolean restoreDeviceInfo(Context context, SQLiteDatabase db) {
        boolean status = true;
        String deviceId = PrefsStore.getDeviceId(context);
        // No row is inserted when preferences hold no id or an empty one.
        if (deviceId != null && !deviceId.isEmpty()) {
            String[] columns;
            String[] values;
            // Matched by position with columns below: the stored id, zero for tempid, ttl and
            // lastEnrollmentTime, and the ENROLLED status value.
            values = new String[]{deviceId, "0", "0", "0", CspEnrollStatus.ENROLLED.value};
            columns = new String[]{"deviceid",
                    "tempid",
                    "ttl",
                    "lastEnrollmentTime",
                    "enrollstatus"};
            ContentValues initialValues = new ContentValues();
            for (int i = 0; i < columns.length; i++)
                initialValues.put(columns[i], values[i]);
            Tracer2.debug("DBUtils", "restoring deviceId from shared preferences");
            // The insert result is ignored; SQLiteDatabase.insert returns -1 on a conflict instead
            // of throwing, so a row that already exists is left as is.
            db.insert("tb_deviceinfo", null,
                    initialValues);
        }
        return status;
    }

    /**
     * Insert core tables data from pp database
     *
     * @param ppDb
     * @param coreDb
     * @return boolean
     */
    private static boolean restoreCoreTables(SQLiteDatabase ppDb, SQLiteDatabase coreDb) {
        boolean status = true;
        StringBuilder Query = null;
        ArrayList<String> tables = new ArrayList<>();
        // Only these three tables are copied from PP into core, in this order.
        tables.add("tb_servicediscovery");
        tables.add("tb_policy");
        tables.add("tb_custompolicy");
        String[] columns = null, values = null;
        ArrayList<String> columnName = null;
        String[][] records = null;
        Tracer2.debug("DBUtils", "restoring core tables");
        for (String table : tables) {
            columns = getColumnNames2(ppDb, table);
            // A table whose columns cannot be read ends the loop, so the tables after it in the
            // list are not restored either.
            if (columns == null) break;
            // Builds, for example, "SELECT id,name FROM tb_policy" from the PP column names; the
            // core table must have the same columns for the inserts to succeed.
            Query = new StringBuilder();
            Query.append("SELECT ");
            columnName = new ArrayList<>();
            for (String column : columns) {
                Query.append(column + ",");
                columnName.add(column);
            }
            // Drops the trailing comma left by the loop above.
            Query.deleteCharAt(Query.length() - 1);
            Query.append(" FROM " + table);
            records = queryRows(Query.toString(), ppDb);
            // An empty or failed read skips this table and moves on to the next.
            if (records == null) continue;
            for (int i = 0; i < records.length; i++) {
                values = records[i];
                // A row is inserted only when its cell count matches the selected column count.
                if (values.length == columnName.size()) {
                    ContentValues initialValues = new ContentValues();
                    for (int j = 0; j < values.length; j++)
                        initialValues.put(columnName.get(j), values[j]);
                    Tracer2.debug("DBUtils", "restoring table: " + table);
                    coreDb.insert(table, null, initialValues);
                }
            }
        }
        return status;
    }

    public static boolean mergeDB2(Context context, String corruptDbPath, DBCategory category) {

        // The source file is opened before the try block and closed in the finally block, together
        // with the category handle.
        ConnectionManager connMgr = ConnectionManager.getInstance();
        SQLiteDatabase sourceDb = connMgr.openDbHandle(context, corruptDbPath);
        DatabaseHandle handle = connMgr.getConnection(category);
        boolean status = true;
        try {
            // If the category database cannot be opened, no merge or reset happens and false is
            // returned.
            if (handle.open(context, true)) {
                mergeTables(sourceDb, handle.getDatabase());
                ContentValues resetTimestamp = new ContentValues();
                ContentValues resetTtl = new ContentValues();

                switch (category) {
                    case CORE:
                        resetTimestamp.put("lastRetrievalTime", "0");
                        // A null where clause updates every row; ret is the number of rows
                        // changed, and zero is only logged, not treated as failure.
                        long ret = handle.update("tb_policy", resetTimestamp, null, null);
                        if (ret <= 0) {
                            Tracer2.error("DBUtils", "unable to reset tb_policy last retrieval time to zero during mergeTables");
                        }

                        resetTtl.put("ttl", "0");
                        ret = handle.update("tb_servicediscovery", resetTtl, null, null);
                        // Setting ttl to "0" on every service discovery row, like the zeroed
                        // lastRetrievalTime above, makes the stored values look expired.
                        if (ret > 0) {
                            status = true;
                        }
                        break;

                    case PP:
                        // Fills an empty or NULL eventappid from appid in the merged rows before
                        // the same policy and TTL resets as for CORE.
                        String sql = "update tb_cspeventcontext set eventappid=appid where eventappid is null or eventappid=''";

                        handle.execSql(sql);

                        resetTimestamp.put("lastRetrievalTime", "0");
                        ret = handle.update("tb_policy", resetTimestamp, null, null);
                        if (ret <= 0) {
                            Tracer2.error("DBUtils", "unable to reset tb_policy last retrieval time to zero during mergeTables");
                        }

                        resetTtl.put("ttl", "0");
                        ret = handle.update("tb_servicediscovery", resetTtl, null, null);
                        if (ret > 0) {
                            status = true;
                        }
                        break;
                }
            } else {
                status = false;
            }
        } catch (Exception e) {
            // Any exception during merge or reset makes the result false; the finally block still
            // closes both databases.
            status = false;
            CloudLogger.getInstance(context).logException("DBUtils",
                    "mergeDB() - Exception at mergeDB : " + e.getMessage());
        } finally {
            if (sourceDb != null) {
                sourceDb.close();
            }
            if (handle != null) {
                handle.close();
            }

        }
        return status;
    }

    /**
     * Copies every source table that also exists in the destination, compared by exact
     * case-sensitive name, except SYSTEM_TABLES; only columns present in both tables are copied.
     */
    private static void mergeTables(SQLiteDatabase source, SQLiteDatabase destination) {
        ArrayList<String> sourceTables = getTableNames(source);
        ArrayList<String> destTables = getTableNames(destination);

        // Merge data of all common tables
        for (String csTable : sourceTables) {
            if (SYSTEM_TABLES.containsKey(csTable)) {
                continue;
            }

            for (String dsTable : destTables) {
                // Once a matching table is handled, the break at the end leaves the inner loop, so
                // each source table is copied at most once.
                if (csTable.compareTo(dsTable) == 0) {
                    // Copy data from table
                    String[] sourceCol = getColumnNames2(source, csTable);
                    // A break here abandons only this table; the outer loop goes on with the next
                    // source table.
                    if (sourceCol == null) {
                        break;
                    }

                    String[] destinationCol = getColumnNames2(destination, dsTable);
                    if (destinationCol == null) {
                        break;
                    }

                    ArrayList<String> commonColumns = new ArrayList<>();
                    // Common columns keep the source order: source (id,name,old) and destination
                    // (id,name,extra) give "SELECT id,name FROM t".
                    for (String col1 : sourceCol) {
                        for (String col2 : destinationCol) {
                            if (col1.compareTo(col2) == 0) {
                                commonColumns.add(col1);
                                break;
                            }
                        }
                    }

                    // Build the select query
                    StringBuilder query = new StringBuilder();
                    query.append("SELECT ");
                    ArrayList<String> columnNames = new ArrayList<>();
                    ContentValues cv = new ContentValues();
                    for (String column : commonColumns) {
                        query.append(column + ",");
                        columnNames.add(column);
                    }
                    query.deleteCharAt(query.length() - 1);
                    query.append(" FROM " + csTable);

                    Tracer2.info("DBUtils", "mergeTables query is: " + query.toString());

                    String[][] data = queryRows(query.toString(), source);
                    if (data == null) {
                        break;
                    }

                    for (int i = 0; i < data.length; i++) {
                        String[] values = data[i];
                        // The check guards the positional pairing of values[j] with
                        // columnNames.get(j).
                        if (values.length == columnNames.size()) {
                            cv = new ContentValues();
                            for (int j = 0; j < values.length; j++) {
                                cv.put(columnNames.get(j), values[j]);
                            }

                            // Rows that clash with existing destination rows make insert return -1
                            // and are skipped, while the remaining rows are still inserted.
                            destination.insert(csTable, null, cv);
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Function to merge all files under given category
     * It calls mergeTables to merge all tables from corrupted
     * database to actual database
     *
     * @param context
     * @param corruptDBPath
     * @param te
     */
    public static void mergeAllCategories(Context context, String corruptDBPath, TelemetryReporter te) {
        // Every category merges from the same source file, and the boolean from mergeDB2 is not
        // checked, so one failing category does not stop the rest.
        ArrayList<DBCategory> caregoires = TableRegistry.getAllCategories();
        for (DBCategory c : caregoires) {
            Tracer2.info("DBUtils", "Merging " + c.getFileName());
            te.trackLog("Merging " + c.getFileName(), null);

            mergeDB2(context, corruptDBPath, c);
        }
    }

    /**
     * Lists every table from sqlite_master, including internal ones such as android_metadata; on
     * error it returns the names gathered so far, possibly none, and never null.
     */
    private static ArrayList<String> getTableNames(SQLiteDatabase db) {
        Cursor c = null;
        ArrayList<String> tables = new ArrayList<>();
        try {
            synchronized (db) {
                c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        tables.add(c.getString(0));
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Tracer2.error("DBUtils", "Exception while getting table names from DB : " + e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return tables;
    }

    /**
     * Runs an unfiltered query only to read the cursor's column names; returns null when the table
     * is missing or the query fails, which every caller checks.
     */
    private static String[] getColumnNames2(SQLiteDatabase db, String table) {
        Cursor c = null;
        String[] columnNames = null;
        try {
            synchronized (db) {
                c = db.query(table, null, null, null, null, null, null);
                columnNames = c.getColumnNames();
            }
        } catch (Exception e) {
            Tracer2.error("DBUtils", "Exception while getting column names from DB table  : " + table + " . Exception message: " + e.getMessage());
        } finally {
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }

        return columnNames;
    }

    /**
     * Opens and closes csp.db through ConnectionManager, then deletes the file and returns its
     * absolute path; the delete result is not checked.
     */
    public static String deleteCspDatabase(Context context) {
        String corruptDBPath;
        SQLiteDatabase csDB = null;
        try {
            // A try without catch: if opening throws, the exception propagates and the file is not
            // deleted.
            csDB = ConnectionManager.getInstance().openDbHandle(context, "csp.db");
        } finally {
            if (csDB != null) {
                csDB.close();
            }
        }

        // getDatabasePath resolves the name inside the app's databases directory, the same place
        // used by the open above.
        File cspDbFile = context.getDatabasePath("csp.db");
        corruptDBPath = cspDbFile.getAbsolutePath();
        cspDbFile.delete();

        return corruptDBPath;
    }
}
