package jp.norvemex.room.sagiwall;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SagiwallDao_Impl extends SagiwallDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SagiwallScanLog> __insertionAdapterOfSagiwallScanLog;

  private final EntityInsertionAdapter<SagiwallWhitelists> __insertionAdapterOfSagiwallWhitelists;

  private final EntityDeletionOrUpdateAdapter<SagiwallScanLog> __updateAdapterOfSagiwallScanLog;

  private final EntityDeletionOrUpdateAdapter<SagiwallWhitelists> __updateAdapterOfSagiwallWhitelists;

  private final EntityDeletionOrUpdateAdapter<SagiwallScanLog> __deletionAdapterOfSagiwallScanLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  private final EntityDeletionOrUpdateAdapter<SagiwallWhitelists> __deletionAdapterOfSagiwallWhitelists;

  public SagiwallDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSagiwallScanLog = new EntityInsertionAdapter<SagiwallScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `sagiwall_scan_log` (`_id`,`date`,`information`,`type`,`caption`,`description`,`url`,`timestamp_mills`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallScanLog entity) {
        stmt.bindLong(1, entity.get_id());
        stmt.bindString(2, entity.getDate());
        stmt.bindString(3, entity.getInformation());
        stmt.bindString(4, entity.getType());
        if (entity.getCaption() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getCaption());
        }
        if (entity.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDescription());
        }
        if (entity.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getUrl());
        }
        stmt.bindLong(8, entity.getTimestampMills());
      }
    };
    this.__insertionAdapterOfSagiwallWhitelists = new EntityInsertionAdapter<SagiwallWhitelists>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `whitelists` (`_id`,`title`,`url`,`method`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallWhitelists entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getTitle());
        }
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getMethod());
      }
    };
    this.__updateAdapterOfSagiwallScanLog = new EntityDeletionOrUpdateAdapter<SagiwallScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `sagiwall_scan_log` SET `_id` = ?,`date` = ?,`information` = ?,`type` = ?,`caption` = ?,`description` = ?,`url` = ?,`timestamp_mills` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallScanLog entity) {
        stmt.bindLong(1, entity.get_id());
        stmt.bindString(2, entity.getDate());
        stmt.bindString(3, entity.getInformation());
        stmt.bindString(4, entity.getType());
        if (entity.getCaption() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getCaption());
        }
        if (entity.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getDescription());
        }
        if (entity.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getUrl());
        }
        stmt.bindLong(8, entity.getTimestampMills());
        stmt.bindLong(9, entity.get_id());
      }
    };
    this.__updateAdapterOfSagiwallWhitelists = new EntityDeletionOrUpdateAdapter<SagiwallWhitelists>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `whitelists` SET `_id` = ?,`title` = ?,`url` = ?,`method` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallWhitelists entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getTitle());
        }
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getMethod());
        stmt.bindLong(5, entity.get_id());
      }
    };
    this.__deletionAdapterOfSagiwallScanLog = new EntityDeletionOrUpdateAdapter<SagiwallScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `sagiwall_scan_log` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallScanLog entity) {
        stmt.bindLong(1, entity.get_id());
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sagiwall_scan_log WHERE timestamp_mills < ?";
        return _query;
      }
    };
    this.__deletionAdapterOfSagiwallWhitelists = new EntityDeletionOrUpdateAdapter<SagiwallWhitelists>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `whitelists` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SagiwallWhitelists entity) {
        stmt.bindLong(1, entity.get_id());
      }
    };
  }

  @Override
  public long insert(final SagiwallScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSagiwallScanLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWhiteList(final SagiwallWhitelists log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSagiwallWhitelists.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SagiwallScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSagiwallScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWhiteList(final SagiwallWhitelists log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSagiwallWhitelists.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SagiwallScanLog> getLogById(final long id) {
    final String _sql = "select * from sagiwall_scan_log where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "information");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_mills");
      final List<SagiwallScanLog> _result = new ArrayList<SagiwallScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallScanLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpInformation;
        _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SagiwallScanLog(_tmpId,_tmpDate,_tmpInformation,_tmpType,_tmpCaption,_tmpDescription,_tmpUrl,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SagiwallWhitelists> getWhiteListById(final long id) {
    final String _sql = "select * from whitelists where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final List<SagiwallWhitelists> _result = new ArrayList<SagiwallWhitelists>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallWhitelists _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        _item = new SagiwallWhitelists(_tmpId,_tmpTitle,_tmpUrl,_tmpMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SagiwallScanLog> getAllLog() {
    final String _sql = "select * from sagiwall_scan_log order by timestamp_mills DESC limit 20000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "information");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_mills");
      final List<SagiwallScanLog> _result = new ArrayList<SagiwallScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallScanLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpInformation;
        _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SagiwallScanLog(_tmpId,_tmpDate,_tmpInformation,_tmpType,_tmpCaption,_tmpDescription,_tmpUrl,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SagiwallScanLog> fetchThreatLogDescLimit150() {
    final String _sql = "select * from sagiwall_scan_log order by timestamp_mills DESC limit 150";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "information");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_mills");
      final List<SagiwallScanLog> _result = new ArrayList<SagiwallScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallScanLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpInformation;
        _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SagiwallScanLog(_tmpId,_tmpDate,_tmpInformation,_tmpType,_tmpCaption,_tmpDescription,_tmpUrl,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final SagiwallScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSagiwallScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteLogs(final long to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, to);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  @Override
  public List<SagiwallWhitelists> checkWhiteListItem(final String method) {
    final String _sql = "select * from whitelists where method = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (method == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, method);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final List<SagiwallWhitelists> _result = new ArrayList<SagiwallWhitelists>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallWhitelists _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        _item = new SagiwallWhitelists(_tmpId,_tmpTitle,_tmpUrl,_tmpMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SagiwallWhitelists> checkExistenceOfWhiteListItem(final String method, final String url) {
    final String _sql = "select * from whitelists where method = ? OR url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (method == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, method);
    }
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final List<SagiwallWhitelists> _result = new ArrayList<SagiwallWhitelists>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallWhitelists _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        _item = new SagiwallWhitelists(_tmpId,_tmpTitle,_tmpUrl,_tmpMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteWhiteList(final SagiwallWhitelists log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSagiwallWhitelists.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SagiwallWhitelists> loadWhitLists() {
    final String _sql = "select * from whitelists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final List<SagiwallWhitelists> _result = new ArrayList<SagiwallWhitelists>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SagiwallWhitelists _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        _item = new SagiwallWhitelists(_tmpId,_tmpTitle,_tmpUrl,_tmpMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
