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
import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorLogDao_Impl implements ErrorLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorLog> __insertionAdapterOfErrorLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteErrorLogs;

  private final SharedSQLiteStatement __preparedStmtOfClearErrorLogs;

  public ErrorLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorLog = new EntityInsertionAdapter<ErrorLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `error_log` (`code`,`detail`,`created`,`rowId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final ErrorLog entity) {
        stmt.bindLong(1, entity.getCode());
        stmt.bindString(2, entity.getDetail());
        stmt.bindLong(3, entity.getCreated());
        stmt.bindLong(4, entity.getRowId());
      }
    };
    this.__preparedStmtOfDeleteErrorLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM error_log WHERE rowId NOT IN (SELECT rowId FROM error_log ORDER BY rowId DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearErrorLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM error_log";
        return _query;
      }
    };
  }

  @Override
  public Single<Integer> countErrorLogs() {
    final String _sql = "SELECT COUNT(*) FROM error_log";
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
  public void deleteErrorLogs(final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteErrorLogs.acquire();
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
      __preparedStmtOfDeleteErrorLogs.release(_stmt);
    }
  }

  @Override
  public void addErrorLog(final ErrorLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfErrorLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearErrorLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearErrorLogs.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearErrorLogs.release(_stmt);
    }
  }

  @Override
  public Single<List<ErrorLog>> getErrorLogs() {
    final String _sql = "SELECT * FROM error_log ORDER BY rowId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ErrorLog>>() {
      @Override
      @NonNull
      public List<ErrorLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<ErrorLog> _result = new ArrayList<ErrorLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ErrorLog _item = new ErrorLog(_cursor.getInt(_cursorIndexOfCode), _cursor.getString(_cursorIndexOfDetail), _cursor.getLong(_cursorIndexOfCreated));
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
