/*
 * Stores and reads VirusScanLog rows in the SQLite table virus_scan_logs through a Room
 * RoomDatabase. The constructor builds three entity adapters and one shared statement, all tied to
 * the same database. insert, delete, update and deleteLogs each run one of these inside its own
 * transaction, which commits only when the statement returns without throwing. The synchronous
 * readers acquire a RoomSQLiteQuery, run it with DBUtil.query, map each cursor row to a
 * VirusScanLog by column name, and close the cursor and release the query in finally blocks.
 * getAllThreatLog and getLatest give their query to the invalidation tracker, which reruns it as
 * LiveData when the table changes.
 */
package jp.norvemex.room.virusscan;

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

/**
 * Every synchronous method calls assertNotSuspendingTransaction before it touches a statement or
 * cursor. The two LiveData methods skip that check at call time, because their queries run later,
 * whenever the invalidation tracker chooses. The entity's unread flag is kept in the column named
 * updateTime, both when the binders write it and when the readers map it back.
 */
@SuppressWarnings("unchecked")
public final class VirusScanLogDao_Impl extends VirusScanLogDao {
  /**
   * Every query and write below goes through this database. Write methods open their own
   * transaction on it. Read methods rely on it for the cursor and for tracking changes to
   * "virus_scan_logs".
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, binding all thirteen columns in the order of its
   * column list. Only insert uses it.
   */
  private final EntityInsertionAdapter<VirusScanLog> __insertionAdapterOfVirusScanLog;

