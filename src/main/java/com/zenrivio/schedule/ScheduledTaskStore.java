/*
 * Persists scheduled tasks in the SQLite table tbl_schedule through dbHelper, one row per task
 * URI. load reads every row into the caller's map and rebuilds trigger and reminder from
 * serialized blobs. updateTask writes back only the timing and counter columns, and clear deletes
 * all rows. Each method opens its own database handle and closes it before returning.
 */
package com.zenrivio.schedule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.utils.ObjectSerializer;

import java.util.Map;

/**
 * The storage of all schedule tasks.
 */
final class ScheduledTaskStore {
    /**
     * The column order fixes the cursor indices used in load: 0 is uri, 1 and 2 are the serialized
     * trigger and reminder, and 3 to 6 are times and counts, in the order of the ScheduleTask
     * constructor arguments.
     */
    static final String[] columns = new String[] { "uri", "trigger" , "reminder", 
        "previous_time", "next_time", "fire_count", "postponed_count" };
    SQLiteOpenHelper dbHelper;
    
    /**
     * Constructor.
     */
    ScheduledTaskStore() {
        
    }
    
    /**
     * Loads all stored tasks into the given map, keyed by URI.
     */
    final void load(final Map<String, ScheduleTask> tasks) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("tbl_schedule", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // An error on a single row, such as a blob that fails to deserialize, skips that
                // row and reading goes on.
                try {      
                    ScheduleTask task = new ScheduleTask(
                            cursor.getString(0), 
                            (ScheduleTrigger) ObjectSerializer.deserialize(cursor.getBlob(1)), 
                            (ScheduleReminder) ObjectSerializer.deserialize(cursor.getBlob(2)), 
                            cursor.getLong(3), 
                            cursor.getLong(4), 
                            cursor.getInt(5), 
                            cursor.getInt(6));
                    // A later row with the same URI replaces an earlier one in the map.
                    tasks.put(task.uri, task);
                } catch (Exception e) {
                    DebugLog2.verbose("ScheduledTaskStore", "load() - cursor", e);
                }
            }
        } catch (Exception e) { 
            // A failure of the query itself ends loading, and rows already added stay in the map.
            DebugLog2.verbose("ScheduledTaskStore", "load()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
    }
    
    /**
     * Clears all data of this store.
     * @return True, success; False, failed.
     */
    public final boolean clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("tbl_schedule", null, null);
        } catch (Exception e) { 
            DebugLog2.verbose("ScheduledTaskStore", "clear()", e);
            
            return false;
        } finally {
            db.close();
        }
        return true;
    }
    
    /**
     * Updates the row whose uri matches; the trigger and reminder blobs are not rewritten, and a
     * URI with no row changes nothing. Errors are logged only when debug logging is on.
     */
    public final void updateTask(final ScheduleTask task) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("previous_time", task.previousFireTime);
            values.put("next_time", task.nextTriggerTime);
            values.put("fire_count", task.fireCount);
            values.put("postponed_count", task.postponedCount);
            db.update("tbl_schedule", values, "uri = ?", new String[] { task.uri });
        } catch (Exception e) {
            if (DebugLog2.isLoggable("ScheduledTaskStore", Log.DEBUG)) {
                DebugLog2.verbose("ScheduledTaskStore", "updateTime(" + task + ")", e);
            }
            return;
        } finally {
            db.close();
        }
    }
}
