package com.melrovik.sdk.numbersearch.repository;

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

import com.melrovik.sdk.numbersearch.CallLogDao;
import com.melrovik.sdk.numbersearch.CallLogDao_Impl;
import com.melrovik.sdk.numbersearch.ErrorLogDao;
import com.melrovik.sdk.numbersearch.ErrorLogDao_Impl;
import com.melrovik.sdk.numbersearch.MyPhoneNumberDao;
import com.melrovik.sdk.numbersearch.MyPhoneNumberDao_Impl;
import com.melrovik.sdk.numbersearch.OperationLogDao;
import com.melrovik.sdk.numbersearch.OperationLogDao_Impl;
import com.melrovik.sdk.numbersearch.YpCacheDao;
import com.melrovik.sdk.numbersearch.YpCacheDao_Impl;
import com.melrovik.sdk.numbersearch.BlacklistDao;
import com.melrovik.sdk.numbersearch.BlacklistDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NumberSearchDatabase_Impl extends NumberSearchDatabase {
  private volatile CallLogDao _callLogDao;

  private volatile ErrorLogDao _errorLogDao;

  private volatile MyPhoneNumberDao _myPhoneNumberDao;

  private volatile OperationLogDao _operationLogDao;

  private volatile YpCacheDao _ypCacheDao;

  private volatile BlacklistDao _blacklistDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_log` (`number` TEXT NOT NULL, `callType` INTEGER NOT NULL, `numberType` INTEGER NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `isSendable` INTEGER NOT NULL, `datetime` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `error_log` (`code` INTEGER NOT NULL, `detail` TEXT NOT NULL, `created` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `my_phone_number` (`number` TEXT NOT NULL, `name` TEXT, `number_type` INTEGER NOT NULL, `category` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_my_phone_number_number` ON `my_phone_number` (`number`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_my_phone_number_number_type` ON `my_phone_number` (`number_type`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `operation_log` (`number` TEXT NOT NULL, `reason` INTEGER NOT NULL, `type` TEXT NOT NULL, `datetime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yp_cache` (`normalizedNumber` TEXT NOT NULL, `name` TEXT, `found` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`normalizedNumber`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`hashedNumber` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`hashedNumber`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56726a04d173806504d0fde98e461804')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `call_log`");
        db.execSQL("DROP TABLE IF EXISTS `error_log`");
        db.execSQL("DROP TABLE IF EXISTS `my_phone_number`");
        db.execSQL("DROP TABLE IF EXISTS `operation_log`");
        db.execSQL("DROP TABLE IF EXISTS `yp_cache`");
        db.execSQL("DROP TABLE IF EXISTS `blacklist`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCallLog = new HashMap<String, TableInfo.Column>(8);
        _columnsCallLog.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("numberType", new TableInfo.Column("numberType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("isSendable", new TableInfo.Column("isSendable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallLog = new TableInfo("call_log", _columnsCallLog, _foreignKeysCallLog, _indicesCallLog);
        final TableInfo _existingCallLog = TableInfo.read(db, "call_log");
        if (!_infoCallLog.equals(_existingCallLog)) {
          return new RoomOpenHelper.ValidationResult(false, "call_log(com.melrovik.sdk.numbersearch.repository.calllog.CallLog).\n"
                  + " Expected:\n" + _infoCallLog + "\n"
                  + " Found:\n" + _existingCallLog);
        }
        final HashMap<String, TableInfo.Column> _columnsErrorLog = new HashMap<String, TableInfo.Column>(4);
        _columnsErrorLog.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("detail", new TableInfo.Column("detail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesErrorLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoErrorLog = new TableInfo("error_log", _columnsErrorLog, _foreignKeysErrorLog, _indicesErrorLog);
        final TableInfo _existingErrorLog = TableInfo.read(db, "error_log");
        if (!_infoErrorLog.equals(_existingErrorLog)) {
          return new RoomOpenHelper.ValidationResult(false, "error_log(com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog).\n"
                  + " Expected:\n" + _infoErrorLog + "\n"
                  + " Found:\n" + _existingErrorLog);
        }
        final HashMap<String, TableInfo.Column> _columnsMyPhoneNumber = new HashMap<String, TableInfo.Column>(5);
        _columnsMyPhoneNumber.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPhoneNumber.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPhoneNumber.put("number_type", new TableInfo.Column("number_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPhoneNumber.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPhoneNumber.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPhoneNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPhoneNumber = new HashSet<TableInfo.Index>(2);
        _indicesMyPhoneNumber.add(new TableInfo.Index("index_my_phone_number_number", true, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesMyPhoneNumber.add(new TableInfo.Index("index_my_phone_number_number_type", false, Arrays.asList("number_type"), Arrays.asList("ASC")));
        final TableInfo _infoMyPhoneNumber = new TableInfo("my_phone_number", _columnsMyPhoneNumber, _foreignKeysMyPhoneNumber, _indicesMyPhoneNumber);
        final TableInfo _existingMyPhoneNumber = TableInfo.read(db, "my_phone_number");
        if (!_infoMyPhoneNumber.equals(_existingMyPhoneNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "my_phone_number(com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber).\n"
                  + " Expected:\n" + _infoMyPhoneNumber + "\n"
                  + " Found:\n" + _existingMyPhoneNumber);
        }
        final HashMap<String, TableInfo.Column> _columnsOperationLog = new HashMap<String, TableInfo.Column>(5);
        _columnsOperationLog.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationLog.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationLog.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationLog.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationLog = new TableInfo("operation_log", _columnsOperationLog, _foreignKeysOperationLog, _indicesOperationLog);
        final TableInfo _existingOperationLog = TableInfo.read(db, "operation_log");
        if (!_infoOperationLog.equals(_existingOperationLog)) {
          return new RoomOpenHelper.ValidationResult(false, "operation_log(com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog).\n"
                  + " Expected:\n" + _infoOperationLog + "\n"
                  + " Found:\n" + _existingOperationLog);
        }
        final HashMap<String, TableInfo.Column> _columnsYpCache = new HashMap<String, TableInfo.Column>(4);
        _columnsYpCache.put("normalizedNumber", new TableInfo.Column("normalizedNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYpCache.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYpCache.put("found", new TableInfo.Column("found", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYpCache.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYpCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYpCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYpCache = new TableInfo("yp_cache", _columnsYpCache, _foreignKeysYpCache, _indicesYpCache);
        final TableInfo _existingYpCache = TableInfo.read(db, "yp_cache");
        if (!_infoYpCache.equals(_existingYpCache)) {
          return new RoomOpenHelper.ValidationResult(false, "yp_cache(com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache).\n"
                  + " Expected:\n" + _infoYpCache + "\n"
                  + " Found:\n" + _existingYpCache);
        }
        final HashMap<String, TableInfo.Column> _columnsBlacklist = new HashMap<String, TableInfo.Column>(2);
        _columnsBlacklist.put("hashedNumber", new TableInfo.Column("hashedNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlacklist.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlacklist = new TableInfo("blacklist", _columnsBlacklist, _foreignKeysBlacklist, _indicesBlacklist);
        final TableInfo _existingBlacklist = TableInfo.read(db, "blacklist");
        if (!_infoBlacklist.equals(_existingBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "blacklist(com.melrovik.sdk.numbersearch.repository.blacklist.BlackNumber).\n"
                  + " Expected:\n" + _infoBlacklist + "\n"
                  + " Found:\n" + _existingBlacklist);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56726a04d173806504d0fde98e461804", "cb10b72c725eb99cbe7f10e97e12c243");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "call_log","error_log","my_phone_number","operation_log","yp_cache","blacklist");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `call_log`");
      _db.execSQL("DELETE FROM `error_log`");
      _db.execSQL("DELETE FROM `my_phone_number`");
      _db.execSQL("DELETE FROM `operation_log`");
      _db.execSQL("DELETE FROM `yp_cache`");
      _db.execSQL("DELETE FROM `blacklist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CallLogDao.class, CallLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorLogDao.class, ErrorLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyPhoneNumberDao.class, MyPhoneNumberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperationLogDao.class, OperationLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(YpCacheDao.class, YpCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlacklistDao.class, BlacklistDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public CallLogDao callLogDao() {
    if (_callLogDao != null) {
      return _callLogDao;
    } else {
      synchronized(this) {
        if(_callLogDao == null) {
          _callLogDao = new CallLogDao_Impl(this);
        }
        return _callLogDao;
      }
    }
  }

  @Override
  public ErrorLogDao errorLogDao() {
    if (_errorLogDao != null) {
      return _errorLogDao;
    } else {
      synchronized(this) {
        if(_errorLogDao == null) {
          _errorLogDao = new ErrorLogDao_Impl(this);
        }
        return _errorLogDao;
      }
    }
  }

  @Override
  public MyPhoneNumberDao myPhoneNumberDao() {
    if (_myPhoneNumberDao != null) {
      return _myPhoneNumberDao;
    } else {
      synchronized(this) {
        if(_myPhoneNumberDao == null) {
          _myPhoneNumberDao = new MyPhoneNumberDao_Impl(this);
        }
        return _myPhoneNumberDao;
      }
    }
  }

  @Override
  public OperationLogDao operationLogDao() {
    if (_operationLogDao != null) {
      return _operationLogDao;
    } else {
      synchronized(this) {
        if(_operationLogDao == null) {
          _operationLogDao = new OperationLogDao_Impl(this);
        }
        return _operationLogDao;
      }
    }
  }

  @Override
  public YpCacheDao numberDao() {
    if (_ypCacheDao != null) {
      return _ypCacheDao;
    } else {
      synchronized(this) {
        if(_ypCacheDao == null) {
          _ypCacheDao = new YpCacheDao_Impl(this);
        }
        return _ypCacheDao;
      }
    }
  }

  @Override
  public BlacklistDao blackNumberDao() {
    if (_blacklistDao != null) {
      return _blacklistDao;
    } else {
      synchronized(this) {
        if(_blacklistDao == null) {
          _blacklistDao = new BlacklistDao_Impl(this);
        }
        return _blacklistDao;
      }
    }
  }
}
