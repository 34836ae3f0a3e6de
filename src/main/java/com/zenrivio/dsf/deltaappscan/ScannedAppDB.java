package com.zenrivio.dsf.deltaappscan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.utils.ObjectSerializer;
import com.zenrivio.mcs.McsScanBase;

import java.io.Serializable;

/**
 * <p><b>ScannedAppDB</b>, provides a database to record scanned apps' information.
 * Database access is synchronized on the helper.</p>
 * 
 */
public final class ScannedAppDB {

	private static final String APP_DB_NAME = "VSM_ScannedApps";
	private static ScannedAppDB instance = null;

	/**
	 * Serialized form of a detection stored in the detection BLOB; changing fields or
	 * serialVersionUID makes stored rows undeserializable. Fields are copied under different
	 * names, e.g. path into variant, category into scannerID.
	 */
	static class DetectionInfo implements Serializable {
		private static final long serialVersionUID = -3534067334214556469L;
		String name;
		String variant;
		int scannerID;
		String elementName;
		int type;
		int purpose;

		DetectionInfo(McsScanBase.Detection detection) {
			this.name = detection.name;
			this.variant = detection.path;
			this.scannerID = detection.category;
			this.elementName = detection.hash;
			this.type = detection.start;
			this.purpose = detection.end;
		}
	}

