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
public final class SpamCallDao_Impl extends SpamCallDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SpamCallLog> __insertionAdapterOfSpamCallLog_REPLACE;

  private final EntityDeletionOrUpdateAdapter<SpamCallLog> __updateAdapterOfSpamCallLog_REPLACE;

  private final EntityDeletionOrUpdateAdapter<SpamCallLog> __deletionAdapterOfSpamCallLog;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  public SpamCallDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpamCallLog_REPLACE = new EntityInsertionAdapter<SpamCallLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `spamcall_table` (`_id`,`name`,`numberType`,`timestampMills`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SpamCallLog entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getTimestampMills());
      }
    };
    this.__updateAdapterOfSpamCallLog_REPLACE = new EntityDeletionOrUpdateAdapter<SpamCallLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `spamcall_table` SET `_id` = ?,`name` = ?,`numberType` = ?,`timestampMills` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SpamCallLog entity) {
        stmt.bindLong(1, entity.get_id());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getTimestampMills());
        stmt.bindLong(5, entity.get_id());
      }
    };
    this.__deletionAdapterOfSpamCallLog = new EntityDeletionOrUpdateAdapter<SpamCallLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `spamcall_table` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final SpamCallLog entity) {
        stmt.bindLong(1, entity.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM spamcall_table WHERE (_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE from spamcall_table where (timestampMills <= ?)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SpamCallLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSpamCallLog_REPLACE.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SpamCallLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSpamCallLog_REPLACE.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SpamCallLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpamCallLog.handle(log);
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
  public List<SpamCallLog> loadLog(final long id) {
    final String _sql = "SELECT * from spamcall_table WHERE(_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final List<SpamCallLog> _result = new ArrayList<SpamCallLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpamCallLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SpamCallLog(_tmpId,_tmpName,_tmpNumberType,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SpamCallLog> getAllLog() {
    final String _sql = "SELECT * from spamcall_table ORDER BY timestampMills DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final List<SpamCallLog> _result = new ArrayList<SpamCallLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpamCallLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SpamCallLog(_tmpId,_tmpName,_tmpNumberType,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SpamCallLog> findHistoryByPeriod(final long timestamp) {
    final String _sql = "SELECT * from spamcall_table where (timestampMills >= ?) ORDER BY timestampMills DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final List<SpamCallLog> _result = new ArrayList<SpamCallLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpamCallLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SpamCallLog(_tmpId,_tmpName,_tmpNumberType,_tmpTimestampMills);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SpamCallLog> getLogById(final long id) {
    final String _sql = "SELECT * from spamcall_table where (_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final List<SpamCallLog> _result = new ArrayList<SpamCallLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SpamCallLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumberType;
        _tmpNumberType = _cursor.getInt(_cursorIndexOfNumberType);
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        _item = new SpamCallLog(_tmpId,_tmpName,_tmpNumberType,_tmpTimestampMills);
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
    final String _sql = "SELECT Count(_id) FROM spamcall_table ";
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