  /**
   * Deletes by _id alone. Every other field of the entity passed in is ignored, so a stale copy
   * with the right uid still removes the row. Only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter<VirusScanLog> __deletionAdapterOfVirusScanLog;

  /**
   * Rewrites every column of the row whose _id equals the entity's uid, and _id itself is set to
   * that same value. Only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<VirusScanLog> __updateAdapterOfVirusScanLog;

  /**
   * Holds the DELETE by found time, so deleteLogs can reuse one prepared statement across calls.
   * Each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  /**
   * Only stores the database and builds the adapter objects. No SQL runs here; each statement is
   * prepared from its createQuery text when it is first used.
   */
  public VirusScanLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVirusScanLog = new EntityInsertionAdapter<VirusScanLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of a uid of 0, so SQLite picks the key for a rowid
        // primary key. Any other uid is written as given, and OR REPLACE then swaps out an
        // existing row with that _id instead of failing. Example: uid 0 gives a new row whose id
        // comes back from insert, while uid 7 overwrites whatever row 7 held.
        return "INSERT OR REPLACE INTO `virus_scan_logs` (`_id`,`type`,`pkgName`,`filePath`,`threatName`,`riskLevel`,`threatType`,`threatVariant`,`riskFoundTime`,`updateTime`,`isResolve`,`appName`,`appVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VirusScanLog value) {
        // Bind positions 1 to 13 must follow the column list in createQuery exactly. Moving a
        // column in one place without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getType());
        // Each nullable string is checked first, so a Java null becomes SQL NULL through bindNull
        // rather than going to bindString.
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getThreatName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreatName());
        }
        // riskLevel and threatType are primitives, so they are bound directly with no null case.
        stmt.bindLong(6, value.getRiskLevel());
        stmt.bindLong(7, value.getThreatType());
        if (value.getThreatVariant() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThreatVariant());
        }
        // riskFoundTime is a boxed Long, and null is stored as NULL. Such rows are never removed
        // by deleteLogs, and they sort after every real time in the DESC queries.
        if (value.getRiskFoundTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRiskFoundTime());
        }
        final int _tmp;
        // The unread flag is written as 1 for true and 0 for false into the updateTime column.
        // countUnreadLogs counts exactly the rows holding 1 there.
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        // isResolve is stored as 1 or 0. Most readers filter on isResolve = 0 to pick unresolved
        // entries, so writing true here hides the row from them.
        _tmp_1 = value.isResolve() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getAppName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppVersion());
        }
      }
    };
    this.__deletionAdapterOfVirusScanLog = new EntityDeletionOrUpdateAdapter<VirusScanLog>(__db) {
      @Override
      public String createQuery() {
        // The single parameter is the key. A uid that matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `virus_scan_logs` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VirusScanLog value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfVirusScanLog = new EntityDeletionOrUpdateAdapter<VirusScanLog>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint failure abort this statement and throw. The enclosing
        // transaction in update is then never marked successful. A uid with no matching row
        // updates nothing, silently.
        return "UPDATE OR ABORT `virus_scan_logs` SET `_id` = ?,`type` = ?,`pkgName` = ?,`filePath` = ?,`threatName` = ?,`riskLevel` = ?,`threatType` = ?,`threatVariant` = ?,`riskFoundTime` = ?,`updateTime` = ?,`isResolve` = ?,`appName` = ?,`appVersion` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VirusScanLog value) {
        // Positions 1 to 13 follow the SET list and match the insertion binder one for one.
        // Position 14, further down, is the WHERE key.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getType());
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getThreatName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreatName());
        }
        stmt.bindLong(6, value.getRiskLevel());
        stmt.bindLong(7, value.getThreatType());
        if (value.getThreatVariant() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThreatVariant());
        }
        if (value.getRiskFoundTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRiskFoundTime());
        }
        final int _tmp;
        // As in the insertion binder, the unread flag goes into updateTime as 1 or 0.
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isResolve() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getAppName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppVersion());
        }
        // The uid is bound a second time for the WHERE clause, so the row is found and rewritten
        // under the same key.
        stmt.bindLong(14, value.getUid());
      }
    };
    // Takes one parameter, the cutoff time, which deleteLogs binds on each call.
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // NULL found times never match a comparison, so those rows survive.
        final String _query = "DELETE FROM virus_scan_logs WHERE riskFoundTime < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction and returns the row id of each, in argument
   * order. If any single insert throws, endTransaction rolls back the whole batch and the
   * exception reaches the caller, so no partial batch is stored.
   */
  @Override
  public List<Long> insert(final VirusScanLog... log) {
    // Runs before beginTransaction, so a call made inside a suspending transaction fails before
    // this method opens anything.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfVirusScanLog.insertAndReturnIdsList(log);
      // Marking success before endTransaction is what commits. When an exception skips this line,
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both normal return and exception, so the transaction opened above is always
      // closed.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose _id equals log.getUid(). The count that handle returns is discarded, so
   * a caller cannot tell whether any row was removed.
   */
  @Override
  public void delete(final VirusScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVirusScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row with the same _id from every field of log. The row count from handle
   * is discarded, so an update that hit no row looks the same as one that did.
   */
  @Override
  public void update(final VirusScanLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVirusScanLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose riskFoundTime is strictly less than to, and returns how many went.
   * Example: with stored times 100, 200 and NULL, to = 200 removes only the row at 100 and returns
   * 1.
   */
  @Override
  public int deleteLogs(final long to) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. The value bound
    // here stays in place until the statement is released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, to);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and that number becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on both paths, which returns the statement to its
      // shared slot so the next deleteLogs call can reuse it.
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that reruns the query whenever "virus_scan_logs" changes, newest found time
   * first. The query runs outside a transaction because the second argument is false.
   */
  @Override
  public LiveData<List<VirusScanLog>> getAllThreatLog() {
    // The query has no parameters, so one statement object can serve every rerun without being
    // bound again.
    final String _sql = "SELECT * FROM virus_scan_logs where isResolve = 0 ORDER BY riskFoundTime DESC";
    // Acquired once per LiveData, not per run. It is released only in finalize below, because each
    // rerun of the Callable needs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names what the tracker watches. A write to virus_scan_logs through this
    // database marks the LiveData stale and causes call() to run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"virus_scan_logs"}, false, new Callable<List<VirusScanLog>>() {
      @Override
      public List<VirusScanLog> call() throws Exception {
        // The false argument reads the cursor in place rather than copying it first. The null
        // argument passes no cancellation signal, so a started run goes to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws when a name is missing from the result, so a schema without one of these
          // columns fails here and not partway through a row.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
          final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
          final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
          final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
          final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
          // The unread flag is read back from updateTime, the same column the binders write it to.
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          // getCount() only sizes the list in advance. Rows are still added one at a time by the
          // moveToNext loop, and an empty result leaves the list empty but not null.
          final List<VirusScanLog> _result = new ArrayList<VirusScanLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirusScanLog _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpPkgName;
            if (_cursor.isNull(_cursorIndexOfPkgName)) {
              _tmpPkgName = null;
            } else {
              _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpThreatName;
            if (_cursor.isNull(_cursorIndexOfThreatName)) {
              _tmpThreatName = null;
            } else {
              _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
            }
            final int _tmpRiskLevel;
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
            final int _tmpThreatType;
            _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
            final String _tmpThreatVariant;
            if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
              _tmpThreatVariant = null;
            } else {
              _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
            }
            final Long _tmpRiskFoundTime;
            // isNull is checked first, so a NULL time stays null in the boxed Long instead of
            // becoming a number.
            if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
              _tmpRiskFoundTime = null;
            } else {
              _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
            }
            final boolean _tmpUnread;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnread);
            // Any nonzero value counts as true, not only 1. A stored 2 would still read as unread
            // here.
            _tmpUnread = _tmp != 0;
            final boolean _tmpIsResolve;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
            _tmpIsResolve = _tmp_1 != 0;
            final String _tmpAppName;
            if (_cursor.isNull(_cursorIndexOfAppName)) {
              _tmpAppName = null;
            } else {
              _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            // The argument order matches the column order used by the binders. Swapping two
            // arguments of the same type would compile yet put values into the wrong fields.
            _item = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The query is left alone here, because
          // later reruns reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the shared query back to Room only once the Callable is garbage collected. Until
        // then, the statement stays held by this LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public List<VirusScanLog> getThreatLogs() {
    // Selects every unresolved row of both types. With no ORDER BY, the list order is whatever
    // SQLite returns, and an empty table gives an empty list.
    final String _sql = "SELECT * FROM virus_scan_logs WHERE `isResolve` = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, and the cursor is consumed before the method
    // returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      // Sized from getCount() the same way as the LiveData reader; rows are mapped field by field
      // in the loop below.
      final List<VirusScanLog> _result = new ArrayList<VirusScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VirusScanLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        // As in the other readers, any nonzero updateTime value becomes an unread flag of true.
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, inside finally, so the query goes back to Room
      // whether mapping succeeded or threw.
      _statement.release();
    }
  }

  @Override
  public LiveData<VirusScanLog> getLatest() {
    // Picks the newest row, whatever its isResolve value. In a DESC order SQLite places NULL times
    // last, so a row without a time is chosen only when no row has one.
    final String _sql = "SELECT * FROM virus_scan_logs ORDER BY riskFoundTime DESC LIMIT 1";
    // As in getAllThreatLog, this query lives as long as the LiveData and is released only in the
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"virus_scan_logs"}, false, new Callable<VirusScanLog>() {
      @Override
      public VirusScanLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
          final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
          final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
          final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
          final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final VirusScanLog _result;
          // moveToFirst returns false on an empty result. The LiveData then emits null, so
          // observers must handle a missing value.
          if(_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpPkgName;
            if (_cursor.isNull(_cursorIndexOfPkgName)) {
              _tmpPkgName = null;
            } else {
              _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpThreatName;
            if (_cursor.isNull(_cursorIndexOfThreatName)) {
              _tmpThreatName = null;
            } else {
              _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
            }
            final int _tmpRiskLevel;
            _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
            final int _tmpThreatType;
            _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
            final String _tmpThreatVariant;
            if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
              _tmpThreatVariant = null;
            } else {
              _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
            }
            final Long _tmpRiskFoundTime;
            if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
              _tmpRiskFoundTime = null;
            } else {
              _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
            }
            final boolean _tmpUnread;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnread);
            _tmpUnread = _tmp != 0;
            final boolean _tmpIsResolve;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
            _tmpIsResolve = _tmp_1 != 0;
            final String _tmpAppName;
            if (_cursor.isNull(_cursorIndexOfAppName)) {
              _tmpAppName = null;
            } else {
              _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            _result = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
          } else {
            // Reached when the table has no rows at all.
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
  public List<VirusScanLog> getAppThreatLogs() {
    // Unresolved rows whose type equals the text literal '1', the same literal the other app
    // queries in this class use.
    final String _sql = "SELECT * FROM virus_scan_logs WHERE `isResolve` = 0 AND `type` = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      // An empty result gives an empty list rather than null, so callers can iterate without a
      // check.
      final List<VirusScanLog> _result = new ArrayList<VirusScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VirusScanLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VirusScanLog> getFileThreatLogs() {
    // Rows whose type is '2', resolved or not. Unlike the app queries, this SQL has no isResolve
    // filter.
    final String _sql = "SELECT * FROM virus_scan_logs WHERE `type` = '2'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      // As elsewhere, the list is sized from getCount() and filled one row per moveToNext.
      final List<VirusScanLog> _result = new ArrayList<VirusScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VirusScanLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VirusScanLog getAppThreat(final String pkgName) {
    // Matches any type and any resolve state. LIMIT 1 without ORDER BY means that when several
    // rows share a package name, the SQL does not fix which one is returned.
    final String _sql = "SELECT * FROM virus_scan_logs where `pkgName` = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package name is bound as NULL. "pkgName = NULL" matches no row, so the method
    // then returns null even if rows with a NULL package name exist.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final VirusScanLog _result;
      // No matching row makes moveToFirst return false, and the method then returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _result = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VirusScanLog getAppThreat(final long uid) {
    // Returns the row with this _id only if its type is '1'. A row that exists with another type
    // gives null, the same as a missing id.
    final String _sql = "SELECT * FROM virus_scan_logs WHERE `type` = '1' AND `_id` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uid is bound as given, with no special case for 0. A uid of 0 therefore finds a row only
    // if one was stored with key 0.
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final VirusScanLog _result;
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _result = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
      } else {
        // Covers both a missing id and a row whose type is not '1'.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countThreatVirusScan() {
    // Counts unresolved rows of every type. An aggregate with no GROUP BY always yields one row,
    // so the 0L branch below is only a fallback.
    final String _sql = "SELECT count(1) FROM virus_scan_logs WHERE `isResolve` = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column, the count itself.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VirusScanLog> countUnResolveThreatApp(final String pkgName) {
    // Returns the matching rows themselves rather than a number, so a caller wanting the count
    // must take the list size. All three conditions must hold for a row to be included.
    final String _sql = "select * from virus_scan_logs where `isResolve` = 0 AND type = '1' AND pkgName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package name is bound as NULL, which matches no row, so the result is an empty list.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfThreatName = CursorUtil.getColumnIndexOrThrow(_cursor, "threatName");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threatType");
      final int _cursorIndexOfThreatVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "threatVariant");
      final int _cursorIndexOfRiskFoundTime = CursorUtil.getColumnIndexOrThrow(_cursor, "riskFoundTime");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIsResolve = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolve");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final List<VirusScanLog> _result = new ArrayList<VirusScanLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VirusScanLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpThreatName;
        if (_cursor.isNull(_cursorIndexOfThreatName)) {
          _tmpThreatName = null;
        } else {
          _tmpThreatName = _cursor.getString(_cursorIndexOfThreatName);
        }
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        final int _tmpThreatType;
        _tmpThreatType = _cursor.getInt(_cursorIndexOfThreatType);
        final String _tmpThreatVariant;
        if (_cursor.isNull(_cursorIndexOfThreatVariant)) {
          _tmpThreatVariant = null;
        } else {
          _tmpThreatVariant = _cursor.getString(_cursorIndexOfThreatVariant);
        }
        final Long _tmpRiskFoundTime;
        if (_cursor.isNull(_cursorIndexOfRiskFoundTime)) {
          _tmpRiskFoundTime = null;
        } else {
          _tmpRiskFoundTime = _cursor.getLong(_cursorIndexOfRiskFoundTime);
        }
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final boolean _tmpIsResolve;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsResolve);
        _tmpIsResolve = _tmp_1 != 0;
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        // Each row becomes a full entity, including resolved status, even though the SQL only
        // returns unresolved rows.
        _item = new VirusScanLog(_tmpUid,_tmpType,_tmpPkgName,_tmpFilePath,_tmpThreatName,_tmpRiskLevel,_tmpThreatType,_tmpThreatVariant,_tmpRiskFoundTime,_tmpUnread,_tmpIsResolve,_tmpAppName,_tmpAppVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPacakageNameAppThreatLogs() {
    // GROUP BY yields one entry per distinct package name among unresolved type '1' rows. Rows
    // with a NULL pkgName form one group of their own, so the list may hold a single null. No
    // ORDER BY is given, so order is not fixed by the SQL.
    final String _sql = "SELECT `pkgName` from virus_scan_logs where `isResolve` = 0 AND `type` = '1' GROUP BY `pkgName`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is the package name. A NULL value is kept as a
        // null list entry and not skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getFileNameThreatLogs() {
    // Gives the distinct file paths of unresolved type '2' rows, one per path. As with package
    // names, a NULL path forms one group and shows up as a single null entry.
    final String _sql = "SELECT `filePath` from virus_scan_logs where `isResolve` = 0 AND `type` = '2' GROUP BY `filePath`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column, filePath here.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countUnreadLogs() {
    // Counts rows whose updateTime is exactly 1, which is how the binders store an unread flag of
    // true. The readers treat any nonzero value as unread, but this count matches only 1.
    final String _sql = "SELECT count(1) FROM virus_scan_logs WHERE `updateTime` = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // The count arrives as the single column of the single aggregate row.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every stored field maps straight to a SQLite type. long, int,
   * String and Long are stored as they are, and boolean is stored as 1 or 0.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
