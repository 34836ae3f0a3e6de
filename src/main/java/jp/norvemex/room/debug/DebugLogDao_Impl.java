package jp.norvemex.room.debug;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DebugLogDao_Impl extends DebugLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DebugLog> __insertionAdapterOfDebugLog;

  private final EntityDeletionOrUpdateAdapter<DebugLog> __updateAdapterOfDebugLog;

  private final EntityDeletionOrUpdateAdapter<DebugLog> __deletionAdapterOfDebugLog;

  public DebugLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugLog = new EntityInsertionAdapter<DebugLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `DebugLog` (`_id`,`data`,`category`,`created_at`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final DebugLog entity) {
        stmt.bindLong(1, entity.get_id());
        stmt.bindString(2, entity.getData());
        stmt.bindLong(3, entity.getCategory());
        stmt.bindLong(4, entity.getCreated_at());
      }
    };
    this.__updateAdapterOfDebugLog = new EntityDeletionOrUpdateAdapter<DebugLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `DebugLog` SET `_id` = ?,`data` = ?,`category` = ?,`created_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final DebugLog entity) {
        stmt.bindLong(1, entity.get_id());
        stmt.bindString(2, entity.getData());
        stmt.bindLong(3, entity.getCategory());
        stmt.bindLong(4, entity.getCreated_at());
        stmt.bindLong(5, entity.get_id());
      }
    };
    this.__deletionAdapterOfDebugLog = new EntityDeletionOrUpdateAdapter<DebugLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DebugLog` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final DebugLog entity) {
        stmt.bindLong(1, entity.get_id());
      }
    };
  }

  @Override
  public long insert(final DebugLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDebugLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DebugLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDebugLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DebugLog> getAllDebugLog() {
    final String _sql = "select * from DebugLog order by _id limit 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final List<DebugLog> _result = new ArrayList<DebugLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DebugLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item = new DebugLog(_tmpId,_tmpData,_tmpCategory,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DebugLog> getLicenseDebugLog() {
    final String _sql = "select * from DebugLog where category = 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final List<DebugLog> _result = new ArrayList<DebugLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DebugLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item = new DebugLog(_tmpId,_tmpData,_tmpCategory,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final DebugLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDebugLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
