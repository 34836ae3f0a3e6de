package com.melrovik.sdk.numbersearch;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melrovik.sdk.numbersearch.repository.calllog.CallLog;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallLogDao_Impl implements CallLogDao {
  private static final String BLOCKED = "numberType IN (1, 2, 5) AND ";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallLog> __insertionAdapterOfCallLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfAddCallLog;

  public CallLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallLog = new EntityInsertionAdapter<CallLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `call_log` (`number`,`callType`,`numberType`,`name`,`duration`,`isSendable`,`datetime`,`rowId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CallLog entity) {
        stmt.bindString(1, entity.getNumber());
        stmt.bindLong(2, entity.getCallType());
        stmt.bindLong(3, entity.getNumberType());
        if (entity.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getName());
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.isSendable() ? 1 : 0);
        stmt.bindLong(7, entity.getDatetime());
        stmt.bindLong(8, entity.getRowId());
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM call_log WHERE datetime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddCallLog = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE call_log SET duration = ? WHERE rowId = (SELECT MAX(rowId) FROM call_log WHERE number = ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertCallLog(final CallLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOlderThan(final long limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    _stmt.bindLong(1, limit);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public void addCallLog(final String number, final int duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddCallLog.acquire();
    _stmt.bindLong(1, duration);
    _stmt.bindString(2, number);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfAddCallLog.release(_stmt);
    }
  }

  @Override
  public Single<Integer> getCallCount() {
    final String _sql = "SELECT COUNT(*) FROM call_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<CallLog>> getCallLogs(final long from, final long to) {
    return __query("", from, to, "ASC", null);
  }

  @Override
  public Single<List<CallLog>> getCallLogsWithLimit(final long from, final long to, final int limit) {
    return __query(BLOCKED, from, to, "ASC", limit);
  }

  @Override
  public Single<List<CallLog>> getIncomingCallLogs(final long from, final long to) {
    return __query(BLOCKED, from, to, "ASC", null);
  }

  @Override
  public Single<List<CallLog>> getIncomingCallLogsWithLimit(final long from, final long to,
      final int limit) {
    return __query("", from, to, "DESC", limit);
  }

  @Override
  public Single<List<CallLog>> getOutgoingCallLogs(final long from, final long to) {
    return __query("", from, to, "DESC", null);
  }

  @Override
  public Single<List<CallLog>> getOutgoingCallLogsWithLimit(final long from, final long to,
      final int limit) {
    return __query(BLOCKED, from, to, "DESC", limit);
  }

  @Override
  public Single<List<CallLog>> getMissedCallLogs(final long from, final long to) {
    return __query(BLOCKED, from, to, "DESC", null);
  }

  @Override
  public Single<List<CallLog>> getMissedCallLogsWithLimit(final long from, final long to,
      final int limit) {
    return __query("", from, to, "ASC", limit);
  }

  @Override
  public Single<List<CallLog>> getRejectedCallLogs(final long from, final long to) {
    return __query("", from, to, "ASC", null);
  }

  private Single<List<CallLog>> __query(final String filter, final long from, final long to,
      final String order, final Integer limit) {
    final String _sql = "SELECT * FROM call_log WHERE " + filter + "datetime BETWEEN ? AND ? ORDER BY datetime " + order + (limit == null ? "" : " LIMIT ?");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, limit == null ? 2 : 3);
    _statement.bindLong(1, from);
    _statement.bindLong(2, to);
    if (limit != null) {
      _statement.bindLong(3, limit);
    }
    return Single.fromCallable(new Callable<List<CallLog>>() {
      @Override
      @NonNull
      public List<CallLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
          final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfIsSendable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSendable");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CallLog _item = new CallLog(
                _cursor.getString(_cursorIndexOfNumber),
                _cursor.getInt(_cursorIndexOfCallType),
                _cursor.getInt(_cursorIndexOfNumberType),
                _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
                _cursor.getInt(_cursorIndexOfDuration),
                _cursor.getInt(_cursorIndexOfIsSendable) != 0,
                _cursor.getLong(_cursorIndexOfDatetime));
            _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
