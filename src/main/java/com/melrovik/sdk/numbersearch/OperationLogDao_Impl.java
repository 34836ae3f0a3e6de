package com.melrovik.sdk.numbersearch;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OperationLogDao_Impl implements OperationLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OperationLog> __insertionAdapterOfOperationLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSendLogs;

  public OperationLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationLog = new EntityInsertionAdapter<OperationLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `operation_log` (`number`,`reason`,`type`,`datetime`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final OperationLog entity) {
        stmt.bindString(1, entity.getNumber());
        stmt.bindLong(2, entity.getReason());
        stmt.bindString(3, entity.getType());
        stmt.bindLong(4, entity.getDatetime());
        stmt.bindLong(5, entity.getRowId());
      }
    };
    this.__preparedStmtOfDeleteSendLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM operation_log WHERE datetime < ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteSendLogs(final long limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSendLogs.acquire();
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
      __preparedStmtOfDeleteSendLogs.release(_stmt);
    }
  }

  @Override
  public Single<List<OperationLog>> getLogsToSend(final long from, final long to) {
    final String _sql = "SELECT * FROM operation_log WHERE datetime BETWEEN ? AND ? ORDER BY datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, from);
    _statement.bindLong(2, to);
    return Single.fromCallable(new Callable<List<OperationLog>>() {
      @Override
      @NonNull
      public List<OperationLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<OperationLog> _result = new ArrayList<OperationLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OperationLog _item = new OperationLog(_cursor.getString(_cursorIndexOfNumber), _cursor.getInt(_cursorIndexOfReason), _cursor.getString(_cursorIndexOfType), _cursor.getLong(_cursorIndexOfDatetime));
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

  @Override
  public Object insert(final OperationLog log, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfOperationLog.insertAndReturnId(log);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
