/*
 * Stores, changes, deletes and reads rows of spammessage_table through the RoomDatabase given to
 * the constructor, and maps each row to a SpamMessageLog object. The constructor builds three
 * entity adapters and two shared delete statements once, and every later call reuses them. Write
 * methods run their statement in a transaction that is marked successful only after the statement
 * returns, so an exception leaves it uncommitted. Read methods bind their arguments into a pooled
 * query, copy each cursor row column by column into a new SpamMessageLog, and close the cursor and
 * release the query in finally blocks. Each database method first asserts that it is not running
 * inside a suspending transaction.
 */
package jp.norvemex.room.spammessage;

import android.database.Cursor;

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

public final class SpamMessageDao_Impl extends SpamMessageDao {
  /**
   * Shared by all adapters and queries; every transaction in this class begins and ends on this
   * object.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so inserting a row whose _id already exists
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<SpamMessageLog> __insertionAdapterOfSpamMessageLog;

  /**
   * Matches on _id alone; the other fields of the entity passed to delete(SpamMessageLog) play no
   * part in choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<SpamMessageLog> __deletionAdapterOfSpamMessageLog;

  /**
   * Rewrites every column of the row whose _id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SpamMessageLog> __updateAdapterOfSpamMessageLog;

  /**
   * Compiled once and handed out by acquire(); each acquire must be paired with a release, as
   * delete(long) does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Used only by deleteLogs, with the same acquire and release pairing as the single-row delete
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  public SpamMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpamMessageLog = new EntityInsertionAdapter<SpamMessageLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 is
        // written with a NULL _id, while any other id is written as given and may replace an
        // existing row.
        return "INSERT OR REPLACE INTO `spammessage_table` (`_id`,`body`,`clientApplicationId`,`displayBody`,`displaySender`,`protocol`,`sender`,`timestampMills`,`risk`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpamMessageLog value) {
        // Parameter positions must follow the column list above: 1 is _id, 2 to 7 are the six text
        // columns, 8 is timestampMills and 9 is risk.
        stmt.bindLong(1, value.get_id());
        // Each nullable text field is bound with bindNull when it is absent, so bindString is only
        // ever given a non-null value.
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        if (value.getClientApplicationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientApplicationId());
        }
        if (value.getDisplayBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayBody());
        }
        if (value.getDisplaySender() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplaySender());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProtocol());
        }
        if (value.getSender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender());
        }
        // The timestamp is stored as the raw long with no unit or time zone conversion.
        stmt.bindLong(8, value.getTimestampMills());
        // risk is stored as an integer: true becomes 1 and false becomes 0, and the readers
        // treat any non-zero value as true.
        final int _tmp;
        _tmp = value.getRisk() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfSpamMessageLog = new EntityDeletionOrUpdateAdapter<SpamMessageLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `spammessage_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpamMessageLog value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfSpamMessageLog = new EntityDeletionOrUpdateAdapter<SpamMessageLog>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause takes the same id as SET `_id`, so this update never moves a row to a
        // new key; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `spammessage_table` SET `_id` = ?,`body` = ?,`clientApplicationId` = ?,`displayBody` = ?,`displaySender` = ?,`protocol` = ?,`sender` = ?,`timestampMills` = ?,`risk` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpamMessageLog value) {
        // Positions 1 to 9 repeat the insert binding; position 10 is the key in the WHERE clause.
        stmt.bindLong(1, value.get_id());
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        if (value.getClientApplicationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientApplicationId());
        }
        if (value.getDisplayBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayBody());
        }
        if (value.getDisplaySender() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplaySender());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProtocol());
        }
        if (value.getSender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender());
        }
        stmt.bindLong(8, value.getTimestampMills());
        final int _tmp;
        // Uses the same 1-or-0 encoding of risk as the insert adapter, so the read methods decode
        // both the same way.
        _tmp = value.getRisk() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // Binding the entity's id a second time selects the row to update; for id 7 both parameter
        // 1 and parameter 10 are 7.
        stmt.bindLong(10, value.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the entity delete adapter, but driven by a bare id so callers need no
        // SpamMessageLog object.
        final String _query = "DELETE FROM spammessage_table WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is inclusive: with a cutoff of 1000, rows stamped 1000 are removed along
        // with all earlier ones.
        final String _query = "DELETE FROM spammessage_table WHERE timestampMills <= ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SpamMessageLog log) {
    // Fails fast when the current thread holds a suspending transaction, before a blocking
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles its INSERT statement, binds the entity and executes it; the result is
      // kept so it can be returned after the commit mark.
      long _result = __insertionAdapterOfSpamMessageLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SpamMessageLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpamMessageLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SpamMessageLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSpamMessageLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding happens on the acquired statement, so these arguments apply only to this call until
    // the statement is released.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is not handed to another caller while this
      // transaction is still open.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteLogs(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      // The count is read before the commit mark so it can be returned once the finally block has
      // ended the transaction.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  @Override
  public List<SpamMessageLog> getAllLog() {
    final String _sql = "SELECT * FROM spammessage_table ORDER BY _id DESC";
    // The pooled query must be released in finally; 0 is its number of bind arguments, since this
    // SQL has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the shared database and returns a cursor that this method must
    // close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop instead of for every row;
      // getColumnIndexOrThrow throws if the result lacks a column, which would surface before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfClientApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientApplicationId");
      final int _cursorIndexOfDisplayBody = CursorUtil.getColumnIndexOrThrow(_cursor, "displayBody");
      final int _cursorIndexOfDisplaySender = CursorUtil.getColumnIndexOrThrow(_cursor, "displaySender");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      // The cursor's row count sets the initial capacity, so the list does not grow while rows are
      // added.
      final List<SpamMessageLog> _result = new ArrayList<SpamMessageLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpamMessageLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpBody;
        // A SQL NULL becomes a Java null, not an empty string; the same check is repeated for each
        // text column.
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpClientApplicationId;
        if (_cursor.isNull(_cursorIndexOfClientApplicationId)) {
          _tmpClientApplicationId = null;
        } else {
          _tmpClientApplicationId = _cursor.getString(_cursorIndexOfClientApplicationId);
        }
        final String _tmpDisplayBody;
        if (_cursor.isNull(_cursorIndexOfDisplayBody)) {
          _tmpDisplayBody = null;
        } else {
          _tmpDisplayBody = _cursor.getString(_cursorIndexOfDisplayBody);
        }
        final String _tmpDisplaySender;
        if (_cursor.isNull(_cursorIndexOfDisplaySender)) {
          _tmpDisplaySender = null;
        } else {
          _tmpDisplaySender = _cursor.getString(_cursorIndexOfDisplaySender);
        }
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        final boolean _tmpRisk;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRisk);
        // Any non-zero stored value decodes as true, matching the 1-or-0 encoding used when
        // writing.
        _tmpRisk = _tmp != 0;
        // Constructor arguments follow the column order id, body, clientApplicationId,
        // displayBody, displaySender, protocol, sender, timestampMills, risk.
        _item = new SpamMessageLog(_tmpId,_tmpBody,_tmpClientApplicationId,_tmpDisplayBody,_tmpDisplaySender,_tmpProtocol,_tmpSender,_tmpTimestampMills,_tmpRisk);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the query to the pool; both run even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SpamMessageLog> findHistoryByPeriod(final long fromTimeStamp) {
    final String _sql = "SELECT * FROM spammessage_table where timestampMills >= ? ORDER BY timestampMills DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Parameter 1 is the lower bound; rows exactly at fromTimeStamp are included because the SQL
    // uses >=.
    _statement.bindLong(_argIndex, fromTimeStamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfClientApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientApplicationId");
      final int _cursorIndexOfDisplayBody = CursorUtil.getColumnIndexOrThrow(_cursor, "displayBody");
      final int _cursorIndexOfDisplaySender = CursorUtil.getColumnIndexOrThrow(_cursor, "displaySender");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final List<SpamMessageLog> _result = new ArrayList<SpamMessageLog>(_cursor.getCount());
      // Row mapping here is the same as in getAllLog; a change to the table's columns has to be
      // repeated in all four reading methods.
      while(_cursor.moveToNext()) {
        final SpamMessageLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpClientApplicationId;
        if (_cursor.isNull(_cursorIndexOfClientApplicationId)) {
          _tmpClientApplicationId = null;
        } else {
          _tmpClientApplicationId = _cursor.getString(_cursorIndexOfClientApplicationId);
        }
        final String _tmpDisplayBody;
        if (_cursor.isNull(_cursorIndexOfDisplayBody)) {
          _tmpDisplayBody = null;
        } else {
          _tmpDisplayBody = _cursor.getString(_cursorIndexOfDisplayBody);
        }
        final String _tmpDisplaySender;
        if (_cursor.isNull(_cursorIndexOfDisplaySender)) {
          _tmpDisplaySender = null;
        } else {
          _tmpDisplaySender = _cursor.getString(_cursorIndexOfDisplaySender);
        }
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        final boolean _tmpRisk;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRisk);
        _tmpRisk = _tmp != 0;
        _item = new SpamMessageLog(_tmpId,_tmpBody,_tmpClientApplicationId,_tmpDisplayBody,_tmpDisplaySender,_tmpProtocol,_tmpSender,_tmpTimestampMills,_tmpRisk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SpamMessageLog> loadLog(final long id) {
    final String _sql = "SELECT * FROM spammessage_table WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the single placeholder in the WHERE clause, which the acquire call above sized
    // to one argument.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfClientApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientApplicationId");
      final int _cursorIndexOfDisplayBody = CursorUtil.getColumnIndexOrThrow(_cursor, "displayBody");
      final int _cursorIndexOfDisplaySender = CursorUtil.getColumnIndexOrThrow(_cursor, "displaySender");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final List<SpamMessageLog> _result = new ArrayList<SpamMessageLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpamMessageLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpClientApplicationId;
        if (_cursor.isNull(_cursorIndexOfClientApplicationId)) {
          _tmpClientApplicationId = null;
        } else {
          _tmpClientApplicationId = _cursor.getString(_cursorIndexOfClientApplicationId);
        }
        final String _tmpDisplayBody;
        if (_cursor.isNull(_cursorIndexOfDisplayBody)) {
          _tmpDisplayBody = null;
        } else {
          _tmpDisplayBody = _cursor.getString(_cursorIndexOfDisplayBody);
        }
        final String _tmpDisplaySender;
        if (_cursor.isNull(_cursorIndexOfDisplaySender)) {
          _tmpDisplaySender = null;
        } else {
          _tmpDisplaySender = _cursor.getString(_cursorIndexOfDisplaySender);
        }
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        final boolean _tmpRisk;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRisk);
        // Decodes risk the same way as the other reading methods: 0 is false, anything else is
        // true.
        _tmpRisk = _tmp != 0;
        _item = new SpamMessageLog(_tmpId,_tmpBody,_tmpClientApplicationId,_tmpDisplayBody,_tmpDisplaySender,_tmpProtocol,_tmpSender,_tmpTimestampMills,_tmpRisk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countLog() {
    final String _sql = "SELECT COUNT(*) FROM spammessage_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is read by position because the result holds only the count and no named entity
        // column.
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
  public List<SpamMessageLog> getLogById(final long id) {
    final String _sql = "SELECT * from spammessage_table WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the id to the query's single placeholder before the cursor is opened.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfClientApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientApplicationId");
      final int _cursorIndexOfDisplayBody = CursorUtil.getColumnIndexOrThrow(_cursor, "displayBody");
      final int _cursorIndexOfDisplaySender = CursorUtil.getColumnIndexOrThrow(_cursor, "displaySender");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfTimestampMills = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMills");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final List<SpamMessageLog> _result = new ArrayList<SpamMessageLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpamMessageLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpClientApplicationId;
        if (_cursor.isNull(_cursorIndexOfClientApplicationId)) {
          _tmpClientApplicationId = null;
        } else {
          _tmpClientApplicationId = _cursor.getString(_cursorIndexOfClientApplicationId);
        }
        final String _tmpDisplayBody;
        if (_cursor.isNull(_cursorIndexOfDisplayBody)) {
          _tmpDisplayBody = null;
        } else {
          _tmpDisplayBody = _cursor.getString(_cursorIndexOfDisplayBody);
        }
        final String _tmpDisplaySender;
        if (_cursor.isNull(_cursorIndexOfDisplaySender)) {
          _tmpDisplaySender = null;
        } else {
          _tmpDisplaySender = _cursor.getString(_cursorIndexOfDisplaySender);
        }
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final long _tmpTimestampMills;
        _tmpTimestampMills = _cursor.getLong(_cursorIndexOfTimestampMills);
        final boolean _tmpRisk;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRisk);
        _tmpRisk = _tmp != 0;
        _item = new SpamMessageLog(_tmpId,_tmpBody,_tmpClientApplicationId,_tmpDisplayBody,_tmpDisplaySender,_tmpProtocol,_tmpSender,_tmpTimestampMills,_tmpRisk);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing here mirror the other reading methods, so the pooled query is
      // returned on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO uses no type converters; risk is mapped to an integer directly in the bind and
   * read code.
   */
  public static List<Class<?>> getRequiredConverters() {
    // The empty list is created by Collections.emptyList and is unmodifiable, so callers must not
    // add to it.
    return Collections.emptyList();
  }
}
