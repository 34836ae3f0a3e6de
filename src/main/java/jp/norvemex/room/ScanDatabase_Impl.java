package jp.norvemex.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanDatabase_Impl extends ScanDatabase {
  // Each DAO is created lazily at most once per database instance. The fields are volatile so the
  // unsynchronized first read in each getter sees a fully built object.
  private volatile WifiScanLogDao _wifiScanLogDao;

  private volatile VirusScanLogDao _virusScanLogDao;

  private volatile ScanLogDao _scanLogDao;

  private volatile SagiwallDao _sagiwallDao;

  private volatile SpamMessageDao _spamMessageDao;

  private volatile SpamCallDao _spamCallDao;

  private volatile DebugLogDao _debugLogDao;

  private volatile CallLogHistoryDao _callLogHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 2 is compared with the version stored in the file. A mismatch triggers a migration
    // or a destructive rebuild. Both strings passed at the end of this constructor call are
    // checked against the stored identity, so any schema change must update them together with the
    // CREATE statements and onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `virusscanlogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `packagename` TEXT, `file_path` TEXT, `threat_name` TEXT NOT NULL, `riskLevel` INTEGER NOT NULL, `threat_type` INTEGER NOT NULL, `threat_variant` TEXT NOT NULL, `risk_found_time` INTEGER, `unread` INTEGER NOT NULL, `isResolve` INTEGER NOT NULL, `app_name` TEXT, `app_version` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_virusscanlogs_packagename` ON `virusscanlogs` (`packagename`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifiscanlogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `risk_level` INTEGER, `risk_found_time` INTEGER, `risk_type` INTEGER, `unread` INTEGER NOT NULL)");
        // scanLogs names sagiwalllogs, spammessagelogs and spamcalllogs before those tables exist.
        // SQLite accepts this because foreign key targets are resolved when rows are written, not
        // when the table is created. Each of the five reference columns is nullable, so a row may
        // point at any subset of the source logs. Deleting a referenced row deletes the scanLogs
        // row as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanLogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `scan_result` INTEGER NOT NULL, `scan_time` INTEGER, `virus_scan_id` INTEGER, `wifi_scan_id` INTEGER, `sagiwall_id` INTEGER, `spammessage_id` INTEGER, `spamcall_id` INTEGER, FOREIGN KEY(`virus_scan_id`) REFERENCES `virusscanlogs`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`wifi_scan_id`) REFERENCES `wifiscanlogs`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sagiwall_id`) REFERENCES `sagiwalllogs`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`spammessage_id`) REFERENCES `spammessagelogs`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`spamcall_id`) REFERENCES `spamcalllogs`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each foreign key column gets its own index, so a cascade delete from a parent table can
        // find the child rows without a full scan of scanLogs.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanLogs_virus_scan_id` ON `scanLogs` (`virus_scan_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanLogs_wifi_scan_id` ON `scanLogs` (`wifi_scan_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanLogs_sagiwall_id` ON `scanLogs` (`sagiwall_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanLogs_spammessage_id` ON `scanLogs` (`spammessage_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scanLogs_spamcall_id` ON `scanLogs` (`spamcall_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sagiwalllogs` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `information` TEXT NOT NULL, `type` TEXT NOT NULL, `caption` TEXT, `description` TEXT, `url` TEXT, `timestampMills` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sagiwall_whitelists` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT NOT NULL, `method` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spammessagelogs` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `clientApplicationId` TEXT, `displayBody` TEXT, `displaySender` TEXT, `protocol` TEXT NOT NULL, `sender` TEXT NOT NULL, `timestampMills` INTEGER NOT NULL, `is_risk` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spamcalllogs` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `numberType` INTEGER NOT NULL, `timestampMills` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `debuglog` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `category` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `callloghistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number` TEXT, `numberType` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `startCalledOnMillis` INTEGER NOT NULL, `calledTime` INTEGER NOT NULL)");
        // room_master_table is created here but never dropped in dropAllTables. The identity row
        // is replaced rather than removed during a destructive rebuild.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row in room_master_table. Reopening
        // therefore overwrites the stored identity instead of adding a second one. The string must
        // equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3ab069b324783b327321ff4dd9b96a0')");
      }

      // This drops only the entity tables and then notifies every registered callback. It runs
      // when a version change has no migration and destructive fallback is allowed, so all stored
      // logs are lost.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `virusscanlogs`");
        _db.execSQL("DROP TABLE IF EXISTS `wifiscanlogs`");
        _db.execSQL("DROP TABLE IF EXISTS `scanLogs`");
        _db.execSQL("DROP TABLE IF EXISTS `sagiwalllogs`");
        _db.execSQL("DROP TABLE IF EXISTS `sagiwall_whitelists`");
        _db.execSQL("DROP TABLE IF EXISTS `spammessagelogs`");
        _db.execSQL("DROP TABLE IF EXISTS `spamcalllogs`");
        _db.execSQL("DROP TABLE IF EXISTS `debuglog`");
        _db.execSQL("DROP TABLE IF EXISTS `callloghistory`");
        // mCallbacks is null when no callback was registered. Each loop is guarded so that case is
        // a no-op.
        if (mCallbacks != null) {
          // The size is read once before the loop, so callbacks added during notification are not
          // called in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // This runs only after createAllTables, the first time the file is created. Tables already
      // exist when the callbacks see the database.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the open
        // callbacks run, because both may use the database through this instance.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Any FTS sync triggers are removed before migrations run so that they cannot fire on
      // half-migrated tables. No table here declares FTS, so there may be nothing to drop.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Each expected table description is compared with what is read from the file. The first
      // mismatch returns a failure naming the entity class, together with the expected and found
      // layouts. Tables after that point are not checked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsVirusscanlogs = new HashMap<String, TableInfo.Column>(13);
        // The fourth argument is the column's position in the primary key: 1 for the key column
        // and 0 otherwise. The third argument states whether the column is NOT NULL and must match
        // the CREATE statement above.
        _columnsVirusscanlogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("packagename", new TableInfo.Column("packagename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("threat_name", new TableInfo.Column("threat_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("threat_type", new TableInfo.Column("threat_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("threat_variant", new TableInfo.Column("threat_variant", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("risk_found_time", new TableInfo.Column("risk_found_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("isResolve", new TableInfo.Column("isResolve", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirusscanlogs.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirusscanlogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVirusscanlogs = new HashSet<TableInfo.Index>(1);
        // Index names, uniqueness, columns and order are all compared. Renaming
        // index_virusscanlogs_packagename in only one place makes validation fail.
        _indicesVirusscanlogs.add(new TableInfo.Index("index_virusscanlogs_packagename", false, Arrays.asList("packagename"), Arrays.asList("ASC")));
        final TableInfo _infoVirusscanlogs = new TableInfo("virusscanlogs", _columnsVirusscanlogs, _foreignKeysVirusscanlogs, _indicesVirusscanlogs);
        final TableInfo _existingVirusscanlogs = TableInfo.read(_db, "virusscanlogs");
        // TableInfo.read returns an empty description for a missing table, so a missing table also
        // fails this comparison.
        if (! _infoVirusscanlogs.equals(_existingVirusscanlogs)) {
          return new RoomOpenHelper.ValidationResult(false, "virusscanlogs(jp.norvemex.room.virusscan.VirusScanLog).\n"
                  + " Expected:\n" + _infoVirusscanlogs + "\n"
                  + " Found:\n" + _existingVirusscanlogs);
        }
        final HashMap<String, TableInfo.Column> _columnsWifiscanlogs = new HashMap<String, TableInfo.Column>(5);
        _columnsWifiscanlogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiscanlogs.put("risk_level", new TableInfo.Column("risk_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiscanlogs.put("risk_found_time", new TableInfo.Column("risk_found_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiscanlogs.put("risk_type", new TableInfo.Column("risk_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWifiscanlogs.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiscanlogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiscanlogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiscanlogs = new TableInfo("wifiscanlogs", _columnsWifiscanlogs, _foreignKeysWifiscanlogs, _indicesWifiscanlogs);
        final TableInfo _existingWifiscanlogs = TableInfo.read(_db, "wifiscanlogs");
        if (! _infoWifiscanlogs.equals(_existingWifiscanlogs)) {
          return new RoomOpenHelper.ValidationResult(false, "wifiscanlogs(jp.norvemex.room.wifi.WifiScanLog).\n"
                  + " Expected:\n" + _infoWifiscanlogs + "\n"
                  + " Found:\n" + _existingWifiscanlogs);
        }
        final HashMap<String, TableInfo.Column> _columnsScanLogs = new HashMap<String, TableInfo.Column>(9);
        _columnsScanLogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("scan_result", new TableInfo.Column("scan_result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("scan_time", new TableInfo.Column("scan_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("virus_scan_id", new TableInfo.Column("virus_scan_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("wifi_scan_id", new TableInfo.Column("wifi_scan_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("sagiwall_id", new TableInfo.Column("sagiwall_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("spammessage_id", new TableInfo.Column("spammessage_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanLogs.put("spamcall_id", new TableInfo.Column("spamcall_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanLogs = new HashSet<TableInfo.ForeignKey>(5);
        // The ON DELETE and ON UPDATE actions must match the CREATE statement exactly. They are
        // CASCADE and NO ACTION here, and any difference fails validation.
        _foreignKeysScanLogs.add(new TableInfo.ForeignKey("virusscanlogs", "CASCADE", "NO ACTION", Arrays.asList("virus_scan_id"), Arrays.asList("uid")));
        _foreignKeysScanLogs.add(new TableInfo.ForeignKey("wifiscanlogs", "CASCADE", "NO ACTION", Arrays.asList("wifi_scan_id"), Arrays.asList("uid")));
        _foreignKeysScanLogs.add(new TableInfo.ForeignKey("sagiwalllogs", "CASCADE", "NO ACTION", Arrays.asList("sagiwall_id"), Arrays.asList("_id")));
        _foreignKeysScanLogs.add(new TableInfo.ForeignKey("spammessagelogs", "CASCADE", "NO ACTION", Arrays.asList("spammessage_id"), Arrays.asList("_id")));
        _foreignKeysScanLogs.add(new TableInfo.ForeignKey("spamcalllogs", "CASCADE", "NO ACTION", Arrays.asList("spamcall_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesScanLogs = new HashSet<TableInfo.Index>(5);
        _indicesScanLogs.add(new TableInfo.Index("index_scanLogs_virus_scan_id", false, Arrays.asList("virus_scan_id"), Arrays.asList("ASC")));
        _indicesScanLogs.add(new TableInfo.Index("index_scanLogs_wifi_scan_id", false, Arrays.asList("wifi_scan_id"), Arrays.asList("ASC")));
        _indicesScanLogs.add(new TableInfo.Index("index_scanLogs_sagiwall_id", false, Arrays.asList("sagiwall_id"), Arrays.asList("ASC")));
        _indicesScanLogs.add(new TableInfo.Index("index_scanLogs_spammessage_id", false, Arrays.asList("spammessage_id"), Arrays.asList("ASC")));
        _indicesScanLogs.add(new TableInfo.Index("index_scanLogs_spamcall_id", false, Arrays.asList("spamcall_id"), Arrays.asList("ASC")));
        final TableInfo _infoScanLogs = new TableInfo("scanLogs", _columnsScanLogs, _foreignKeysScanLogs, _indicesScanLogs);
        final TableInfo _existingScanLogs = TableInfo.read(_db, "scanLogs");
        if (! _infoScanLogs.equals(_existingScanLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "scanLogs(jp.norvemex.room.ScanLog).\n"
                  + " Expected:\n" + _infoScanLogs + "\n"
                  + " Found:\n" + _existingScanLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsSagiwalllogs = new HashMap<String, TableInfo.Column>(8);
        _columnsSagiwalllogs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("information", new TableInfo.Column("information", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwalllogs.put("timestampMills", new TableInfo.Column("timestampMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSagiwalllogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSagiwalllogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSagiwalllogs = new TableInfo("sagiwalllogs", _columnsSagiwalllogs, _foreignKeysSagiwalllogs, _indicesSagiwalllogs);
        final TableInfo _existingSagiwalllogs = TableInfo.read(_db, "sagiwalllogs");
        if (! _infoSagiwalllogs.equals(_existingSagiwalllogs)) {
          return new RoomOpenHelper.ValidationResult(false, "sagiwalllogs(jp.norvemex.room.sagiwall.SagiwallScanLog).\n"
                  + " Expected:\n" + _infoSagiwalllogs + "\n"
                  + " Found:\n" + _existingSagiwalllogs);
        }
        final HashMap<String, TableInfo.Column> _columnsSagiwallWhitelists = new HashMap<String, TableInfo.Column>(4);
        _columnsSagiwallWhitelists.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallWhitelists.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallWhitelists.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSagiwallWhitelists.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSagiwallWhitelists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSagiwallWhitelists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSagiwallWhitelists = new TableInfo("sagiwall_whitelists", _columnsSagiwallWhitelists, _foreignKeysSagiwallWhitelists, _indicesSagiwallWhitelists);
        final TableInfo _existingSagiwallWhitelists = TableInfo.read(_db, "sagiwall_whitelists");
        if (! _infoSagiwallWhitelists.equals(_existingSagiwallWhitelists)) {
          return new RoomOpenHelper.ValidationResult(false, "sagiwall_whitelists(jp.norvemex.room.sagiwall.SagiwallWhitelists).\n"
                  + " Expected:\n" + _infoSagiwallWhitelists + "\n"
                  + " Found:\n" + _existingSagiwallWhitelists);
        }
        final HashMap<String, TableInfo.Column> _columnsSpammessagelogs = new HashMap<String, TableInfo.Column>(9);
        _columnsSpammessagelogs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("clientApplicationId", new TableInfo.Column("clientApplicationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("displayBody", new TableInfo.Column("displayBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("displaySender", new TableInfo.Column("displaySender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("timestampMills", new TableInfo.Column("timestampMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpammessagelogs.put("is_risk", new TableInfo.Column("is_risk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpammessagelogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpammessagelogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpammessagelogs = new TableInfo("spammessagelogs", _columnsSpammessagelogs, _foreignKeysSpammessagelogs, _indicesSpammessagelogs);
        final TableInfo _existingSpammessagelogs = TableInfo.read(_db, "spammessagelogs");
        if (! _infoSpammessagelogs.equals(_existingSpammessagelogs)) {
          return new RoomOpenHelper.ValidationResult(false, "spammessagelogs(jp.norvemex.room.spammessage.SpamMessageLog).\n"
                  + " Expected:\n" + _infoSpammessagelogs + "\n"
                  + " Found:\n" + _existingSpammessagelogs);
        }
        final HashMap<String, TableInfo.Column> _columnsSpamcalllogs = new HashMap<String, TableInfo.Column>(4);
        _columnsSpamcalllogs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcalllogs.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcalllogs.put("numberType", new TableInfo.Column("numberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpamcalllogs.put("timestampMills", new TableInfo.Column("timestampMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpamcalllogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpamcalllogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpamcalllogs = new TableInfo("spamcalllogs", _columnsSpamcalllogs, _foreignKeysSpamcalllogs, _indicesSpamcalllogs);
        final TableInfo _existingSpamcalllogs = TableInfo.read(_db, "spamcalllogs");
        if (! _infoSpamcalllogs.equals(_existingSpamcalllogs)) {
          return new RoomOpenHelper.ValidationResult(false, "spamcalllogs(jp.norvemex.room.spamcall.SpamCallLog).\n"
                  + " Expected:\n" + _infoSpamcalllogs + "\n"
                  + " Found:\n" + _existingSpamcalllogs);
        }
        final HashMap<String, TableInfo.Column> _columnsDebuglog = new HashMap<String, TableInfo.Column>(4);
        _columnsDebuglog.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebuglog.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebuglog.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebuglog.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDebuglog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDebuglog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDebuglog = new TableInfo("debuglog", _columnsDebuglog, _foreignKeysDebuglog, _indicesDebuglog);
        final TableInfo _existingDebuglog = TableInfo.read(_db, "debuglog");
        if (! _infoDebuglog.equals(_existingDebuglog)) {
          return new RoomOpenHelper.ValidationResult(false, "debuglog(jp.norvemex.room.debug.DebugLog).\n"
                  + " Expected:\n" + _infoDebuglog + "\n"
                  + " Found:\n" + _existingDebuglog);
        }
        final HashMap<String, TableInfo.Column> _columnsCallloghistory = new HashMap<String, TableInfo.Column>(7);
        _columnsCallloghistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("numberType", new TableInfo.Column("numberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("startCalledOnMillis", new TableInfo.Column("startCalledOnMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallloghistory.put("calledTime", new TableInfo.Column("calledTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallloghistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallloghistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallloghistory = new TableInfo("callloghistory", _columnsCallloghistory, _foreignKeysCallloghistory, _indicesCallloghistory);
        final TableInfo _existingCallloghistory = TableInfo.read(_db, "callloghistory");
        if (! _infoCallloghistory.equals(_existingCallloghistory)) {
          return new RoomOpenHelper.ValidationResult(false, "callloghistory(jp.norvemex.room.spamcall.CallLogHistory).\n"
                  + " Expected:\n" + _infoCallloghistory + "\n"
                  + " Found:\n" + _existingCallloghistory);
        }
        // A valid result is returned only when all nine tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3ab069b324783b327321ff4dd9b96a0", "b2e9ee6e616f2f59b48702141f5ee5da");
    // The file name comes from the configuration. A null name gives an in-memory database that is
    // lost when the helper closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory decides the actual SQLite implementation. This method only wires in
    // the callback that creates, migrates and validates the tables.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Change notifications are issued only for the nine tables listed below. There are no shadow
  // tables and no views, so both maps stay empty. A new table must be added here as well, or
  // observers of it will never be told of writes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "virusscanlogs","wifiscanlogs","scanLogs","sagiwalllogs","sagiwall_whitelists","spammessagelogs","spamcalllogs","debuglog","callloghistory");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because deleting every table and vacuuming can
    // block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // This runs before beginTransaction because SQLite ignores a change to foreign_keys while a
      // transaction is open.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // Deferring moves the foreign key checks to commit. By then every table is empty, so the
      // delete order cannot cause a violation.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `virusscanlogs`");
      _db.execSQL("DELETE FROM `wifiscanlogs`");
      _db.execSQL("DELETE FROM `scanLogs`");
      _db.execSQL("DELETE FROM `sagiwalllogs`");
      _db.execSQL("DELETE FROM `sagiwall_whitelists`");
      _db.execSQL("DELETE FROM `spammessagelogs`");
      _db.execSQL("DELETE FROM `spamcalllogs`");
      _db.execSQL("DELETE FROM `debuglog`");
      _db.execSQL("DELETE FROM `callloghistory`");
      super.setTransactionSuccessful();
    } finally {
      // This runs in finally so that an exception before setTransactionSuccessful rolls back every
      // DELETE. In that case no table is left half cleared.
      super.endTransaction();
      // The pre-Lollipop path turns enforcement back on even when a delete failed. Otherwise the
      // connection would stay without foreign key checks.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main
      // database file. The cursor is closed at once because only the side effect of the checkpoint
      // is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction. It runs only when no outer transaction is still
      // active, for example when clearAllTables was called from inside a caller's transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // For each DAO, this maps the interface to the converter classes its implementation needs. Room
  // checks that each one was supplied when the database was built.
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

  // No auto-migration specs are needed, so an empty set is returned.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are defined. Any version upgrade relies on migrations added to the builder
  // or on destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // The check is done twice: the fast path skips the lock once the DAO exists, and the second
  // check inside the lock stops two threads from each building one. Every later call returns the
  // same instance.
  @Override
  public WifiScanLogDao wifiScanLogDao() {
    if (_wifiScanLogDao != null) {
      return _wifiScanLogDao;
    } else {
      synchronized(this) {
        if(_wifiScanLogDao == null) {
          _wifiScanLogDao = new WifiScanLogDao_Impl(this);
        }
        return _wifiScanLogDao;
      }
    }
  }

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

  // This follows the same one-instance rule as the other DAO getters. The overridden name is kept
  // as declared in ScanDatabase.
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

  // The same lazily created single instance is shared by all callers.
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
