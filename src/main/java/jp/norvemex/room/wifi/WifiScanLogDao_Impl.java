package jp.norvemex.room.wifi;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiScanLogDao_Impl extends WifiScanLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WifiScanLog> __insertionAdapterOfWifiScanLog_REPLACE;

  private final EntityDeletionOrUpdateAdapter<WifiScanLog> __deletionAdapterOfWifiScanLog;

  private final EntityDeletionOrUpdateAdapter<WifiScanLog> __updateAdapterOfWifiScanLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  public WifiScanLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiScanLog_REPLACE = new EntityInsertionAdapter<WifiScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wifi_scan_logs` (`_id`,`riskLevel`,`riskFoundTime`,`riskType`,`updateTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WifiScanLog entity) {
        stmt.bindLong(1, entity.getUid());
        if (entity.getRiskLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, entity.getRiskLevel());
        }
        if (entity.getRiskFoundTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.getRiskFoundTime());
        }
        if (entity.getRiskType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getRiskType());
        }
        final int _tmp5 = entity.getUnread() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
      }
    };
    this.__deletionAdapterOfWifiScanLog = new EntityDeletionOrUpdateAdapter<WifiScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `wifi_scan_logs` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WifiScanLog entity) {
        stmt.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfWifiScanLog = new EntityDeletionOrUpdateAdapter<WifiScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `wifi_scan_logs` SET `_id` = ?,`riskLevel` = ?,`riskFoundTime` = ?,`riskType` = ?,`updateTime` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final WifiScanLog entity) {
        stmt.bindLong(1, entity.getUid());
        if (entity.getRiskLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, entity.getRiskLevel());
        }
        if (entity.getRiskFoundTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.getRiskFoundTime());
        }
        if (entity.getRiskType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getRiskType());
        }
        final int _tmp5 = entity.getUnread() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
        stmt.bindLong(6, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM wifi_scan_logs WHERE riskFoundTime < ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final WifiScanLog... log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWifiScanLog_REPLACE.insertAndReturnIdsList(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WifiScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWifiScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WifiScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWifiScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<WifiScanLog>> getAllThreatLog() {
    final String _sql = "SELECT * FROM wifi_scan_logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"wifi_scan_logs"}, false, new Callable<List<WifiScanLog>>() {
      @Override
      @Nullable
      public List<WifiScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
          final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
          final int _cursorIndexOfRiskType = CursorUtil.getColumnIndexOrThrow(_cursor, "riskType");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<WifiScanLog> _result = new ArrayList<WifiScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WifiScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final Integer _tmpRiskLevel;
            if (_cursor.isNull(_cursorIndexOfRiskLevel)) {
              _tmpRiskLevel = null;
            } else {
              _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
            }
            final Long _tmpRiskFoundTime;
            if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
              _tmpRiskFoundTime = null;
            } else {
              _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
            }
            final Integer _tmpRiskType;
            if (_cursor.isNull(_cursorIndexOfRiskType)) {
              _tmpRiskType = null;
            } else {
              _tmpRiskType = _cursor.getInt(_cursorIndexOfRiskType);
            }
            final boolean _tmpUnread;
            final int _tmp_unread;
            _tmp_unread = _cursor.getInt(_cursorIndexOfUnread);
            _tmpUnread = _tmp_unread != 0;
            _item = new WifiScanLog(_tmpUid,_tmpRiskLevel,_tmpRiskFoundTime,_tmpRiskType,_tmpUnread);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<WifiScanLog> getLatest() {
    final String _sql = "SELECT * FROM wifi_scan_logs order by riskFoundTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"wifi_scan_logs"}, false, new Callable<WifiScanLog>() {
      @Override
      @Nullable
      public WifiScanLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
          final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
          final int _cursorIndexOfRiskType = CursorUtil.getColumnIndexOrThrow(_cursor, "riskType");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final WifiScanLog _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final Integer _tmpRiskLevel;
            if (_cursor.isNull(_cursorIndexOfRiskLevel)) {
              _tmpRiskLevel = null;
            } else {
              _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
            }
            final Long _tmpRiskFoundTime;
            if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
              _tmpRiskFoundTime = null;
            } else {
              _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
            }
            final Integer _tmpRiskType;
            if (_cursor.isNull(_cursorIndexOfRiskType)) {
              _tmpRiskType = null;
            } else {
              _tmpRiskType = _cursor.getInt(_cursorIndexOfRiskType);
            }
            final boolean _tmpUnread;
            final int _tmp_unread;
            _tmp_unread = _cursor.getInt(_cursorIndexOfUnread);
            _tmpUnread = _tmp_unread != 0;
            _result = new WifiScanLog(_tmpUid,_tmpRiskLevel,_tmpRiskFoundTime,_tmpRiskType,_tmpUnread);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
