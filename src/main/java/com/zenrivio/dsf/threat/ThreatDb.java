/*
 * Stores detected threats in a single SQLite table, threat, in database DSF_THREAT_DB at version
 * 1. toContentValues flattens a Threat into a row. ThreatCursor opens a readable database, selects
 * every row and caches the column indexes for reading. ThreatRecord pairs a Threat with its rowid.
 * Each ThreatCursor must be closed to release both its cursor and its database.
 */
package com.zenrivio.dsf.threat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.dsf.scan.core.Threat;

final class ThreatDb {

    public static final class ThreatRecord {
        public final long rowId;
        public final Threat threat;

        ThreatRecord(final long rowId, final Threat threat) {
            this.rowId = rowId;
            this.threat = threat;
        }
    }

    final ThreatDbHelper helper;
    ThreatCursor cursor = null;

    /**
     * Inner rather than static, because it opens its database through the enclosing helper.
     */
    final class ThreatCursor {
        private final SQLiteDatabase database;
        final Cursor cursor;

        final int rowIdIndex;
        final int contentTypeIndex;
        final int contentIdIndex;
        final int threatTypeIndex;
        final int threatNameIndex;
        final int threatVariantIndex;
        final int threatPathIndex;
        final int threatWeightIndex;
        final int threatHostObjNameIndex;
        final int metaIndex;

        public ThreatCursor() {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM threat", null);
            // An empty table leaves no current row, so readers must check before reading.
            cursor.moveToFirst();

            // getColumnIndex gives -1 for a missing column. rowid resolves because the schema
            // declares it as the INTEGER PRIMARY KEY.
            rowIdIndex = cursor.getColumnIndex("rowid");
            contentTypeIndex = cursor.getColumnIndex("content_type");
            contentIdIndex = cursor.getColumnIndex("content_id");
            threatTypeIndex = cursor.getColumnIndex("threat_type");
            threatNameIndex = cursor.getColumnIndex("threat_name");
            threatVariantIndex = cursor.getColumnIndex("threat_variant");
            threatPathIndex = cursor.getColumnIndex("threat_path");
            threatWeightIndex = cursor.getColumnIndex("threat_weight");
            threatHostObjNameIndex = cursor
                    .getColumnIndex("threat_host_obj_name");
            metaIndex = cursor.getColumnIndex("meta");
        }

        public final void close() {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (database.isOpen()) {
                database.close();
            }
        }

        /**
         * Closes as a fallback when an unclosed cursor is collected. close checks the state of
         * each resource first, so a second call closes nothing more.
         */
        @Override
        protected final void finalize() {
            close();
        }
    }

    /**
     * Threat fields map to differently named columns, for example location to content_id and
     * checksum to threat_host_obj_name. content_type, content_id and threat_type are NOT NULL, so
     * a Threat without a scheme, location or type name cannot be inserted.
     */
    static ContentValues toContentValues(final Threat threat) {
        final ContentValues cv = new ContentValues();
        cv.put("content_type", threat.scheme);
        cv.put("content_id", threat.location);
        cv.put("threat_type", threat.type.mTypeName);
        cv.put("threat_name", threat.name);
        cv.put("threat_variant", threat.variant);
        cv.put("threat_path", threat.detail);
        cv.put("threat_weight", threat.flags);
        cv.put("threat_host_obj_name", threat.checksum);
        final byte[] serializedExtras = threat.serializeExtras();
        cv.put("meta", serializedExtras);
        return cv;
    }

    static final class ThreatDbHelper extends SQLiteOpenHelper {

        public ThreatDbHelper(final Context context) {
            super(context, "DSF_THREAT_DB", null, 1);
        }

        @Override
        public final void onCreate(final SQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS threat;");
            database.execSQL("CREATE TABLE threat (rowid INTEGER PRIMARY KEY, content_type TEXT NOT NULL, content_id TEXT NOT NULL, threat_type TEXT NOT NULL, threat_name TEXT, threat_variant TEXT, threat_path TEXT, threat_weight INTEGER, threat_host_obj_name TEXT, meta BLOB);");
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            // Not Supported
        }
    }

    public ThreatDb(final Context context) {
        helper = new ThreatDbHelper(context.getApplicationContext());
    }
}
