/*
 * Persists per-application records in the tb_appid table, each holding a state string and a
 * ppMeteringData string keyed by app_id. Every method gets a handle for the table's category from
 * ConnectionManager, opens it, runs one query or write and closes it in finally, so no connection
 * is held between calls. Writers upsert by trying an update first and inserting when no row
 * changed, filling the other column with a default so a new row is complete. A static fair lock
 * serializes the two writers across all instances, while readers run unlocked and fall back to
 * defaults when nothing is found or a query fails.
 */
package com.zenrivio.csp.internal.base.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class AppIdStore {

    /**
     * Used only to open each database handle.
     */
    private Context context;

    private static final String logTag = "b";

    public AppIdStore(Context context) {
        this.context = context;
    }

    /**
     * Maps column 0 to column 1 of each row returned by SELECT *, so the result depends on the
     * table's column order. An exception partway through returns whatever was read before it, and
     * a failed open returns an empty map.
     */
    public final HashMap<String, String> getAllAppStates() {
        HashMap<String, String> stateMap = new HashMap<>();
        DBCategory dbCategory = TableRegistry.getPrimaryCategory("tb_appid");
        DatabaseHandle h = ConnectionManager.getInstance().getConnection(dbCategory);
        Cursor cursor = null;
        try {
            if (h.open(this.context, true)) {
                cursor = h.query("SELECT * FROM tb_appid", (String[]) null);
                if (cursor.moveToFirst()) {
                    do {
                        stateMap.put(cursor.getString(0), cursor.getString(1));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Tracer2.error(logTag, "Exception in get : " + ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            h.close();
        }
        return stateMap;
    }

    /**
     * Defaults to "0" when the handle fails to open, no row exists, the read throws, or the stored
     * state is null or empty, so callers always get a non-empty string.
     */
    public final String getState(String id) {
        String state = "0";
        DBCategory dbCategory = TableRegistry.getPrimaryCategory("tb_appid");
        DatabaseHandle h = ConnectionManager.getInstance().getConnection(dbCategory);
        Cursor cursor = null;
        try {
            if (h.open(this.context, true)) {
                cursor = h.query("SELECT state FROM tb_appid where app_id=?", new String[]{id});
                if (cursor.moveToFirst()) {
                    state = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            Tracer2.error(logTag, "Exception in get : " + ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            h.close();
        }
        if (state == null || state.isEmpty()) {
            state = "0";
        }
        return state;
    }

    /**
     * Fair lock shared by every instance, so concurrent writers take turns in arrival order; it
     * guards only the update-then-insert pairs, not the reads.
     */
    private static final ReentrantLock lock = new ReentrantLock(true);

    /**
     * Returns true only when the update or the fallback insert touched a row; a failed open, an
     * exception or a zero result returns false.
     */
    public final boolean setState(String id, String appState) {
        DBCategory dbCategory = TableRegistry.getPrimaryCategory("tb_appid");
        DatabaseHandle h = ConnectionManager.getInstance().getConnection(dbCategory);
        // Taken before open so the update and insert cannot interleave with another writer; the
        // nested finally releases it even if close throws.
        lock.lock();

        try {
            if (h.open(this.context, true)) {
                ContentValues values = new ContentValues();
                values.put("app_id", id);
                values.put("state", appState);
                long ret = h.update("tb_appid", values, "app_id=?", new String[]{id});
                // No existing row for this id, so a new row is inserted with an empty
                // ppMeteringData.
                if (ret <= 0) {
                    values.put("ppMeteringData", "");
                    ret = h.insert("tb_appid", values);
                }
                return ret > 0;

            }
        } catch (Exception ex) {
            Tracer2.error(logTag, "Exception in Store : " + ex.getMessage());

        } finally {
            try {
                h.close();
            } finally {
                lock.unlock();
            }
        }
        return false;

    }

    /**
     * Returns null when no row exists or the read fails; unlike getState, it has no default.
     */
    public final String getPPVersion(String applicationId) {

        DBCategory dbCategory = TableRegistry.getPrimaryCategory("tb_appid");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(dbCategory);
        String ppVersion = null;
        Cursor cursor = null;
        try {
            if (dbHandle.open(this.context, true)) {
                cursor = dbHandle.query("SELECT ppMeteringData FROM tb_appid where app_id=?", new String[]{applicationId});
                if (cursor.moveToFirst()) {
                    ppVersion = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in getPPVersion : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            dbHandle.close();
        }
        return ppVersion;
    }

    public final boolean setPPVersion(String applicationId, String ppMeteringData) {
        boolean isStored = false;
        DBCategory dbCategory = TableRegistry.getPrimaryCategory("tb_appid");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(dbCategory);
        lock.lock();
        try {
            if (dbHandle.open(this.context, true)) {
                ContentValues values = new ContentValues();
                values.put("app_id", applicationId);
                values.put("ppMeteringData", ppMeteringData);
                long ret = dbHandle.update("tb_appid", values, "app_id=?", new String[]{applicationId});
                // A row created here gets state "0", the same value getState reports for a missing
                // row.
                if (ret <= 0) {
                    values.put("state", "0");
                    ret = dbHandle.insert("tb_appid", values);
                }
                isStored = ret > 0;
            }
        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in storePPVersion : " + e.getMessage());
        } finally {
            try {
                dbHandle.close();
            } finally {
                lock.unlock();
            }
        }

        return isStored;
    }


}
