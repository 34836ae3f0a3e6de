/*
 * Keeps SSL-detection results per access point in an encrypted SQLite table in which the BSSID and
 * SSID values are encrypted. getInstance creates one shared instance, which opens the writable
 * database through DBHelper. addHistory runs a single transaction that deletes expired or
 * future-dated rows and any earlier row of the same BSSID, then inserts the new row. getHistory
 * returns the first row for a BSSID whose time falls in a window ending now. Exceptions are logged
 * and swallowed, so callers see no change or a null result.
 */
package com.zenrivio.sdk.wifi.impl.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.storage.Encryptor;
import com.zenrivio.android.storage.db.CreateTableBuilder;
import com.zenrivio.android.storage.db.DatabaseQueries;
import com.zenrivio.android.storage.db.EncryptedCursor;
import com.zenrivio.android.storage.db.EncryptedDatabase;
import com.zenrivio.android.storage.db.EncryptedDatabaseHelper;
import com.zenrivio.android.storage.db.SQLDataType;
import com.zenrivio.android.storage.db.TableSpec;
import com.zenrivio.android.storage.db.WhereClause;
import com.zenrivio.android.storage.db.WhereClauseBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores the SSL detection histories of access points in an encrypted local database.
 */
public class LocalHistoryDB {
    private static final String TABLE_NAME = "_wifi_ssl_history";
    private static final String[] CONNECTION_COLUMNS = {
            LocalHistoryDB.COLUMN_AUTOINCID,
            LocalHistoryDB.COLUMN_SSID,
            LocalHistoryDB.COLUMN_BSSID,
            LocalHistoryDB.COLUMN_TYPE,
            LocalHistoryDB.COLUMN_TIME,
            LocalHistoryDB.COLUMN_TTL};

    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    LocalHistoryDB.COLUMN_SSID + " TEXT," +
                    LocalHistoryDB.COLUMN_BSSID + " TEXT," +
                    LocalHistoryDB.COLUMN_TYPE + " INTEGER," +
                    LocalHistoryDB.COLUMN_TIME + " INTEGER," +
                    LocalHistoryDB.COLUMN_TTL + " INTEGER" +
                    ")";

    private static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Stays null if opening the database fails in the constructor; the calls in addHistory and
     * getHistory then throw inside their try blocks and are logged.
     */
    private EncryptedDatabase sqlDb;

    private static final String TAG = "LocalHistoryDB";
    //Column names
    public static final String COLUMN_AUTOINCID = "_autoincid";//Primary key, auto increasing
    public static final String COLUMN_BSSID = "_bssid";
    public static final String COLUMN_SSID = "_ssid";
    public static final String COLUMN_TIME = "_time";
    public static final String COLUMN_TTL = "_ttl";
    public static final String COLUMN_TYPE = "_type";

    private Context mContext;

    /**
     * Static because DBHelper is a static nested class and passes this encryptor to its superclass
     * constructor.
     */
    private static Encryptor encryptor = null;

    private static LocalHistoryDB mInstance = null;
    /**
     * Values stored in the type column and in APHistory.type.
     */
    public static final int TYPE_SSL_CLEAN = 0;
    public static final int TYPE_SSL_STRIP = 1;
    public static final int TYPE_SSL_SPLIT = 2;

    /**
     * One stored row. Time is compared with System.currentTimeMillis() and ttl is added to it, so
     * both are milliseconds and a record expires at time + ttl.
     */
    public static class APHistory {
        public String BSSID;
        public String SSID;
        public int type;  // (0: clean;1: strip;2: split)
        public long ttl;
        public long time;

        @Override
        public String toString () {
            return "{" + "SSID:" + SSID + ", bssid:" + BSSID
                    + ", detectionType:" + type
                    + ", detectionTime:" + time
                    + ", ttl:" + ttl + "}";
        }
    }

