/*
 * Persists deferred app-scan requests in the PendingScan table of the MCSPSCANDB SQLite database,
 * one row per package name with OR-merged scanner bits and a scan type. A single instance, built
 * from the application context on the first getInstance call with a non-null context, serves every
 * caller. loadPending reads all rows, savePending merges a batch into them in one transaction, and
 * clearPending deletes them; both write methods synchronize on the shared helper.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

final class PendingScanStore {
	private final PendingScanDbHelper dbHelper;
	private Context appContext;
	private static PendingScanStore instance;

	private PendingScanStore(final Context context) {
		appContext = context.getApplicationContext();
		dbHelper = new PendingScanDbHelper(appContext);
	}

	public synchronized static PendingScanStore getInstance(final Context c) {
		// A null context before the first creation returns null; once the instance exists, later
		// contexts are ignored.
		if (instance == null && c != null) {
			instance = new PendingScanStore(c);
		}
		return instance;
	}

	public final List<PendingScanEntry> loadPending() {
		List<PendingScanEntry> entries = new ArrayList<PendingScanEntry>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();

			if (db != null) {
				// Reads all rows, in no defined order.
				cursor = db.query("PendingScan", // a. table
						new String[] { "pkg", "scanners", "scantype" }, // b.
																		// column
																		// names
						null, // c. selections
						null, // d. selections args
						null, // e. group by
						null, // f. having
						null); // g. order by

				if (cursor != null) {
					while (cursor.moveToNext()) {
						PendingScanEntry entry = new PendingScanEntry();
						entry.packageName = cursor.getString(cursor
								.getColumnIndex("pkg"));
						entry.scanners = cursor.getInt(cursor
								.getColumnIndex("scanners"));
						entry.scanType = cursor.getInt(cursor
								.getColumnIndex("scantype"));
						entries.add(entry);
					}
				}
			}
		} catch (Exception err) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		// On any failure, the rows read so far are returned, possibly none; the cursor and
		// database are closed either way.
		return entries;
	}

	public final void savePending(List<PendingScanEntry> entries) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		synchronized (dbHelper) {
			try {
				db = dbHelper.getWritableDatabase();

				if (db != null) {
					db.beginTransaction();

					// Each entry is compared with its stored row. Equal scanner bits skip it;
					// otherwise the stored bits are OR-merged into the caller's entry object
					// before it is written, e.g. stored 1 and entry 8 write 9.
					for (PendingScanEntry entry : entries) {
						ContentValues values = null;

						cursor = db.query("PendingScan", // a. table
								null, // b. column names
								"pkg = ?", // c. selections
								new String[] { entry.packageName }, // d.
																	// selections
																	// args
								null, // e. group by
								null, // f. having
								null); // g. order by

						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int scanners = cursor.getInt(cursor
										.getColumnIndex("scanners"));

								if (scanners == entry.scanners) {
									entry = null;
								} else {
									entry.scanners |= scanners;
								}
							}

							cursor.close();
							cursor = null;
						}

						if (entry == null) {
							continue;
						}

						values = new ContentValues();

						values.put("pkg", entry.packageName);
						values.put("scanners", entry.scanners);
						values.put("scantype", entry.scanType);

						// replace overwrites the row for this pkg, so the entry's scanType
						// replaces the stored one.
						db.replace("PendingScan", null, values);
					}

					// An exception skips this line, so endTransaction rolls back the whole batch.
					db.setTransactionSuccessful();
				}
			} catch (Exception err) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.endTransaction();
				}
			}
		}
	}

	public final long clearPending() {
		long res = -1;
		SQLiteDatabase db = null;

		synchronized (dbHelper) {
			try {
				db = dbHelper.getWritableDatabase();

				if (db != null) {
					db.beginTransaction();
					// Returns the number of deleted rows, or -1 if no database was obtained or an
					// error occurred; the delete is committed only when it succeeded.
					res = db.delete("PendingScan", null, null);
					if (res >= 0) {
						db.setTransactionSuccessful();
					}
					db.endTransaction();
				}
			} catch (Exception err) {
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}

		return res;
	}

	/**
	 * One row: the package, its scanner bits and its scan type.
	 */
	public static final class PendingScanEntry {
		public String packageName;
		public int scanners;
		public int scanType;
	}

	final class PendingScanDbHelper extends SQLiteOpenHelper {
		public PendingScanDbHelper(Context context) {
			// Opens MCSPSCANDB at schema version 1 using the application context.
			super(context.getApplicationContext(), "MCSPSCANDB", null, 1);
		}

		/**
		 * pkg is the primary key, so each package has at most one row; savePending's replace
		 * relies on this.
		 */
		@Override
		public final void onCreate(final SQLiteDatabase db) {
			// create the table and index
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "PendingScan (pkg TEXT PRIMARY KEY, "
					+ "scanners INTEGER NOT NULL DEFAULT 0, "
					+ "scantype INTEGER NOT NULL DEFAULT 0"
					+ ");"
					+ " CREATE UNIQUE INDEX IF NOT EXISTS pkg_index ON PendingScan(pkg);");
		}

		/**
		 * onUpgrade - NOOP
		 * 
		 * @param db
		 *            sql-lite db
		 * @param arg1
		 *            old version
		 * @param arg2
		 *            new version
		 */
		@Override
		public final void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			// do nothing
		}
	}
}
