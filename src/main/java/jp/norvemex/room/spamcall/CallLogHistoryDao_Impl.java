package jp.norvemex.room.spamcall;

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
public final class CallLogHistoryDao_Impl extends CallLogHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallLogHistory> __insertionAdapterOfCallLogHistory_REPLACE;

  private final EntityDeletionOrUpdateAdapter<CallLogHistory> __updateAdapterOfCallLogHistory_REPLACE;

  private final EntityDeletionOrUpdateAdapter<CallLogHistory> __deletionAdapterOfCallLogHistory;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCallHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNumberType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNumberType_2;

  public CallLogHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallLogHistory_REPLACE = new EntityInsertionAdapter<CallLogHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `call_history_table` (`_id`,`name`,`number`,`numberType`,`callType`,`startCalledOnMillis`,`calledTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final CallLogHistory entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        if (entity.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getNumber());
        }
        stmt.bindLong(4, entity.getNumberType());
        stmt.bindLong(5, entity.getCallType());
        stmt.bindLong(6, entity.getStartCalledOnMillis());
        stmt.bindLong(7, entity.getCalledTime());
      }
    };
    this.__updateAdapterOfCallLogHistory_REPLACE = new EntityDeletionOrUpdateAdapter<CallLogHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `call_history_table` SET `_id` = ?,`name` = ?,`number` = ?,`numberType` = ?,`callType` = ?,`startCalledOnMillis` = ?,`calledTime` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final CallLogHistory entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        if (entity.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getNumber());
        }
        stmt.bindLong(4, entity.getNumberType());
        stmt.bindLong(5, entity.getCallType());
        stmt.bindLong(6, entity.getStartCalledOnMillis());
        stmt.bindLong(7, entity.getCalledTime());
        stmt.bindLong(8, entity.get_id());
      }
    };
    this.__deletionAdapterOfCallLogHistory = new EntityDeletionOrUpdateAdapter<CallLogHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `call_history_table` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final CallLogHistory entity) {
        stmt.bindLong(1, entity.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM call_history_table WHERE (_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCallHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from call_history_table  WHERE (startCalledOnMillis <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from call_history_table where (startCalledOnMillis <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  call_history_table set calledTime = calledTime + ? where (_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNumberType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  call_history_table set numberType = ? where (number like ? and name = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNumberType_2 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE  call_history_table set numberType = 0 where (number like ? and name = ?)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CallLogHistory log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCallLogHistory_REPLACE.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CallLogHistory log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCallLogHistory_REPLACE.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CallLogHistory log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCallLogHistory.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteCallHistory(final long to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallHistory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, to);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCallHistory.release(_stmt);
    }
  }

  @Override
  public List<CallLogHistory> loadLog(final long id) {
    final String _sql = "SELECT * from call_history_table WHERE(_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getAllLog() {
    final String _sql = "SELECT * from call_history_table ORDER BY startCalledOnMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getOutgoingCallHistory() {
    final String _sql = "SELECT * from call_history_table where  callType = 1 ORDER BY startCalledOnMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getIncomingCallHistory() {
    final String _sql = "SELECT * from call_history_table where  callType = 2  ORDER BY startCalledOnMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getIncomingCallHistoryDetail(final String number) {
    final String _sql = "SELECT * from call_history_table where  number like ? and (callType = 3 or callType =4) ORDER BY startCalledOnMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getOutgoingCallHistoryDetail(final String number) {
    final String _sql = "SELECT * from call_history_table where  number like ? and (callType = 5 or callType =6) ORDER BY startCalledOnMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> findHistoryByPeriod(final long timestamp) {
    final String _sql = "SELECT * from call_history_table where (startCalledOnMillis >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallLogHistory> getLogById(final long id) {
    final String _sql = "SELECT * from call_history_table where (_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfStartCalledOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startCalledOnMillis");
      final int _cursorIndexOfCalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calledTime");
      final List<CallLogHistory> _result = new ArrayList<CallLogHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallLogHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final long _tmpStartCalledOnMillis;
        _tmpStartCalledOnMillis = _cursor.getLong(_cursorIndexOfStartCalledOnMillis);
        final int _tmpCalledTime;
        _tmpCalledTime = _cursor.getInt(_cursorIndexOfCalledTime);
        _item = new CallLogHistory(_tmpId,_tmpName,_tmpNumber,_tmpNumberType,_tmpCallType,_tmpStartCalledOnMillis,_tmpCalledTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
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
  public long countLog() {
    final String _sql = "SELECT Count(_id) FROM call_history_table ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateDuration(final long to, final int calledTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDuration.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, calledTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, to);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDuration.release(_stmt);
    }
  }

  @Override
  public void updateNumberType(final String number, final String name, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNumberType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNumberType.release(_stmt);
    }
  }

  @Override
  public void updateNumberType(final String number, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNumberType_2.acquire();
    int _argIndex = 1;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNumberType_2.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
