package jp.norvemex.room;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanLogDao_Impl extends ScanLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScanLog> __insertionAdapterOfScanLog;

  private final EntityDeletionOrUpdateAdapter<ScanLog> __deletionAdapterOfScanLog;

  private final EntityDeletionOrUpdateAdapter<ScanLog> __updateAdapterOfScanLog;

  public ScanLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanLog = new EntityInsertionAdapter<ScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `scanlog` (`uid`,`type`,`scanResult`,`scanTime`,`virus_scan_id`,`wifi_scan_id`,`sagiwall_id`,`spammessage_id`,`spamcall_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ScanLog entity) {
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getScanResult());
        if (entity.getScanTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getScanTime());
        }
        if (entity.getVirus_scan_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getVirus_scan_id());
        }
        if (entity.getWifi_scan_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, entity.getWifi_scan_id());
        }
        if (entity.getSagiwall_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getSagiwall_id());
        }
        if (entity.getSpammessage_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, entity.getSpammessage_id());
        }
        if (entity.getSpamcall_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, entity.getSpamcall_id());
        }
      }
    };
    this.__deletionAdapterOfScanLog = new EntityDeletionOrUpdateAdapter<ScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `scanlog` WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ScanLog entity) {
        stmt.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfScanLog = new EntityDeletionOrUpdateAdapter<ScanLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `scanlog` SET `uid` = ?,`type` = ?,`scanResult` = ?,`scanTime` = ?,`virus_scan_id` = ?,`wifi_scan_id` = ?,`sagiwall_id` = ?,`spammessage_id` = ?,`spamcall_id` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ScanLog entity) {
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getScanResult());
        if (entity.getScanTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getScanTime());
        }
        if (entity.getVirus_scan_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getVirus_scan_id());
        }
        if (entity.getWifi_scan_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, entity.getWifi_scan_id());
        }
        if (entity.getSagiwall_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getSagiwall_id());
        }
        if (entity.getSpammessage_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, entity.getSpammessage_id());
        }
        if (entity.getSpamcall_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, entity.getSpamcall_id());
        }
        stmt.bindLong(10, entity.getUid());
      }
    };
  }

  @Override
  public LiveData<ScanLog> getLatestLog() {
    final String _sql = "SELECT * FROM scanlog ORDER BY uid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<ScanLog>() {
      @Override
      @Nullable
      public ScanLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final ScanLog _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _result = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<List<ScanLog>> getThreatLog(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countAllThreatLog() {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanResult = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> getScanVirusScan(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<List<ScanLog>> fetchScanLog(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countVirusScan(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<Long> countScanWifiCheck(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchScanSpamCall(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countScanSpamCall(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchScanSpamMessage(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countScanSpamMessage(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchScanWifiCheck(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<List<ScanLog>> fetchScanSagiwall(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countScanSagiwall(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<Long> countThreatVirusScan(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=1 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchThreatWifiCheck(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=2 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countThreatWifiCheck(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=2 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchThreatSpamCall(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=4 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countThreatSpamCall(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=4 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchThreatSpamMessage(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=5 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countThreatSpamMessage(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=5 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchThreatSagiwall(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=3 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<Long> countThreatSagiwall(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=3 AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> getThreatLogVirusScan(final long from, final long to) {
    final String _sql = "SELECT * FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND type=1 AND scanResult=1 ORDER BY scanTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<List<ScanLog>> getAllLog() {
    final String _sql = "SELECT * FROM scanlog ORDER BY scanTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public LiveData<List<ScanLog>> getAllThreatLog() {
    final String _sql = "SELECT * FROM scanlog WHERE scanResult = 1 ORDER BY scanTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public long countThreatVirusScan() {
    final String _sql = "SELECT count(*) FROM scanlog WHERE type=1 AND scanResult=1";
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
  public long countUnreadWifiThreat() {
    final String _sql = "SELECT count(*) FROM scanlog WHERE type=2 AND scanResult=1";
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
  public long countUnreadVirusScanThreat() {
    final String _sql = "SELECT count(*) FROM scanlog WHERE type=1 AND scanResult=1";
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
  public LiveData<Long> countAllScan(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<Long> countAllThreat(final long from, final long to) {
    final String _sql = "SELECT count(*) FROM scanlog WHERE scanTime >= ? AND scanTime <= ? AND scanResult=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
  public LiveData<List<ScanLog>> fetchUnreadWifiAndVirusThreatLogs() {
    final String _sql = "SELECT * FROM scanlog WHERE type=1 OR type=2 ORDER BY scanTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"scanlog"}, false, new Callable<List<ScanLog>>() {
      @Override
      @Nullable
      public List<ScanLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScanResult = CursorUtil.getColumnIndexOrThrow(_cursor, "scanResult");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTime");
          final int _cursorIndexOfVirusScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "virus_scan_id");
          final int _cursorIndexOfWifiScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_scan_id");
          final int _cursorIndexOfSagiwallId = CursorUtil.getColumnIndexOrThrow(_cursor, "sagiwall_id");
          final int _cursorIndexOfSpammessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "spammessage_id");
          final int _cursorIndexOfSpamcallId = CursorUtil.getColumnIndexOrThrow(_cursor, "spamcall_id");
          final List<ScanLog> _result = new ArrayList<ScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpScanResult;
            _tmpScanResult = _cursor.getInt(_cursorIndexOfScanResult);
            final Long _tmpScanTime;
            if (_cursor.isNull(_cursorIndexOfScanTime)) {
              _tmpScanTime = null;
            } else {
              _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            }
            final Long _tmpVirusScanId;
            if (_cursor.isNull(_cursorIndexOfVirusScanId)) {
              _tmpVirusScanId = null;
            } else {
              _tmpVirusScanId = _cursor.getLong(_cursorIndexOfVirusScanId);
            }
            final Long _tmpWifiScanId;
            if (_cursor.isNull(_cursorIndexOfWifiScanId)) {
              _tmpWifiScanId = null;
            } else {
              _tmpWifiScanId = _cursor.getLong(_cursorIndexOfWifiScanId);
            }
            final Long _tmpSagiwallId;
            if (_cursor.isNull(_cursorIndexOfSagiwallId)) {
              _tmpSagiwallId = null;
            } else {
              _tmpSagiwallId = _cursor.getLong(_cursorIndexOfSagiwallId);
            }
            final Long _tmpSpammessageId;
            if (_cursor.isNull(_cursorIndexOfSpammessageId)) {
              _tmpSpammessageId = null;
            } else {
              _tmpSpammessageId = _cursor.getLong(_cursorIndexOfSpammessageId);
            }
            final Long _tmpSpamcallId;
            if (_cursor.isNull(_cursorIndexOfSpamcallId)) {
              _tmpSpamcallId = null;
            } else {
              _tmpSpamcallId = _cursor.getLong(_cursorIndexOfSpamcallId);
            }
            _item = new ScanLog(_tmpUid,_tmpType,_tmpScanResult,_tmpScanTime,_tmpVirusScanId,_tmpWifiScanId,_tmpSagiwallId,_tmpSpammessageId,_tmpSpamcallId);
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
  public void insert(final ScanLog... log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScanLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScanLog.handle(log);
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
