/*
 * Keeps one last upload time for each pair of application id and event type in the tb_eventupload
 * table. storeUploadInfo first tries an update and inserts only if no row matched, holding a
 * static lock across both steps, so they act as one unit with respect to other storeUploadInfo
 * calls from any instance. getAllItems reads every row into a map keyed by CompositeKey without
 * taking that lock. Both methods look up the table's connection, open it, and close it in finally,
 * and they report failure as false or an empty map.
 */
package com.zenrivio.csp.internal.base.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.analytics.CompositeKey;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.tracer.Tracer;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Persistance layer that stores upload info for each appid and event type
 *
 */
public class UploadInfoStore {
    private static final String TAG = "a";
    private Context context;
    /**
     * A fair ReentrantLock grants itself to waiting threads in roughly arrival order, and being
     * static it is shared by every instance of this store.
     */
    private static final ReentrantLock lock = new ReentrantLock(true);

    public UploadInfoStore(Context context){
        this.context = context;
    }

    /**
     * Store the upload info for the combination of event type and appid.
     * @param appId application id
     * @param eventType event type
     * @param lastUploadTime time of the last upload
     * @return true if a row was updated or inserted
     */
    public final boolean storeUploadInfo(String appId, String eventType, long lastUploadTime){
        DBCategory category = TableRegistry.getPrimaryCategory("tb_eventupload");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        boolean result = false;
        // The lock is taken before the database is opened and held until the finally block has
        // closed it.
        lock.lock();
        try {
            if (dbHandle.open(context, true) == false) {
                Tracer.e(TAG,"Failed to open database while storing events upload info");
                return result;
            }

            ContentValues values = new ContentValues();
            values.put("appid", appId);
            values.put("eventType", eventType);
            values.put("lastUploadTime", lastUploadTime);
            // This is update-then-insert: the first call for ("a1","click") updates 0 rows and
            // then inserts, and a later call for the same pair updates that one row.
            long rowsAffected = dbHandle.update("tb_eventupload",values, "appid=? AND eventType=?", new String[]{appId, eventType});
            if(rowsAffected<=0){
                rowsAffected = dbHandle.insert("tb_eventupload", values);
            }
            // rowsAffected now holds either the update count or the inserted row id, and either
            // way a positive value means the row was written.
            if(rowsAffected>0){
                result = true;
            }
        }
        catch(Exception e){
            Tracer.e(TAG,"Exception in Store : " + e.getMessage());
        }
        finally {
            // The nested finally releases the lock even if close throws; otherwise later callers
            // would wait forever.
            try {
                dbHandle.close();
            }
            finally {
                lock.unlock();
            }
        }
        return result;
    }

    /**
     * Returns a hashmap of last upload time for app ids and event type
     * @return map of (appid, eventtype) to last upload time
     */
    public final HashMap<CompositeKey,Long> getAllItems() {
        // Never null; after an exception it keeps the rows read before the failure.
        HashMap<CompositeKey, Long> items = new HashMap<CompositeKey, Long>();
        DBCategory category = TableRegistry.getPrimaryCategory("tb_eventupload");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        CompositeKey key;
        Cursor cResult = null;
        try {
            if (dbHandle.open(context, true) == false) {
                Tracer.e(TAG,"Failed to open database for getting AllItems");
                return items;
            }

            cResult = dbHandle.query("SELECT appid, eventtype, lastUploadTime from tb_eventupload;", null);
            if (cResult.moveToFirst()) {
                do {
                    key = new CompositeKey();
                    key.first = cResult.getString(0);
                    key.second = cResult.getString(1);
                    // lastUploadTime is read as a long from the third selected column.
                    items.put(key,cResult.getLong(2));
                }while (cResult.moveToNext());
            }
        }
        catch(Exception e){
            Tracer.e(TAG,"Exception in get : " + e.getMessage());
        }
        finally{
            if(cResult!=null && !cResult.isClosed()){
                cResult.close();
            }
            dbHandle.close();
        }
        return items;
    }
}