	public final class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context, String name) {
			// Schema version 3; raising it runs onUpgrade, which discards all stored rows.
			super(context.getApplicationContext(), name, null, 3);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			final String TAG = "ScannedAppDBHelper";
			DebugLog2.verbose(TAG, "onCreate called...");

			final String creation_clause = "CREATE TABLE IF NOT EXISTS AppInfo "
					+ "(pkg TEXT PRIMARY KEY, "
					+ "hash TEXT DEFAULT NULL, "
					+ "file_size INTEGER NOT NULL DEFAULT 0, "
					+ "last_modified INTEGER NOT NULL DEFAULT 0, "
					+ "engine_ver INTEGER NOT NULL DEFAULT 0, "
					+ "subitems INTEGER NOT NULL DEFAULT 0, "
					+ "detection BLOB DEFAULT NULL " + "); ";

			db.execSQL(creation_clause);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Upgrades drop and recreate the table, so every app is treated as unscanned
			// afterwards.
			db.execSQL("DROP TABLE IF EXISTS AppInfo");
			final String add_field_clause = "CREATE TABLE IF NOT EXISTS AppInfo "
					+ "(pkg TEXT PRIMARY KEY, "
					+ "hash TEXT DEFAULT NULL, "
					+ "file_size INTEGER NOT NULL DEFAULT 0, "
					+ "last_modified INTEGER NOT NULL DEFAULT 0, "
					+ "engine_ver INTEGER NOT NULL DEFAULT 0, "
					+ "subitems INTEGER NOT NULL DEFAULT 0, "
					+ "detection BLOB DEFAULT NULL " + "); ";

			db.execSQL(add_field_clause);
		}
	}

	public DbHelper dbHelper = null;
	private Context context = null;
	private final String pkgSelection = "pkg= ?";
	/**
	 * A row matches only if package, size, modification time and engine version all equal the
	 * stored values; any change means a rescan.
	 */
	private final String matchSelection = " (pkg=?) and (file_size=?) and (last_modified=?) and (engine_ver=?)";

	/**
	 * <p><b>constructor</b>, this class is singleton class.
	 * Construct method is private, getInstance() is the only entry.</p>
	 * @param context the running program's Context
	 */
	private ScannedAppDB(Context context) {
		this.context = context.getApplicationContext();
		this.dbHelper = new DbHelper(this.context, APP_DB_NAME);
	}

	/**
	 * <p><b>getInstance</b>, public static method to get instance ofScannedAppDB.
	 * @param context the running program's Context
	 * @return An existed static instance of ScannedAppDB. If the instance is null, returns a new 
	 * ScannedAppDB object.
	 */
	public static synchronized ScannedAppDB getInstance(Context context) {
		// A null context before first creation returns null, and later calls keep retrying.
		if (instance == null) {
			if (context != null) {
				instance = new ScannedAppDB(context);
			}
		}
		return instance;
	}

	public final long addAppInfo(ScannedAppInfo appInfo) {
		final String TAG = "ScannedAppDBHelper";
		DebugLog2.verbose(TAG, "add app info");
		long affected = -1;

		if (appInfo != null) {
			// Open, write and close are all done under the helper lock, so concurrent callers
			// never close a database another is using.
			synchronized (dbHelper) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					affected = insertRecord(db, appInfo);
				} catch (Exception e) {
					DebugLog2.verbose(TAG, "add failed", e);
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}

		return affected;
	}

	/**
	 * Returns 0 on success and -1 on any failure; the row id from the insert is not passed on.
	 * CONFLICT_REPLACE overwrites the existing row for the same pkg.
	 */
	private static long insertRecord(SQLiteDatabase db, ScannedAppInfo appInfo) {

		ContentValues contentValues = new ContentValues();
		long affected = -1;

		try {
			contentValues.put("file_size", appInfo.fileSize);
			contentValues.put("last_modified", appInfo.lastModified);
			contentValues.put("engine_ver", appInfo.engineVersion);
			contentValues.put("subitems", appInfo.subitemCount);
			// Empty or null detections leave the column at its NULL default.
			if (appInfo.detections != null && appInfo.detections.length > 0) {
				DetectionInfo[] detections = toDetectionInfos(appInfo.detections);
				byte[] serializedBytes = ObjectSerializer.serialize(detections);
				contentValues.put("detection", serializedBytes);
			}
			contentValues.put("pkg", appInfo.packageName);
			contentValues.put("hash", appInfo.hash);

			affected = db.insertWithOnConflict("AppInfo", // table name
					null, // nullColumnHack, optional; may be null.
					contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			DebugLog2.verbose("ScannedAppDBHelper", "addRecord()", e);
		}

		if (affected < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * <p>Description: to query whether a app has been scanned</p>
	 * */
	public final boolean queryAppInfo(ScannedAppInfo appInfo) {

		boolean bFound = false;
		if (appInfo != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = null;
				Cursor cursor = null;
				try {
					db = dbHelper.getReadableDatabase();
					String[] columns = { "subitems", "detection", "hash" };
					String selection = matchSelection;
					String[] selectionArgs = {
							appInfo.packageName,
							Long.toString(appInfo.fileSize),
							Long.toString(appInfo.lastModified),
							appInfo.engineVersion };
					String groupBy = null; // A filter declaring how to group
											// rows, formatted as an SQL GROUP BY
											// clause (excluding the GROUP BY
											// itself). Passing null will cause
											// the rows to not be grouped.
					String having = null; // A filter declare which row groups
											// to include in the cursor, if row
											// grouping is being used, formatted
											// as an SQL HAVING clause
											// (excluding the HAVING itself).
											// Passing null will cause all row
											// groups to be included, and is
											// required when row grouping is not
											// being used.
					String orderBy = null; // How to order the rows, formatted
											// as an SQL ORDER BY clause
											// (excluding the ORDER BY itself).
											// Passing null will use the default
											// sort order, which may be
											// unordered.
					cursor = db.query("AppInfo", // table name
							columns, // columns
							selection, // selection
							selectionArgs, // selectionArgs
							groupBy, // groupBy
							having, // having
							orderBy); // orderBy

					if (cursor != null && cursor.moveToFirst()) {
						int colIndex = cursor.getColumnIndex("subitems");
						// Writes found values back into the caller's object; it is both query and
						// result.
						long subitems = cursor.getLong(colIndex);
						appInfo.subitemCount = subitems;

						colIndex = cursor.getColumnIndex("detection");
						byte[] serializedBytes = cursor.getBlob(colIndex);
						// A NULL blob leaves appInfo.detections untouched.
						if (serializedBytes != null) {
							DetectionInfo[] detections = (DetectionInfo[]) ObjectSerializer
									.deserialize(serializedBytes);
							McsScanBase.Detection[] detects = null;
							if (detections != null && detections.length > 0) {
								// have detection
								int len = detections.length;
								detects = new McsScanBase.Detection[len];
								for (int i = len - 1; i >= 0; i--) {
									if (detections[i] != null) {
										// The fourth argument is always 0L because that value is
										// not stored.
										detects[i] = new McsScanBase.Detection(
												detections[i].name,
												detections[i].variant,
												detections[i].scannerID,
												0L,
												detections[i].elementName,
												detections[i].type,
												detections[i].purpose);
									}
								}
							}
							appInfo.detections = detects;
						}

						colIndex = cursor.getColumnIndex("hash");
						appInfo.hash = cursor.getString(colIndex);
						bFound = true;
					}
				} catch (Exception e) {
					DebugLog2.verbose("ScannedAppDBHelper",
							"getScannedAppInfo failed", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				}
			}
		}

		return bFound;
	}

	private static DetectionInfo[] toDetectionInfos(
			McsScanBase.Detection[] detections) {
		// Null entries stay null at the same index so positions are kept.
		int len = detections.length;
		DetectionInfo[] detects = new DetectionInfo[len];
		for (int i = len - 1; i >= 0; i--) {
			if (detections[i] != null) {
				detects[i] = new DetectionInfo(detections[i]);
			}
		}
		return detects;
	}

}
