package jp.norvemex.room.wifi;

import android.database.Cursor;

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

@SuppressWarnings("unchecked")
public final class WifiScanLogDao_Impl extends WifiScanLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WifiScanLog> __insertionAdapterOfWifiScanLog;

  private final EntityDeletionOrUpdateAdapter<WifiScanLog> __deletionAdapterOfWifiScanLog;

  private final EntityDeletionOrUpdateAdapter<WifiScanLog> __updateAdapterOfWifiScanLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  public WifiScanLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiScanLog = new EntityInsertionAdapter<WifiScanLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wifi_scan_logs` (`_id`,`riskLevel`,`riskFoundTime`,`riskType`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiScanLog value) {
        stmt.bindLong(1, value.getUid());
        if (value.getRiskLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRiskLevel());
        }
        if (value.getRiskFoundTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRiskFoundTime());
        }
        if (value.getRiskType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRiskType());
        }
        final int _tmp;
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfWifiScanLog = new EntityDeletionOrUpdateAdapter<WifiScanLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wifi_scan_logs` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiScanLog value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfWifiScanLog = new EntityDeletionOrUpdateAdapter<WifiScanLog>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `wifi_scan_logs` SET `_id` = ?,`riskLevel` = ?,`riskFoundTime` = ?,`riskType` = ?,`updateTime` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiScanLog value) {
        stmt.bindLong(1, value.getUid());
        if (value.getRiskLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRiskLevel());
        }
        if (value.getRiskFoundTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRiskFoundTime());
        }
        if (value.getRiskType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRiskType());
        }
        final int _tmp;
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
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
      List<Long> _result = __insertionAdapterOfWifiScanLog.insertAndReturnIdsList(log);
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
  public LiveData<List<WifiScanLog>> getAllThreatLog() {
    final String _sql = "SELECT * FROM wifi_scan_logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_scan_logs"}, false, new Callable<List<WifiScanLog>>() {
      @Override
      public List<WifiScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<WifiScanLog> _result = new ArrayList<WifiScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_WifiScanLog(_cursor));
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
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_scan_logs"}, false, new Callable<WifiScanLog>() {
      @Override
      public WifiScanLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final WifiScanLog _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_WifiScanLog(_cursor);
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

  private WifiScanLog __entityCursorConverter_WifiScanLog(Cursor cursor) {
    final WifiScanLog _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(cursor, "riskLevel");
    final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(cursor, "riskFoundTime");
    final int _cursorIndexOfRiskType = CursorUtil.getColumnIndexOrThrow(cursor, "riskType");
    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final Integer _tmpRiskLevel;
    if (cursor.isNull(_cursorIndexOfRiskLevel)) {
      _tmpRiskLevel = null;
    } else {
      _tmpRiskLevel = cursor.getInt(_cursorIndexOfRiskLevel);
    }
    final Long _tmpRiskFoundTime;
    if (cursor.isNull(_cursorIndexOfRiskFoundTime)) {
      _tmpRiskFoundTime = null;
    } else {
      _tmpRiskFoundTime = cursor.getLong(_cursorIndexOfRiskFoundTime);
    }
    final Integer _tmpRiskType;
    if (cursor.isNull(_cursorIndexOfRiskType)) {
      _tmpRiskType = null;
    } else {
      _tmpRiskType = cursor.getInt(_cursorIndexOfRiskType);
    }
    final boolean _tmpUnread;
    final int _tmp;
    _tmp = cursor.getInt(_cursorIndexOfUnread);
    _tmpUnread = _tmp != 0;
    _entity = new WifiScanLog(_tmpUid,_tmpRiskLevel,_tmpRiskFoundTime,_tmpRiskType,_tmpUnread);
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