    /**
     * Lazily creates the single instance under the class lock; the context passed on later calls
     * is ignored.
     */
    public static synchronized LocalHistoryDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocalHistoryDB(context);
        }
        return mInstance;
    }

    private LocalHistoryDB(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's context.
        this.mContext = context.getApplicationContext();
        // Must be assigned before the DBHelper below is built, since DBHelper's constructor reads
        // this static field.
        encryptor = new Encryptor(context);
        DBHelper dbHelper = new DBHelper(mContext);

        try {
            sqlDb = dbHelper.getEncryptedWritableDatabase();
        } catch (Exception ex) {
            DebugLog2.verbose(TAG, "", ex);
        }
    }

    /**
     * Adds the history of an access point.
     */
    public void addHistory(APHistory apHistory) {
        // Records without a BSSID are ignored, because the BSSID is the key used to replace
        // earlier records.
        if (apHistory == null || TextUtils.isEmpty(apHistory.BSSID)) {
            return;
        }
        try {
            // The delete and the insert share this transaction, so an insert failure also undoes
            // the delete.
            sqlDb.database.beginTransaction();

            // remove expired or future-dated records and any earlier record of this BSSID
            WhereClauseBuilder expiredBuilder = new WhereClauseBuilder();
            long now = System.currentTimeMillis();
            // Builds the condition time + ttl < now OR time > now OR bssid = given BSSID. Example:
            // with now 2000, a row with time 1000 and ttl 500 gives 1500 < 2000 and is deleted, a
            // row with time 2500 is deleted as future-dated, and any row with the same BSSID is
            // removed before the new one goes in.
            WhereClauseBuilder sumBuilder = expiredBuilder.column(LocalHistoryDB.COLUMN_TIME);
            // Appends a raw " + " token between the two columns, so the builder emits the sum time
            // + ttl.
            sumBuilder.tokens.add(new WhereClauseBuilder.QueryTokens(
                    WhereClauseBuilder.QueryTokens.TYPE.TOKEN, " + "));
            WhereClauseBuilder futureBuilder = sumBuilder.column(LocalHistoryDB.COLUMN_TTL).lessThan()
                    .value(String.valueOf(now)).or().column(LocalHistoryDB.COLUMN_TIME)
                    .greaterThan();
            // Adds now as an INTEGER-typed token after the greaterThan comparison.
            futureBuilder.tokens.add(new WhereClauseBuilder.QueryTokens(String.valueOf(now), SQLDataType.INTEGER));
            futureBuilder.or().column(LocalHistoryDB.COLUMN_BSSID).equalTo()
                    .value(String.valueOf(apHistory.BSSID));
            // The builder is turned into SQL with the table's encryption flag, the helper and the
            // encryptor, so the BSSID comparison is built against how that column is stored.
            String whereClause = new WhereClause(LocalHistoryDB.TABLE_NAME, expiredBuilder, sqlDb.helper,
                    DatabaseQueries.checkTableForEncryptionFlag(sqlDb.database, LocalHistoryDB.TABLE_NAME),
                    sqlDb.encryptor).build();
            sqlDb.database.execSQL("DELETE FROM ".concat(LocalHistoryDB.TABLE_NAME) + " WHERE " + whereClause);
            sqlDb.getChangeCount(LocalHistoryDB.TABLE_NAME);

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_SSID, apHistory.SSID);
            contentValues.put(COLUMN_BSSID, apHistory.BSSID);
            contentValues.put(COLUMN_TYPE, apHistory.type);
            contentValues.put(COLUMN_TIME, apHistory.time);
            contentValues.put(COLUMN_TTL, apHistory.ttl);
            long result = sqlDb.insertEncrypted(TABLE_NAME, contentValues);
            // The transaction is marked successful only when the insert returns a non-negative row
            // id; otherwise endTransaction rolls back the delete as well.
            if (result >= 0) {
                sqlDb.database.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            DebugLog2.verbose(TAG, "", ex);
        } finally {
            // Checks for null because the database may never have opened; beginTransaction would
            // then have thrown before any transaction started.
            if (sqlDb != null) {
                sqlDb.database.endTransaction();
            }
        }
    }

    /**
     * Retrieve the history by the BSSID and the time window.
     */
    public APHistory getHistory(String bssid, long timeWindow) {
        // Any exception from the query, including one from an unopened database, becomes a null
        // result.
        APHistory result;
        try {
            result = doQuery(bssid, timeWindow);
        } catch (Exception ex) {
            DebugLog2.verbose(TAG, "", ex);
            result = null;
        }
        return result;
    }

    /**
     * Matches rows with this BSSID and a time strictly between now - timeWindow and now, with no
     * check of ttl. Example: with now 10000 and timeWindow 3000, only times 7001 to 9999 match. It
     * returns null when no row matches.
     */
    private APHistory doQuery(String bssid, long timeWindow) {
        EncryptedCursor cursor = null;
        APHistory result = null;
        long now = System.currentTimeMillis();
        try {
            WhereClauseBuilder whereClauseBuilder = new WhereClauseBuilder();
            // This return sits inside the try, so the finally block still runs with a null cursor.
            if (TextUtils.isEmpty(bssid)) {
                return null;
            }
            whereClauseBuilder.column(COLUMN_BSSID).equalTo().value(String.valueOf(bssid));
            whereClauseBuilder.and().column(COLUMN_TIME).greaterThan()
                    .value(String.valueOf(now - timeWindow));
            whereClauseBuilder.and().column(COLUMN_TIME).lessThan()
                    .value(String.valueOf(now));
            String whereClause = new WhereClause(TABLE_NAME, whereClauseBuilder, sqlDb.helper,
                    DatabaseQueries.checkTableForEncryptionFlag(sqlDb.database, TABLE_NAME),
                    sqlDb.encryptor).build();
            Cursor rawCursor = sqlDb.database.rawQuery(
                    "SELECT  * " + " FROM ".concat(TABLE_NAME) + " WHERE " + whereClause, null);
            // Wraps the raw cursor with the table name, helper and encryptor, so the encrypted
            // BSSID and SSID are read back through them.
            cursor = new EncryptedCursor(rawCursor, TABLE_NAME, sqlDb.helper, sqlDb.encryptor);
            // Reads only the first matching row. Because addHistory removes earlier rows for a
            // BSSID, there is normally at most one.
            if (cursor.moveToFirst()) {
                result = new APHistory();
                int index = cursor.getColumnIndex(COLUMN_BSSID);
                result.BSSID = cursor.getString(index);
                index = cursor.getColumnIndex(COLUMN_SSID);
                result.SSID = cursor.getString(index);
                index = cursor.getColumnIndex(COLUMN_TYPE);
                result.type = cursor.getInt(index);
                index = cursor.getColumnIndex(COLUMN_TIME);
                result.time = cursor.getLong(index);
                index = cursor.getColumnIndex(COLUMN_TTL);
                result.ttl = cursor.getLong(index);

                DebugLog2.verbose(TAG, result.toString());
            }
            return result;
        } finally {
            // Closes the cursor on every exit, including the early null return and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Supplies the encrypted database with its name and version, and with the rules for the
     * history table: which column is the auto-increment primary key and which columns are
     * encrypted.
     */
    static class DBHelper extends EncryptedDatabaseHelper {
        public static final String DATABASE_NAME = "wifi_local_score.db";
        public static final int DATABASE_VERSION = 1;

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION, encryptor);
        }

        @Override
        public void onCreate(EncryptedDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(EncryptedDatabase db, int oldVersion, int newVersion) {
            db.database.execSQL(SQL_DELETE_TABLE);
            db.getChangeCount(TABLE_NAME);
            createTable(db);
        }

        @Override
        public boolean isTableSupportsEncryption(String table) {
            return true;
        }

        @Override
        public boolean isColumnAutoIncrement(String table, String column) {
            if (table.equalsIgnoreCase(LocalHistoryDB.TABLE_NAME)) {
                return column.equalsIgnoreCase(LocalHistoryDB.COLUMN_AUTOINCID);
            }
            return false;
        }

        @Override
        public boolean shouldColumnValuesBeEncrypted(String table, String column) {
            // Only the BSSID and SSID are encrypted. Type, time and ttl stay plain, so the numeric
            // comparisons in the where clauses work on their stored values.
            if (table.equalsIgnoreCase(LocalHistoryDB.TABLE_NAME)) {
                return (column.equalsIgnoreCase(LocalHistoryDB.COLUMN_BSSID) ||
                        column.equalsIgnoreCase(LocalHistoryDB.COLUMN_SSID));
            }
            return false;
        }

        @Override
        public String getPrimaryKeyForTable(String table) {
            String primaryKeyColumn = null;
            if (table.equalsIgnoreCase(LocalHistoryDB.TABLE_NAME)) {
                primaryKeyColumn = LocalHistoryDB.COLUMN_AUTOINCID;
            }
            return primaryKeyColumn;
        }

        @Override
        public boolean shouldDataBeMigratedOnDbUpgrade() {
            return false;
        }

        /**
         * Builds the CREATE statement by hand from the TableSpec. It starts from the spec's
         * createSql, opens a parenthesis before the first column, separates later columns with " ,
         * " and closes with ");". When the spec has no columns, only createSql is executed.
         */
        private void createTable(EncryptedDatabase db) {
            CreateTableBuilder createTableBuilder = new CreateTableBuilder(TABLE_NAME);
            buildColumns(createTableBuilder);
            TableSpec tableSpec = new TableSpec(createTableBuilder, db.helper, db.encryptor);
            StringBuilder buffer = new StringBuilder().append(tableSpec.table.createSql);

            ArrayList<CreateTableBuilder.Column> cols = tableSpec.table.columns;
            if (cols != null && cols.size() != 0) {
                int i = 0;

                for(Iterator iterator = cols.iterator(); iterator.hasNext(); ++i) {
                    CreateTableBuilder.Column column = (CreateTableBuilder.Column)iterator.next();
                    if (i > 0) {
                        buffer.append(" , ");
                    } else {
                        buffer.append(" ( ");
                    }

                    buffer.append(column.name);
                    buffer.append(" " + column.type.toString());
                    buffer.append(TextUtils.isEmpty(column.defaultValue)?"":" DEFAULT " + column.defaultValue);
                    buffer.append(column.primaryKey?" primary key":"");
                    buffer.append(column.encrypted?"  not null":"");
                    buffer.append(column.notNull?" autoincrement":"");
                    buffer.append(column.unique?" UNIQUE":"");
                }

                if (!TextUtils.isEmpty(tableSpec.table.tableName)) {
                    buffer.append(" , ").append(tableSpec.table.tableName);
                }

                buffer.append(");");
            }

            db.database.execSQL(buffer.toString());
        }

        /**
         * Declares the six columns in table order. The primary key comes first and is the only
         * column with both boolean flags set.
         */
        private void buildColumns(CreateTableBuilder builder) {
            builder.addColumn(
                    builder.new Column(
                            COLUMN_AUTOINCID, CreateTableBuilder.DATA_TYPE.INTEGER, true, true))
                    .addColumn(builder.new Column(
                            COLUMN_SSID, CreateTableBuilder.DATA_TYPE.TEXT, false, false))
                    .addColumn(builder.new Column(
                            COLUMN_BSSID, CreateTableBuilder.DATA_TYPE.TEXT, false, false))
                    .addColumn(builder.new Column(
                            COLUMN_TYPE, CreateTableBuilder.DATA_TYPE.INTEGER, false, false))
                    .addColumn(builder.new Column(
                            COLUMN_TIME, CreateTableBuilder.DATA_TYPE.INTEGER, false, false))
                    .addColumn(builder.new Column(
                            COLUMN_TTL, CreateTableBuilder.DATA_TYPE.INTEGER, false, false));

        }
    }

    /**
     * Calls onUpgrade directly, which drops and recreates the table and so clears all stored
     * history.
     */
    void testDBHelper() {
        DBHelper dbHelper = new DBHelper(mContext);
        dbHelper.onUpgrade(dbHelper.getWritableDatabase(), 0, 0);
    }
}
