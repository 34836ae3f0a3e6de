/*
 * Defines the nine data tables of the scan database and hands out the eight data-access objects
 * that read and write them. createOpenHelper installs a RoomOpenHelper delegate that creates the
 * tables on a new file, drops them on a destructive migration and checks an existing file against
 * the expected columns, keys and indices before use. The same nine table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means editing all five. Each DAO accessor builds its
 * implementation lazily, at most once per database instance, under a lock on this object.
 */
package jp.norvemex.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.norvemex.room.debug.DebugLogDao;
import jp.norvemex.room.debug.DebugLogDao_Impl;
import jp.norvemex.room.sagiwall.SagiwallDao;
import jp.norvemex.room.sagiwall.SagiwallDao_Impl;
import jp.norvemex.room.spamcall.CallLogHistoryDao;
import jp.norvemex.room.spamcall.CallLogHistoryDao_Impl;
import jp.norvemex.room.spamcall.SpamCallDao;
import jp.norvemex.room.spamcall.SpamCallDao_Impl;
import jp.norvemex.room.spammessage.SpamMessageDao;
import jp.norvemex.room.spammessage.SpamMessageDao_Impl;
import jp.norvemex.room.virusscan.VirusScanLogDao;
import jp.norvemex.room.virusscan.VirusScanLogDao_Impl;
import jp.norvemex.room.wifi.WifiScanLogDao;
import jp.norvemex.room.wifi.WifiScanLogDao_Impl;

