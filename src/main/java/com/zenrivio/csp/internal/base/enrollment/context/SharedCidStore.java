/*
 * Keeps one row per package in tb_sharedcid holding a CID, a value and a last-update time in Unix
 * seconds, and reads back the CIDs updated within the past seven days, newest first. putCid
 * updates the package's row or inserts one under a static fair lock shared by all instances;
 * getCids reads without that lock. Both take a connection for the table's primary category and
 * close it in finally.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A public class to persist, update and get CIDs from tb_sharedcid database table.
 */
public class SharedCidStore {

    private static final String TAG = "s";
    /**
     * Static, so writers from every instance in the process are serialized; fairness grants the
     * lock to waiting threads in arrival order.
     */
    private static final ReentrantLock storeLock = new ReentrantLock(true);
    private Context context;

    public SharedCidStore(Context context){
        this.context = context;
    }

    /**
     * Upsert keyed by package name: true when the update or the insert reports a value above zero,
     * false when the database can't be opened or an exception is logged.
     */
    public final boolean putCid(String cid, String packageName, String cidValue){
        boolean isSuccess = false;
        DBCategory category = TableRegistry.getPrimaryCategory("tb_sharedcid");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        // The finally closes the handle even when open returned false, then releases this lock.
        storeLock.lock();
        try{
            if (dbHandle.open(this.context, true)) {
                ContentValues value = new ContentValues();
                value.put("value", cidValue);
                value.put("cid", cid);

                // Stored as decimal seconds, the form getCids parses back with Long.valueOf.
                long currentUnixTS = System.currentTimeMillis() / 1000L;
                value.put("lastupdated", String.valueOf(currentUnixTS));
                long l = dbHandle.update("tb_sharedcid", value, "packagename = ?",
                        new String[]{packageName});
                // No row exists for this package yet, so the package name is added to the values
                // and a new row is inserted.
                if(l <= 0){
                    value.put("packagename", packageName);
                    l = dbHandle.insert("tb_sharedcid", value);
                }

                isSuccess = (l > 0);

            }
        }catch (Exception e){
            Tracer2.error(TAG, "Exception in set : " + e.getMessage());
        }finally {
            dbHandle.close();
            storeLock.unlock();
        }

        return isSuccess;
    }

    /**
     * Returns null only when the database can't be opened; no rows or an exception gives an empty
     * list.
     */
    public final ArrayList<String> getCids(){
        ArrayList<String> cids = new ArrayList<>();
        DBCategory category = TableRegistry.getPrimaryCategory("tb_sharedcid");
        DatabaseHandle dbHandle = ConnectionManager.getInstance().getConnection(category);
        Cursor curval = null;
        try{
            if (dbHandle.open(this.context, true)) {
                String sql = "select cid, lastupdated, packagename, value from tb_sharedcid";
                curval = dbHandle.query(sql,(String[]) null);
                if(curval.moveToFirst()){
                    HashMap<String, Long> cidLUMap = new HashMap<String, Long>();
                    do{
                        String cid = curval.getString(0);
                        try {
                            Long ts = Long.valueOf(curval.getString(1));
                            long currentUnixTS = System.currentTimeMillis() / 1000L;
                            // Adds seven days (604800 s), so a row updated at 1000000 is kept only
                            // while the current time is below 1604800.
                            ts += 7*24*60*60;
                            if (ts > currentUnixTS) {
                                // Keyed by CID, so if two packages share one, the row read later
                                // replaces the earlier expiry whether or not it is newer.
                                cidLUMap.put(cid, ts);
                            }
                        } catch (NumberFormatException e) {
                            Tracer2.error(TAG, "NumberFormatException in get : " + e.getMessage());
                        }

                    }while (curval.moveToNext());
                    //sort by last updated TS
                    Set<Map.Entry<String, Long>> set = cidLUMap.entrySet();
                    List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(set);
                    Collections.sort( list, new Comparator<Map.Entry<String, Long>>()
                    {
                        @Override
                        public int compare( Map.Entry<String, Long> o1, Map.Entry<String, Long> o2 )
                        {
                            // Descending by expiry, which puts the most recently updated CID
                            // first.
                            return (o2.getValue()).compareTo( o1.getValue() );
                        }
                    } );

                    for(Map.Entry<String, Long> entry: list){
                        cids.add(entry.getKey());
                    }
                }
            } else {
                return null;
            }
        }catch (Exception e){
            Tracer2.error(TAG, "Exception in get : " + e.getMessage());
        }finally {

            // Also runs after the early null return above, so the handle is closed on that path
            // too.
            if (curval != null && !curval.isClosed()) {
                curval.close();
            }
            dbHandle.close();

        }
        return cids;
    }


}
