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
import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyPhoneNumberDao_Impl implements MyPhoneNumberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyPhoneNumber> __insertionAdapterOfMyPhoneNumber;

  private final EntityDeletionOrUpdateAdapter<MyPhoneNumber> __updateAdapterOfMyPhoneNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MyPhoneNumberDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPhoneNumber = new EntityInsertionAdapter<MyPhoneNumber>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `my_phone_number` (`number`,`name`,`number_type`,`category`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MyPhoneNumber entity) {
        stmt.bindString(1, entity.getNumber());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getCategory());
        stmt.bindLong(5, entity.getId());
      }
    };
    this.__updateAdapterOfMyPhoneNumber = new EntityDeletionOrUpdateAdapter<MyPhoneNumber>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `my_phone_number` SET `number` = ?,`name` = ?,`number_type` = ?,`category` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MyPhoneNumber entity) {
        stmt.bindString(1, entity.getNumber());
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getCategory());
        stmt.bindLong(5, entity.getId());
        stmt.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM my_phone_number WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final MyPhoneNumber myPhoneNumber, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfMyPhoneNumber.insertAndReturnId(myPhoneNumber);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final MyPhoneNumber myPhoneNumber, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMyPhoneNumber.handle(myPhoneNumber);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object findByNumber(final String number, final Continuation<? super MyPhoneNumber> $completion) {
    final String _sql = "SELECT * FROM my_phone_number WHERE number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, number);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MyPhoneNumber>() {
      @Override
      @Nullable
      public MyPhoneNumber call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfMyPhoneNumber(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Maybe<MyPhoneNumber> find(final String number, final int numberTypeAllow, final int numberTypeDeny) {
    final String _sql = "SELECT * FROM my_phone_number WHERE number = ? AND number_type IN (?, ?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, number);
    _statement.bindLong(2, numberTypeAllow);
    _statement.bindLong(3, numberTypeDeny);
    return Maybe.fromCallable(new Callable<MyPhoneNumber>() {
      @Override
      @Nullable
      public MyPhoneNumber call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfMyPhoneNumber(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<MyPhoneNumber>> $completion) {
    final String _sql = "SELECT * FROM my_phone_number ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MyPhoneNumber>>() {
      @Override
      @NonNull
      public List<MyPhoneNumber> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MyPhoneNumber> _result = new ArrayList<MyPhoneNumber>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityOfMyPhoneNumber(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM my_phone_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Single<Integer> countByType(final int numberType) {
    final String _sql = "SELECT COUNT(*) FROM my_phone_number WHERE number_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, numberType);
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
  public Object getById(final int id, final Continuation<? super MyPhoneNumber> $completion) {
    final String _sql = "SELECT * FROM my_phone_number WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MyPhoneNumber>() {
      @Override
      @Nullable
      public MyPhoneNumber call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfMyPhoneNumber(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByType(final int numberType, final Continuation<? super List<MyPhoneNumber>> $completion) {
    final String _sql = "SELECT * FROM my_phone_number WHERE number_type = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, numberType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MyPhoneNumber>>() {
      @Override
      @NonNull
      public List<MyPhoneNumber> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MyPhoneNumber> _result = new ArrayList<MyPhoneNumber>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityOfMyPhoneNumber(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  private MyPhoneNumber __entityOfMyPhoneNumber(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "number_type");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    return new MyPhoneNumber(
        _cursor.getString(_cursorIndexOfNumber),
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
        _cursor.getInt(_cursorIndexOfNumberType),
        _cursor.getInt(_cursorIndexOfCategory),
        _cursor.getLong(_cursorIndexOfId));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