/**
 * Each DAO built here receives this instance in its constructor, so every DAO handed out belongs
 * to one database object and its open helper.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanDatabase_Impl extends ScanDatabase {
  // Each DAO field starts null and is set at most once by its accessor; volatile makes the fully
  // built object visible to threads that read the field without taking the lock.
  private volatile WifiScanLogDao _wifiScanLogDao;

  private volatile VirusScanLogDao _virusScanLogDao;

  private volatile ScanLogDao _scanLogDao;

  private volatile SagiwallDao _sagiwallDao;

  private volatile SpamMessageDao _spamMessageDao;

  private volatile SpamCallDao _spamCallDao;

  private volatile DebugLogDao _debugLogDao;

  private volatile CallLogHistoryDao _callLogHistoryDao;

  // Builds the helper that opens the file; the delegate below decides what happens on first
  // creation, on each open, around migrations and when an existing schema is checked.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 5 is compared with the version stored in the file. A mismatch triggers a migration
    // or a destructive rebuild. Both strings passed at the end of this constructor call are
    // checked against the stored identity, so any schema change must update them together with the
    // CREATE statements and onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs for a new file and again after dropAllTables on a destructive migration; every
      // statement uses IF NOT EXISTS, so a table that is already present is left as it is instead
      // of raising an error.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // _id is NOT NULL with a separate PRIMARY KEY clause, which onValidateSchema expects as
        // notNull true and key position 1; caption, description and url have no NOT NULL and are
        // checked as nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sagiwall_scan_log` (`_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `information` TEXT NOT NULL, `type` TEXT NOT NULL, `caption` TEXT, `description` TEXT, `url` TEXT, `timestamp_mills` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // title may be null, while url and method are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `whitelists` (`_id` INTEGER NOT NULL, `title` TEXT, `url` TEXT NOT NULL, `method` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // The three risk columns are nullable here; only updateTime is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_scan_logs` (`_id` INTEGER NOT NULL, `riskLevel` INTEGER, `riskFoundTime` INTEGER, `riskType` INTEGER, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `spamcall_table` (`_id` INTEGER NOT NULL, `name` TEXT, `numberType` INTEGER NOT NULL, `timestampMills` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `spammessage_table` (`_id` INTEGER NOT NULL, `body` TEXT NOT NULL, `clientApplicationId` TEXT, `displayBody` TEXT, `displaySender` TEXT, `protocol` TEXT NOT NULL, `sender` TEXT NOT NULL, `timestampMills` INTEGER NOT NULL, `risk` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Only this table and scanlog use AUTOINCREMENT, so SQLite never reuses an id, even after
        // the row with the highest id is deleted; in the other tables a freed top id can be handed
        // out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `virus_scan_logs` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `pkgName` TEXT, `filePath` TEXT, `threatName` TEXT NOT NULL, `riskLevel` INTEGER NOT NULL, `threatType` INTEGER NOT NULL, `threatVariant` TEXT NOT NULL, `riskFoundTime` INTEGER, `updateTime` INTEGER NOT NULL, `isResolve` INTEGER NOT NULL, `appName` TEXT, `appVersion` TEXT)");
        // One row per scan, with five nullable columns that hold ids of rows in the per-type
        // tables; no REFERENCES clause is declared, so SQLite neither checks that those ids exist
        // nor removes a scanlog row when its target row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scanlog` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `scanResult` INTEGER NOT NULL, `scanTime` INTEGER, `virus_scan_id` INTEGER, `wifi_scan_id` INTEGER, `sagiwall_id` INTEGER, `spammessage_id` INTEGER, `spamcall_id` INTEGER)");
        // Each of the five id columns gets its own non-unique index so lookups by one id avoid a
        // full table scan; the same five names, columns and ASC order must be listed in
        // onValidateSchema or validation fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanlog_virus_scan_id` ON `scanlog` (`virus_scan_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanlog_wifi_scan_id` ON `scanlog` (`wifi_scan_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanlog_sagiwall_id` ON `scanlog` (`sagiwall_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanlog_spammessage_id` ON `scanlog` (`spammessage_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanlog_spamcall_id` ON `scanlog` (`spamcall_id`)");
        // name and number may be null; the two time columns and the two type columns are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_history_table` (`_id` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `numberType` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `startCalledOnMillis` INTEGER NOT NULL, `calledTime` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DebugLog` (`_id` INTEGER NOT NULL, `data` TEXT NOT NULL, `category` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // This bookkeeping table is not among the entity tables: dropAllTables does not drop it,
        // clearAllTables does not empty it and the invalidation tracker does not watch it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // overwrites the stored identity rather than adding a second row; the value must equal the
        // first identity string passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52ca3285f6f0fa28a3cf70225283ce89')");
      }

      // Drops the same nine tables that createAllTables creates, so every stored row is lost;
      // room_master_table is kept.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sagiwall_scan_log`");
        db.execSQL("DROP TABLE IF EXISTS `whitelists`");
        db.execSQL("DROP TABLE IF EXISTS `wifi_scan_logs`");
        db.execSQL("DROP TABLE IF EXISTS `spamcall_table`");
        db.execSQL("DROP TABLE IF EXISTS `spammessage_table`");
        db.execSQL("DROP TABLE IF EXISTS `virus_scan_logs`");
        db.execSQL("DROP TABLE IF EXISTS `scanlog`");
        db.execSQL("DROP TABLE IF EXISTS `call_history_table`");
        db.execSQL("DROP TABLE IF EXISTS `DebugLog`");
        // The callback list is read once into a local so the null check and the loop see the same
        // list; it may be null, hence the guard.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Listeners are told about the data loss only after every DROP has run.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Only forwards to registered callbacks; the tables themselves come from createAllTables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Storing db in mDatabase first makes the open database available to the base class before
      // the invalidation tracker is set up on it and before any callback can issue queries through
      // this instance.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker, so observers hear about writes made through the DAOs.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes FTS content-sync triggers before migration steps run; this schema declares no FTS
      // table, so only triggers already present in the file are affected.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to do after a migration here; the result is checked separately by
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected description of each table, reads the actual one from the file with
      // TableInfo.read and returns at the first table that differs, so a file with two mismatched
      // tables reports only the earlier one in this order. Passing needs all nine to match in
      // column names, types, nullability, primary-key positions, foreign keys and indices.
      // Example: if spammessage_table lacked risk, the check for that table fails and opening the
      // database stops with the message built there.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, notNull, primary-key position (1 for the
        // single key column, 0 otherwise), default value and where the definition comes from; each
        // must mirror the CREATE statement for the table.
        final HashMap<String, TableInfo.Column> _columnsSagiwallScanLog = new HashMap<String, TableInfo.Column>(8);
        _columnsSagiwallScanLog.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("information", new TableInfo.Column("information", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallScanLog.put("timestamp_mills", new TableInfo.Column("timestamp_mills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys and no indices; an index added to
        // the file by a migration but not listed here makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSagiwallScanLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSagiwallScanLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSagiwallScanLog = new TableInfo("sagiwall_scan_log", _columnsSagiwallScanLog, _foreignKeysSagiwallScanLog, _indicesSagiwallScanLog);
        // A missing table reads back with no columns and so cannot equal the expected description,
        // which makes a lost table fail validation as well.
        final TableInfo _existingSagiwallScanLog = TableInfo.read(db, "sagiwall_scan_log");
        if (!_infoSagiwallScanLog.equals(_existingSagiwallScanLog)) {
          // The message names the table and its entity class, then prints both descriptions so the
          // differing column can be found in the log.
          return new RoomOpenHelper.ValidationResult(false, "sagiwall_scan_log(jp.norvemex.room.sagiwall.SagiwallScanLog).\n"
                  + " Expected:\n" + _infoSagiwallScanLog + "\n"
                  + " Found:\n" + _existingSagiwallScanLog);
        }
        // Four columns; only title is nullable.
        final HashMap<String, TableInfo.Column> _columnsWhitelists = new HashMap<String, TableInfo.Column>(4);
        _columnsWhitelists.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWhitelists.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWhitelists.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWhitelists.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWhitelists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWhitelists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWhitelists = new TableInfo("whitelists", _columnsWhitelists, _foreignKeysWhitelists, _indicesWhitelists);
        final TableInfo _existingWhitelists = TableInfo.read(db, "whitelists");
        if (!_infoWhitelists.equals(_existingWhitelists)) {
          return new RoomOpenHelper.ValidationResult(false, "whitelists(jp.norvemex.room.sagiwall.SagiwallWhitelists).\n"
                  + " Expected:\n" + _infoWhitelists + "\n"
                  + " Found:\n" + _existingWhitelists);
        }
        // riskLevel is nullable here but NOT NULL in virus_scan_logs; riskFoundTime is nullable in
        // both, so the two tables cannot share one column definition.
        final HashMap<String, TableInfo.Column> _columnsWifiScanLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsWifiScanLogs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiScanLogs.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiScanLogs.put("riskFoundTime", new TableInfo.Column("riskFoundTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiScanLogs.put("riskType", new TableInfo.Column("riskType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiScanLogs.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiScanLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiScanLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiScanLogs = new TableInfo("wifi_scan_logs", _columnsWifiScanLogs, _foreignKeysWifiScanLogs, _indicesWifiScanLogs);
        final TableInfo _existingWifiScanLogs = TableInfo.read(db, "wifi_scan_logs");
        if (!_infoWifiScanLogs.equals(_existingWifiScanLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "wifi_scan_logs(jp.norvemex.room.wifi.WifiScanLog).\n"
                  + " Expected:\n" + _infoWifiScanLogs + "\n"
                  + " Found:\n" + _existingWifiScanLogs);
        }
        // numberType and timestampMills must be NOT NULL; name may be null.
        final HashMap<String, TableInfo.Column> _columnsSpamcallTable = new HashMap<String, TableInfo.Column>(4);
        _columnsSpamcallTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcallTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcallTable.put("numberType", new TableInfo.Column("numberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcallTable.put("timestampMills", new TableInfo.Column("timestampMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpamcallTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpamcallTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpamcallTable = new TableInfo("spamcall_table", _columnsSpamcallTable, _foreignKeysSpamcallTable, _indicesSpamcallTable);
        final TableInfo _existingSpamcallTable = TableInfo.read(db, "spamcall_table");
        if (!_infoSpamcallTable.equals(_existingSpamcallTable)) {
          return new RoomOpenHelper.ValidationResult(false, "spamcall_table(jp.norvemex.room.spamcall.SpamCallLog).\n"
                  + " Expected:\n" + _infoSpamcallTable + "\n"
                  + " Found:\n" + _existingSpamcallTable);
        }
        // Nine columns: body, protocol, sender, timestampMills and risk must be NOT NULL, while
        // clientApplicationId and the two display columns may be null.
        final HashMap<String, TableInfo.Column> _columnsSpammessageTable = new HashMap<String, TableInfo.Column>(9);
        _columnsSpammessageTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("clientApplicationId", new TableInfo.Column("clientApplicationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("displayBody", new TableInfo.Column("displayBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("displaySender", new TableInfo.Column("displaySender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("timestampMills", new TableInfo.Column("timestampMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessageTable.put("risk", new TableInfo.Column("risk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpammessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpammessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpammessageTable = new TableInfo("spammessage_table", _columnsSpammessageTable, _foreignKeysSpammessageTable, _indicesSpammessageTable);
        final TableInfo _existingSpammessageTable = TableInfo.read(db, "spammessage_table");
        if (!_infoSpammessageTable.equals(_existingSpammessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "spammessage_table(jp.norvemex.room.spammessage.SpamMessageLog).\n"
                  + " Expected:\n" + _infoSpammessageTable + "\n"
                  + " Found:\n" + _existingSpammessageTable);
        }
        // _id is checked only as key position 1 and notNull; the AUTOINCREMENT keyword is not part
        // of the comparison, so it cannot cause or prevent a mismatch.
        final HashMap<String, TableInfo.Column> _columnsVirusScanLogs = new HashMap<String, TableInfo.Column>(13);
        _columnsVirusScanLogs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("pkgName", new TableInfo.Column("pkgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("threatName", new TableInfo.Column("threatName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("threatType", new TableInfo.Column("threatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("threatVariant", new TableInfo.Column("threatVariant", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("riskFoundTime", new TableInfo.Column("riskFoundTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("isResolve", new TableInfo.Column("isResolve", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusScanLogs.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirusScanLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVirusScanLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVirusScanLogs = new TableInfo("virus_scan_logs", _columnsVirusScanLogs, _foreignKeysVirusScanLogs, _indicesVirusScanLogs);
        final TableInfo _existingVirusScanLogs = TableInfo.read(db, "virus_scan_logs");
        if (!_infoVirusScanLogs.equals(_existingVirusScanLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "virus_scan_logs(jp.norvemex.room.virusscan.VirusScanLog).\n"
                  + " Expected:\n" + _infoVirusScanLogs + "\n"
                  + " Found:\n" + _existingVirusScanLogs);
        }
        // The key column here is uid, not _id as in the other tables.
        final HashMap<String, TableInfo.Column> _columnsScanlog = new HashMap<String, TableInfo.Column>(9);
        _columnsScanlog.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("scanResult", new TableInfo.Column("scanResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("scanTime", new TableInfo.Column("scanTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("virus_scan_id", new TableInfo.Column("virus_scan_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("wifi_scan_id", new TableInfo.Column("wifi_scan_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("sagiwall_id", new TableInfo.Column("sagiwall_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("spammessage_id", new TableInfo.Column("spammessage_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanlog.put("spamcall_id", new TableInfo.Column("spamcall_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanlog = new HashSet<TableInfo.ForeignKey>(0);
        // Five entries for the five CREATE INDEX statements; each Index is non-unique, covers one
        // column and sorts ascending, matching those statements exactly.
        final HashSet<TableInfo.Index> _indicesScanlog = new HashSet<TableInfo.Index>(5);
        _indicesScanlog.add(new TableInfo.Index("index_scanlog_virus_scan_id", false, Arrays.asList("virus_scan_id"), Arrays.asList("ASC")));
        _indicesScanlog.add(new TableInfo.Index("index_scanlog_wifi_scan_id", false, Arrays.asList("wifi_scan_id"), Arrays.asList("ASC")));
        _indicesScanlog.add(new TableInfo.Index("index_scanlog_sagiwall_id", false, Arrays.asList("sagiwall_id"), Arrays.asList("ASC")));
        _indicesScanlog.add(new TableInfo.Index("index_scanlog_spammessage_id", false, Arrays.asList("spammessage_id"), Arrays.asList("ASC")));
        _indicesScanlog.add(new TableInfo.Index("index_scanlog_spamcall_id", false, Arrays.asList("spamcall_id"), Arrays.asList("ASC")));
        final TableInfo _infoScanlog = new TableInfo("scanlog", _columnsScanlog, _foreignKeysScanlog, _indicesScanlog);
        final TableInfo _existingScanlog = TableInfo.read(db, "scanlog");
        if (!_infoScanlog.equals(_existingScanlog)) {
          return new RoomOpenHelper.ValidationResult(false, "scanlog(jp.norvemex.room.ScanLog).\n"
                  + " Expected:\n" + _infoScanlog + "\n"
                  + " Found:\n" + _existingScanlog);
        }
        // Seven columns; name and number are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsCallHistoryTable = new HashMap<String, TableInfo.Column>(7);
        _columnsCallHistoryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("numberType", new TableInfo.Column("numberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("startCalledOnMillis", new TableInfo.Column("startCalledOnMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallHistoryTable.put("calledTime", new TableInfo.Column("calledTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallHistoryTable = new TableInfo("call_history_table", _columnsCallHistoryTable, _foreignKeysCallHistoryTable, _indicesCallHistoryTable);
        final TableInfo _existingCallHistoryTable = TableInfo.read(db, "call_history_table");
        if (!_infoCallHistoryTable.equals(_existingCallHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "call_history_table(jp.norvemex.room.spamcall.CallLogHistory).\n"
                  + " Expected:\n" + _infoCallHistoryTable + "\n"
                  + " Found:\n" + _existingCallHistoryTable);
        }
        // All four columns are required, with _id as the key.
        final HashMap<String, TableInfo.Column> _columnsDebugLog = new HashMap<String, TableInfo.Column>(4);
        _columnsDebugLog.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDebugLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDebugLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDebugLog = new TableInfo("DebugLog", _columnsDebugLog, _foreignKeysDebugLog, _indicesDebugLog);
        final TableInfo _existingDebugLog = TableInfo.read(db, "DebugLog");
        if (!_infoDebugLog.equals(_existingDebugLog)) {
          return new RoomOpenHelper.ValidationResult(false, "DebugLog(jp.norvemex.room.debug.DebugLog).\n"
                  + " Expected:\n" + _infoDebugLog + "\n"
                  + " Found:\n" + _existingDebugLog);
        }
        // Reached only when all nine tables matched; no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "52ca3285f6f0fa28a3cf70225283ce89", "85a16a21af08ad051802590601ca5d83");
    // The file name comes from the configuration, and the callback built above is the one that
    // receives create, open and migration events for that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory in the configuration chooses which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The nine names must match the tables created above; a table left out here would not notify
  // observers when a DAO writes to it.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema defines no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sagiwall_scan_log","whitelists","wifi_scan_logs","spamcall_table","spammessage_table","virus_scan_logs","scanlog","call_history_table","DebugLog");
  }

  // Deletes every row from all nine tables in one transaction but keeps the tables, their indices
  // and room_master_table, so the schema still passes validation afterwards.
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, since the work
    // below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base class's transaction methods are used instead of the raw database so the
      // invalidation tracker sees the deletes and notifies observers of the cleared tables.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sagiwall_scan_log`");
      _db.execSQL("DELETE FROM `whitelists`");
      _db.execSQL("DELETE FROM `wifi_scan_logs`");
      _db.execSQL("DELETE FROM `spamcall_table`");
      _db.execSQL("DELETE FROM `spammessage_table`");
      _db.execSQL("DELETE FROM `virus_scan_logs`");
      _db.execSQL("DELETE FROM `scanlog`");
      _db.execSQL("DELETE FROM `call_history_table`");
      _db.execSQL("DELETE FROM `DebugLog`");
      // Without this mark endTransaction rolls back, so an exception from any DELETE leaves all
      // nine tables as they were.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file; the returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was made within an
      // outer transaction that is still open; the freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the eight DAO interfaces to the converter classes its implementation needs, so
  // the base class can match them against the converters given to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WifiScanLogDao.class, WifiScanLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VirusScanLogDao.class, VirusScanLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScanLogDao.class, ScanLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SagiwallDao.class, SagiwallDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpamMessageDao.class, SpamMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpamCallDao.class, SpamCallDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DebugLogDao.class, DebugLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CallLogHistoryDao.class, CallLogHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new empty set on each call: this database needs no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Lists no auto migrations, so moving a file from another version relies on migrations supplied
  // in the configuration, or on dropAllTables when destructive fallback is allowed.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList with no arguments gives an empty fixed-size list; callers cannot add to it.
    return Arrays.asList();
  }

  // The unlocked read returns quickly once the DAO exists; the re-check inside the lock keeps two
  // threads that both saw null from each building one. Every accessor below follows the same
  // pattern.
  @Override
  public WifiScanLogDao wifiScanLogDao() {
    if (_wifiScanLogDao != null) {
      return _wifiScanLogDao;
    } else {
      // Locks on the database instance itself, so all eight accessors share one lock and only one
      // DAO is built at a time.
      synchronized(this) {
        if(_wifiScanLogDao == null) {
          _wifiScanLogDao = new WifiScanLogDao_Impl(this);
        }
        // Returning inside the block covers both the thread that built the DAO and a thread that
        // waited and then found the field already set.
        return _wifiScanLogDao;
      }
    }
  }

  // One VirusScanLogDao_Impl per database instance, built on first call.
  @Override
  public VirusScanLogDao virusScanLogDao() {
    if (_virusScanLogDao != null) {
      return _virusScanLogDao;
    } else {
      synchronized(this) {
        if(_virusScanLogDao == null) {
          _virusScanLogDao = new VirusScanLogDao_Impl(this);
        }
        return _virusScanLogDao;
      }
    }
  }

  // ScanLogDao_Impl is used without an import because it lives in this package.
  @Override
  public ScanLogDao scanLogDao() {
    if (_scanLogDao != null) {
      return _scanLogDao;
    } else {
      synchronized(this) {
        if(_scanLogDao == null) {
          _scanLogDao = new ScanLogDao_Impl(this);
        }
        return _scanLogDao;
      }
    }
  }

  // Same lazy, once-only construction as the other accessors.
  @Override
  public SagiwallDao sagiwallDao() {
    if (_sagiwallDao != null) {
      return _sagiwallDao;
    } else {
      synchronized(this) {
        if(_sagiwallDao == null) {
          _sagiwallDao = new SagiwallDao_Impl(this);
        }
        return _sagiwallDao;
      }
    }
  }

  @Override
  public SpamMessageDao spamMessageDao() {
    if (_spamMessageDao != null) {
      return _spamMessageDao;
    } else {
      synchronized(this) {
        if(_spamMessageDao == null) {
          _spamMessageDao = new SpamMessageDao_Impl(this);
        }
        return _spamMessageDao;
      }
    }
  }

  // After the first call every later call returns the same SpamCallDao object.
  @Override
  public SpamCallDao spamCallDao() {
    if (_spamCallDao != null) {
      return _spamCallDao;
    } else {
      synchronized(this) {
        if(_spamCallDao == null) {
          _spamCallDao = new SpamCallDao_Impl(this);
        }
        return _spamCallDao;
      }
    }
  }

  // Returns the single DebugLogDao for this instance, building it on first use under the shared
  // lock.
  @Override
  public DebugLogDao degugLogDao() {
    if (_debugLogDao != null) {
      return _debugLogDao;
    } else {
      synchronized(this) {
        if(_debugLogDao == null) {
          _debugLogDao = new DebugLogDao_Impl(this);
        }
        return _debugLogDao;
      }
    }
  }

  // The last of the eight accessors, with the same per-instance, build-once behaviour.
  @Override
  public CallLogHistoryDao callLogHistoryDao() {
    if (_callLogHistoryDao != null) {
      return _callLogHistoryDao;
    } else {
      synchronized(this) {
        if(_callLogHistoryDao == null) {
          _callLogHistoryDao = new CallLogHistoryDao_Impl(this);
        }
        return _callLogHistoryDao;
      }
    }
  }
}
