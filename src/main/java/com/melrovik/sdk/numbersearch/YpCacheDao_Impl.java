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
import com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YpCacheDao_Impl implements YpCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<YpCache> __insertionAdapterOfYpCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public YpCacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYpCache = new EntityInsertionAdapter<YpCache>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `yp_cache` (`normalizedNumber`,`name`,`found`,`modified`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final YpCache entity) {
        stmt.bindString(1, entity.getNormalizedNumber());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getFound() ? 1 : 0);
        stmt.bindLong(4, entity.getModified());
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM yp_cache WHERE modified < ?";
        return _query;
      }
    };
  }

  @Override
  public Maybe<YpCache> findYellowPage(final String number, final long limit) {
    final String _sql = "SELECT * FROM yp_cache WHERE normalizedNumber = ? AND modified >= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, number);
    _statement.bindLong(2, limit);
    return Maybe.fromCallable(new Callable<YpCache>() {
      @Override
      @Nullable
      public YpCache call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNormalizedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFound = CursorUtil.getColumnIndexOrThrow(_cursor, "found");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          if (_cursor.moveToFirst()) {
            return new YpCache(
                _cursor.getString(_cursorIndexOfNormalizedNumber),
                _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
                _cursor.getInt(_cursorIndexOfFound) != 0,
                _cursor.getLong(_cursorIndexOfModified));
          }
          return null;
        } finally {
          _cursor.close();
        }
      }
    });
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
  public void insert(final YpCache... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYpCache.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> count() {
    final String _sql = "SELECT COUNT(*) FROM yp_cache";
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
