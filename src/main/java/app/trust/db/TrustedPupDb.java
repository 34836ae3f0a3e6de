/*
 * Keeps the set of apps marked as trusted potentially unwanted programs in the SQLite table
 * AppTrustInfoBrief, keyed by package name with an integer type bit field and an optional
 * detection id. A package counts as trusted when its type has the 0x2 bit set: add sets that bit
 * on an existing row or inserts a row with type 2, and contains tests the bit. When the database
 * is opened from an older version, rows from trustedPUPTable are moved into the new table. Each
 * public method locks on the helper, opens the database, runs its statement and closes it, and
 * reports failure as -1, false or an empty list.
 */
package app.trust.db;

import app.core.TrustedPathStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.android.debug.DebugLog2;

import java.util.ArrayList;
import java.util.List;

public final class TrustedPupDb {
    private static final String TAG = "TrustedDB";
    /**
     * Set lazily by getInstance, which synchronises on the class instead of using a separate lock
     * object.
     */
    private static TrustedPupDb instance = null;

    private final TrustedDbHelper helper;

    /**
     * Holds one row read from trustedPUPTable during upgrade; familyName is later stored in the
     * infection column.
     */
    protected static final class PupRecord {
        public String packageName;
        public String familyName;

        public PupRecord(final String pkg, final String name) {
            packageName = pkg;
            familyName = name;
        }
    }

    protected static final class TrustedDbHelper extends SQLiteOpenHelper {
        /**
         * A database stored at a lower version gets onUpgrade called when first opened, and that
         * call is where trustedPUPTable is migrated.
         */
        private static final int DB_VERSION = 2;

