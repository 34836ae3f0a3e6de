package jp.norvemex.room.sagiwall;

import android.database.Cursor;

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

@SuppressWarnings("unchecked")
public final class SagiwallDao_Impl extends SagiwallDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SagiwallScanLog> __insertionAdapterOfSagiwallScanLog;

  private final EntityInsertionAdapter<SagiwallWhitelists> __insertionAdapterOfSagiwallWhitelists;

  private final EntityDeletionOrUpdateAdapter<SagiwallScanLog> __deletionAdapterOfSagiwallScanLog;

  private final EntityDeletionOrUpdateAdapter<SagiwallWhitelists> __deletionAdapterOfSagiwallWhitelists;

  private final EntityDeletionOrUpdateAdapter<SagiwallScanLog> __updateAdapterOfSagiwallScanLog;

  private final EntityDeletionOrUpdateAdapter<SagiwallWhitelists> __updateAdapterOfSagiwallWhitelists;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  public SagiwallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSagiwallScanLog = new EntityInsertionAdapter<SagiwallScanLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `sagiwall_scan_log` (`_id`,`date`,`information`,`type`,`caption`,`description`,`url`,`timestamp_mills`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallScanLog value) {
        __bind_SagiwallScanLog(stmt, value);
      }
    };
    this.__insertionAdapterOfSagiwallWhitelists = new EntityInsertionAdapter<SagiwallWhitelists>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `whitelists` (`_id`,`title`,`url`,`method`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallWhitelists value) {
        __bind_SagiwallWhitelists(stmt, value);
      }
    };
    this.__deletionAdapterOfSagiwallScanLog = new EntityDeletionOrUpdateAdapter<SagiwallScanLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sagiwall_scan_log` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallScanLog value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__deletionAdapterOfSagiwallWhitelists = new EntityDeletionOrUpdateAdapter<SagiwallWhitelists>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `whitelists` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallWhitelists value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfSagiwallScanLog = new EntityDeletionOrUpdateAdapter<SagiwallScanLog>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sagiwall_scan_log` SET `_id` = ?,`date` = ?,`information` = ?,`type` = ?,`caption` = ?,`description` = ?,`url` = ?,`timestamp_mills` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallScanLog value) {
        __bind_SagiwallScanLog(stmt, value);
        stmt.bindLong(9, value.get_id());
      }
    };
    this.__updateAdapterOfSagiwallWhitelists = new EntityDeletionOrUpdateAdapter<SagiwallWhitelists>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `whitelists` SET `_id` = ?,`title` = ?,`url` = ?,`method` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SagiwallWhitelists value) {
        __bind_SagiwallWhitelists(stmt, value);
        stmt.bindLong(5, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sagiwall_scan_log WHERE timestamp_mills < ?";
        return _query;
      }
    };
  }

  private static void __bind_SagiwallScanLog(SupportSQLiteStatement stmt, SagiwallScanLog value) {
    stmt.bindLong(1, value.get_id());
    if (value.getDate() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDate());
    }
    if (value.getInformation() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getInformation());
    }
    if (value.getType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getType());
    }
    if (value.getCaption() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getCaption());
    }
    if (value.getDescription() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getDescription());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getUrl());
    }
    stmt.bindLong(8, value.getTimestampMills());
  }

  private static void __bind_SagiwallWhitelists(SupportSQLiteStatement stmt, SagiwallWhitelists value) {
    stmt.bindLong(1, value.get_id());
    if (value.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTitle());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUrl());
    }
    if (value.getMethod() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getMethod());
    }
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
  public int deleteLogs(final long to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, to);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  @Override
  public List<SagiwallScanLog> getLogById(final long id) {
    final String _sql = "select * from sagiwall_scan_log where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __queryLogs(_statement);
  }

  @Override
  public List<SagiwallScanLog> getAllLog() {
    final String _sql = "select * from sagiwall_scan_log order by timestamp_mills DESC limit 20000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryLogs(_statement);
  }

  @Override
  public List<SagiwallScanLog> fetchThreatLogDescLimit150() {
    final String _sql = "select * from sagiwall_scan_log order by timestamp_mills DESC limit 150";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryLogs(_statement);
  }

  @Override
  public List<SagiwallWhitelists> getWhiteListById(final long id) {
    final String _sql = "select * from whitelists where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __queryWhiteLists(_statement);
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
    return __queryWhiteLists(_statement);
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
    return __queryWhiteLists(_statement);
  }

  @Override
  public List<SagiwallWhitelists> loadWhitLists() {
    final String _sql = "select * from whitelists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryWhiteLists(_statement);
  }

  private List<SagiwallScanLog> __queryLogs(final RoomSQLiteQuery _statement) {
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
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpInformation;
        if (_cursor.isNull(_cursorIndexOfInformation)) {
          _tmpInformation = null;
        } else {
          _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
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
        _item = new SagiwallScanLog(_tmp_id,_tmpDate,_tmpInformation,_tmpType,_tmpCaption,_tmpDescription,_tmpUrl,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<SagiwallWhitelists> __queryWhiteLists(final RoomSQLiteQuery _statement) {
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
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item = new SagiwallWhitelists(_tmp_id,_tmpTitle,_tmpUrl,_tmpMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
