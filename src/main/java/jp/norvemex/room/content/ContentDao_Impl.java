package jp.norvemex.room.content;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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
import jp.norvemex.room.content.data.Category;
import jp.norvemex.room.content.data.ContentConverters;
import jp.norvemex.room.content.data.ContentEntity;
import jp.norvemex.room.content.data.Thumbnail;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDao_Impl implements ContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContentEntity> __insertionAdapterOfContentEntity;

  private final ContentConverters __contentConverters = new ContentConverters();

  private final EntityDeletionOrUpdateAdapter<ContentEntity> __deletionAdapterOfContentEntity;

  public ContentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentEntity = new EntityInsertionAdapter<ContentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `contents` (`id`,`publishedAt`,`revisedAt`,`title`,`summary`,`category`,`thumbnail`,`flag_home`,`link`,`body`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getPublishedAt());
        statement.bindString(3, entity.getRevisedAt());
        statement.bindString(4, entity.getTitle());
        statement.bindString(5, entity.getSummary());
        final String _tmp = __contentConverters.fromCategory(entity.getCategory());
        statement.bindString(6, _tmp);
        final String _tmp_1 = __contentConverters.fromThumbnail(entity.getThumbnail());
        statement.bindString(7, _tmp_1);
        final int _tmp_2 = entity.getFlag_home() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        statement.bindString(9, entity.getLink());
        statement.bindString(10, entity.getBody());
        final int _tmp_3 = entity.getUnread() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
      }
    };
    this.__deletionAdapterOfContentEntity = new EntityDeletionOrUpdateAdapter<ContentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `contents` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContentEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
  }

  @Override
  public Object insertContentList(final List<ContentEntity> contents,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContentEntity.insert(contents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrUpdate(final ContentEntity content,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContentEntity.insert(content);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final ContentEntity content, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfContentEntity.handle(content);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object fetchAllContent(final Continuation<? super List<ContentEntity>> $completion) {
    final String _sql = "SELECT * FROM contents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityOfContentEntity(_cursor));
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
  public Object getContentById(final String id,
      final Continuation<? super ContentEntity> $completion) {
    final String _sql = "SELECT * FROM contents WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ContentEntity>() {
      @Override
      @Nullable
      public ContentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ContentEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityOfContentEntity(_cursor);
          } else {
            _result = null;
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
  public LiveData<List<ContentEntity>> fetchLiveDataAllContent() {
    final String _sql = "SELECT * FROM contents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"contents"}, false, new Callable<List<ContentEntity>>() {
      @Override
      @Nullable
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityOfContentEntity(_cursor));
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

  private ContentEntity __entityOfContentEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
    final int _cursorIndexOfRevisedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "revisedAt");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
    final int _cursorIndexOfFlagHome = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_home");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
    final Category _tmpCategory = __contentConverters.toCategory(_cursor.getString(_cursorIndexOfCategory));
    final Thumbnail _tmpThumbnail = __contentConverters.toThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
    return new ContentEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfPublishedAt),
        _cursor.getString(_cursorIndexOfRevisedAt), _cursor.getString(_cursorIndexOfTitle),
        _cursor.getString(_cursorIndexOfSummary), _tmpCategory, _tmpThumbnail,
        _cursor.getInt(_cursorIndexOfFlagHome) != 0, _cursor.getString(_cursorIndexOfLink),
        _cursor.getString(_cursorIndexOfBody), _cursor.getInt(_cursorIndexOfUnread) != 0);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