        public TrustedDbHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        /**
         * Asks sqlite_master whether trustedPUPTable exists, because selecting from it when it is
         * absent would throw.
         */
        private static boolean hasTable(SQLiteDatabase db) {
            boolean result = false;
            final Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "trustedPUPTable"});
            if (null != c) {
                try {
                    if (c.moveToFirst()) {
                        final int count = c.getInt(0);
                        if (count > 0) {
                            result = true;
                        }
                    }
                } finally {
                    c.close();
                }
            }
            return result;
        }

        private static void createTable(final SQLiteDatabase db) {
            try {
                // Making pkg the primary key allows at most one row per package, which
                // upsertRecord relies on when it chooses between update and insert. type starts at
                // 0 so flag bits can be OR'd in.
                final String sql = "CREATE TABLE IF NOT EXISTS AppTrustInfoBrief (pkg TEXT PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, infection TEXT DEFAULT NULL)";
                db.execSQL(sql);
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "createTable exception", ex);
            }
        }

        /**
         * An exception while reading one row skips only that row. A failure of the query itself
         * propagates to onUpgrade.
         */
        private static List<PupRecord> readOldRecords(final SQLiteDatabase db) {
            List<PupRecord> records = new ArrayList<PupRecord>();
            final String sql = "SELECT pkgName, familyName FROM trustedPUPTable";
            final Cursor c = db.rawQuery(sql, null);
            if (null != c) {
                try {
                    while (c.moveToNext()) {
                        try {
                            records.add(new PupRecord(c.getString(c.getColumnIndex("pkgName")), c.getString(c.getColumnIndex("familyName"))));
                        } catch (Exception ex) {
                            DebugLog2.verbose(TAG, "read old records failed", ex);
                        }
                    }
                } finally {
                    c.close();
                }
            }

            return records;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            // A call without a higher version, or with no database, returns without touching the
            // schema.
            if ((newVersion <= oldVersion) || (null == db)) {
                return;
            }
            try {
                // The new table is created first so the copy below has a target, because onCreate
                // is not run on upgrade.
                createTable(db);

                // move rows of the old trustedPUPTable into AppTrustInfoBrief, then drop the old table
                try {
                    // The copy runs inside a transaction. If hasTable or readOldRecords throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back every row
                    // copied so far.
                    db.beginTransaction();
                    if (hasTable(db)) {
                        List<PupRecord> records = readOldRecords(db);
                        if (records.size() > 0) {
                            for (PupRecord record : records) {
                                // upsertRecord catches its own errors and returns -1, which is
                                // ignored here, so a failed row is skipped and the loop goes on. A
                                // package name that appears twice ends up as one row, and the last
                                // non-null familyName wins.
                                TrustedPupDb.upsertRecord(db, record.packageName, record.familyName);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    DebugLog2.verbose(TAG, "convert old records failed", ex);
                } finally {
                    db.endTransaction();
                    // The drop is in finally, so trustedPUPTable is removed whether or not the
                    // copy was committed.
                    db.execSQL("DROP TABLE IF EXISTS trustedPUPTable");
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "upgrade db failed", ex);
            }
        }
    }

    private TrustedPupDb(Context contex) {
        // The application context is kept so the singleton does not hold on to a short-lived
        // context.
        final Context app = contex.getApplicationContext();
        helper = new TrustedDbHelper(app, "trustedPUPDB");
    }

    public static synchronized TrustedPupDb getInstance(Context context) {
        // A null context before the first successful call returns null; once an instance exists,
        // later contexts are ignored.
        if ((null == instance) && (context != null)) {
            instance = new TrustedPupDb(context);
        }
        return instance;
    }

    /**
     * Tests the 0x2 bit of the package's type: type 2 or 3 gives true, type 1 gives false, and a
     * missing row gives false. A null name is looked up as the text "null".
     */
    public boolean contains(String packageName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean result = false;
        synchronized (helper) {
            try {
                db = helper.getReadableDatabase();
                if (null != db) {
                    final String sql = "select type from AppTrustInfoBrief where pkg=?";
                    cursor = db.rawQuery(sql, new String[]{String.valueOf(packageName)});
                    if ((cursor != null) && cursor.moveToFirst()) {
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        result = (type & 2) == 2;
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
     * Deletes the whole row, which clears every flag in type and not only 0x2. Returns the number
     * of rows deleted, or -1 on failure.
     */
    public long remove(String packageName) {
        long result = -1;
        SQLiteDatabase db = null;
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    result = db.delete("AppTrustInfoBrief", "pkg=?", new String[]{String.valueOf(packageName)});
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
     * Sets the 0x2 bit for packageName and keeps the other bits: an existing type 1 becomes 3, and
     * a missing row is inserted with type 2. detectionId is written only when it is non-null, so
     * an update with null keeps the stored infection. Returns 0 on success and -1 on failure or a
     * null cursor. The caller must pass an open database; add calls this while holding the helper
     * lock, and onUpgrade calls it inside its transaction.
     */
    static long upsertRecord(final SQLiteDatabase db, final String packageName, final String detectionId) throws Exception {
        long result = -1;
        ContentValues values = new ContentValues();
        if (null != detectionId) {
            values.put("infection", detectionId);
        }

        Cursor cursor = null;
        try {
            String sql = "select type from AppTrustInfoBrief where pkg=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(packageName)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    type |= 0x2; // trusted PUP flag
                    values.put("type", type);
                    // update returns a count of changed rows, which is never negative, so this
                    // path yields 0 unless it throws.
                    result = db.update("AppTrustInfoBrief", values, "pkg=?", new String[]{packageName});
                } else {
                    values.put("pkg", packageName);
                    values.put("type", 0x2);
                    result = db.insert("AppTrustInfoBrief", null, values);
                }
            }
        } catch (Exception ex) {
            DebugLog2.verbose(TAG, "writeKept", ex);
            result = -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (result < 0) {
            return -1;
        }
        return 0;
    }

    public long add(final String packageName, final String detectionId) {
        long result = -1;
        // A null or empty package name is rejected with -1 before the database is opened.
        if ((null == packageName) || (packageName.length() <= 0)) {
            return result;
        }
        SQLiteDatabase db = null;
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    result = upsertRecord(db, packageName, detectionId);
                }
            } catch (Exception ex) {
                DebugLog2.verbose(TAG, "add record failed", ex);
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns only rows whose type is exactly 2 or 3, meaning the 0x2 bit with at most the 0x1 bit
     * beside it. Each row becomes a ScanPath2 of the package name and its stored infection, which
     * may be null.
     */
    public List<TrustedPathStore.ScanPath2> getAll() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<TrustedPathStore.ScanPath2> objs = new ArrayList<TrustedPathStore.ScanPath2>();
        synchronized (helper) {
            try {
                db = helper.getReadableDatabase();
                if (null != db) {
                    final String sql = "select pkg, infection from AppTrustInfoBrief where type=2 or type=3";

                    cursor = db.rawQuery(sql, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                            String infectionId = cursor.getString(cursor.getColumnIndex("infection"));
                            objs.add(new TrustedPathStore.ScanPath2(pkg, infectionId));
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
     * Removes all rows, including rows whose type lacks the 0x2 bit. Returns what delete reports,
     * or -1 on failure.
     */
    public long clear() {
        long result = -1;
        SQLiteDatabase db = null;
        synchronized (helper) {
            try {
                db = helper.getWritableDatabase();
                if (null != db) {
                    result = db.delete("AppTrustInfoBrief", null, null);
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
