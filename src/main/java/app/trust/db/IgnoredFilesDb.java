/*
 * Persists ignored-detection entries in a private SQLite database that holds one table,
 * ignored_files, keyed by infection_id. A single process-wide instance wraps a SQLiteOpenHelper.
 * Every public method locks on that helper, opens the database, runs one statement and closes the
 * database again, so calls from several threads run one at a time and no connection is held
 * between calls. Failures are logged and turned into a -1, false or empty-list result instead of
 * being thrown.
 */
package app.trust.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.IgnoreFileStore;

import com.zenrivio.android.debug.DebugLog2;

import java.util.ArrayList;
import java.util.List;

public final class IgnoredFilesDb {
    private static final String TAG = "IgnoredFilesDB";
    /**
     * Created lazily by getInstance while holding LOCK, then kept for the life of the process.
     */
    private static IgnoredFilesDb instance = null;
    private static final Object LOCK = new Object();

    private final IgnoredFilesHelper helper;

    /**
     * Only version 1 exists, so the table is made in onCreate on first open and onUpgrade has
     * nothing to migrate.
     */
    static final class IgnoredFilesHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;

        public IgnoredFilesHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        private void createTable(final SQLiteDatabase db) {
            try {
                // infection_id is the primary key, which is what lets insertRecord replace an
                // existing row instead of adding a second one.
                final String sql = "CREATE TABLE IF NOT EXISTS ignored_files (infection_id TEXT PRIMARY KEY, path TEXT NOT NULL, threat_name TEXT NOT NULL, threat_type TEXT NOT NULL, threat_variant TEXT DEFAULT NULL, meta TEXT DEFAULT NULL)";
                db.execSQL(sql);
            } catch (Exception ex) {
                // A failure here is only logged, so the database still opens without the table and
                // later calls fall back to their failure results.
                DebugLog2.verbose(TAG, "createTable exception", ex);
            }
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private IgnoredFilesDb(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to a
        // short-lived context such as an Activity.
        final Context app = context.getApplicationContext();
        helper = new IgnoredFilesHelper(app, "ignored_files_db");
    }

    public static IgnoredFilesDb getInstance(Context context) {
        synchronized (LOCK) {
            // A null context on the first call leaves instance null and returns null; once an
            // instance exists, later contexts are ignored.
            if ((null == instance) && (context != null)) {
                instance = new IgnoredFilesDb(context);
            }
            return instance;
        }
    }

    /**
     * Maps entry fields to columns as path to infection_id, label to path, detail to threat_name,
     * typeName to threat_type, threatName to threat_variant and notes to meta. Returns 0 on
     * success and -1 if the insert throws or reports a negative row id.
     */
    private static long insertRecord(final SQLiteDatabase db, final IgnoreFileStore.IgnoreEntry entry) {
        ContentValues values = new ContentValues();
        values.put("infection_id", entry.path);
        values.put("path", entry.label);
        values.put("threat_name", entry.detail);
        values.put("threat_type", entry.typeName);
        values.put("threat_variant", entry.threatName);
        // When notes is null, meta is left out of the values, so the column takes its NULL
        // default.
        if (null != entry.notes) {
            values.put("meta", entry.notes);
        }

        final long rowId;
        try {
            // CONFLICT_REPLACE removes any row with the same infection_id first, so adding id X
            // twice leaves one row that holds the second entry's values.
            rowId = db.insertWithOnConflict("ignored_files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            DebugLog2.verbose(TAG, "writeKept", ex);
            return -1;
        }
        if (rowId < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * A null entry or null label is rejected up front because label fills the NOT NULL path
     * column. A null detail or typeName is not checked here; it makes the insert fail and gives
     * -1.
     */
    public long add(final IgnoreFileStore.IgnoreEntry entry) {
        if ((null == entry) || (null == entry.label)) {
            return -1;
        }
        long result = -1;
        SQLiteDatabase db = null;
        // Locking on the helper serialises this open, write and close sequence with every other
        // method, so one call cannot close the database while another call is still using it.
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    result = insertRecord(db, entry);
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "add record failed", ex);
            } finally {
                if (null != db) {
                    // Closing after each call releases the connection, and the helper reopens it
                    // on the next get*Database call.
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because infection_id is unique. Returns
     * -1 for a null id or a failure.
     */
    public long remove(final String infectId) {
        if (null == infectId) {
            return -1;
        }
        long result = -1;
        SQLiteDatabase db = null;
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    final String predicate = "infection_id=?";
                    result = db.delete("ignored_files", predicate, new String[]{infectId});
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "remove record failed", ex);
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * String.valueOf turns a null id into the text "null", so a null id only matches a row stored
     * under that literal. Any exception yields false.
     */
    public boolean contains(final String infectId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean result = false;
        synchronized (helper) {
            try {
                db = helper.getReadableDatabase();
                if (null != db) {
                    final String sql = "select * from ignored_files where infection_id=?";
                    cursor = db.rawQuery(sql, new String[]{String.valueOf(infectId)});
                    if ((cursor != null) && (cursor.getCount() > 0)) {
                        result = true;
                    }
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "get record failed", ex);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                if (null != db) {
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * Reverses insertRecord's column mapping for each row. The list is never null: it is empty
     * when there are no rows, and it keeps any rows already read if a later read throws.
     */
    public List<IgnoreFileStore.IgnoreEntry> getAll() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<IgnoreFileStore.IgnoreEntry> objs = new ArrayList<IgnoreFileStore.IgnoreEntry>();
        synchronized (helper) {
            try {
                db = helper.getReadableDatabase();
                if (null != db) {
                    final String sql = "select * from ignored_files";

                    cursor = db.rawQuery(sql, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            IgnoreFileStore.IgnoreEntry obj = new IgnoreFileStore.IgnoreEntry();
                            obj.path = cursor.getString(cursor.getColumnIndex("infection_id"));
                            obj.label = cursor.getString(cursor.getColumnIndex("path"));
                            obj.detail = cursor.getString(cursor.getColumnIndex("threat_name"));
                            obj.typeName = cursor.getString(cursor.getColumnIndex("threat_type"));
                            obj.threatName = cursor.getString(cursor.getColumnIndex("threat_variant"));
                            obj.notes = cursor.getString(cursor.getColumnIndex("meta"));
                            objs.add(obj);
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "get record failed", ex);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                if (null != db) {
                    db.close();
                }
            }
        }
        return objs;
    }

    /**
     * Deletes all rows with no where clause. Returns whatever delete reports, or -1 if the
     * database could not be opened or the delete threw.
     */
    public long clear() {
        long result = -1;
        SQLiteDatabase db = null;
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    result = db.delete("ignored_files", null, null);
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "Empty table failed", ex);
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
        return result;
    }
}
