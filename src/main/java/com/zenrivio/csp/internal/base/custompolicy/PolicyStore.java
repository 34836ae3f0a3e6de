/*
 * Reads and writes rows of the tb_custompolicy table, keyed by app id and category, holding each
 * policy's config, TTL, etag, response header info and request params. Reads use only the table's
 * primary database category, while both store methods update or insert into every category
 * registered for the table. Each method opens its own connection and closes it before returning,
 * and a static fair lock serialises writes across all instances. Database failures are logged and
 * turned into null, false or an empty list rather than thrown.
 */
package com.zenrivio.csp.internal.base.custompolicy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.core.util.Pair;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

 /**
 * Implementation of the Policy Store
 */

public class PolicyStore
{
    private Context context;

    public static final String TAG = "f";

    /**
     * Held only around each per-category write in storePolicy and storeParams; reads never take
     * it.
     */
    private final static ReentrantLock LOCK = new ReentrantLock(true);

    public PolicyStore(Context ctx)
    {
        this.context = ctx;
    }

    /**
     * Returns null when the row is missing, the database cannot be opened or the query fails;
     * otherwise the expired flag is worked out from the stored TTL.
     */
    public CachedPolicy getPolicy(String appId, String category)  {
        DBCategory dbCat = TableRegistry.getPrimaryCategory("tb_custompolicy");
        DatabaseHandle mDBHandle = ConnectionManager.getInstance().getConnection(dbCat);

        String query = "SELECT config, ttl, etag, respAdditionalInfo FROM tb_custompolicy WHERE appid = ? AND category = ?";
        CachedPolicy policy = null;
        Cursor cursor = null;

        try
        {
            if (!mDBHandle.open(context,true))
            {
                Tracer2.error(TAG, "Failed to open database while getting custom policy");
                return null;
            }

            cursor = mDBHandle.query(query, new String[] { appId, category });
            if (cursor != null && cursor.moveToFirst())
            {
                policy = new CachedPolicy();
                String config = cursor.getString(0);
                 Tracer2.info(TAG, String.format("For appid=%s and category=%s custom policy",appId,category));
                policy.config = config;
                String ttl = cursor.getString(1);
                long now = System.currentTimeMillis() / 1000;
                // The TTL is absolute epoch seconds: stored 1003600 with now at 1003600 already
                // counts as expired. A non-numeric TTL throws into the catch below, which only
                // logs it.
                if (now >= Long.valueOf(ttl))
                {
                    Tracer2.error(TAG, String.format("Custom Policy for app %s has expired", appId));
                    policy.expired = true;

                }
                policy.etag = cursor.getString(2);
                policy.respAdditionalInfo = cursor.getString(3);
            }
        }
        catch (Exception ex)
        {
            Tracer2.error(TAG, "Exception in get : " + ex.getMessage());
        }
        finally
        {
           // Cursor and connection are closed on every path, including the early return when
           // opening fails.
           if (cursor != null && !cursor.isClosed())
               cursor.close();

            if (mDBHandle != null)
                    mDBHandle.close();
         }

        return policy;
    }




    /**
     * This api will update the policy for the given application and category
     */
    boolean storePolicy(String appId, String category , ContentValues values)  {
        boolean storeSuccess = false;


        for(DBCategory dbCat : TableRegistry.getCategoriesForTable("tb_custompolicy"))
        {
            DatabaseHandle mDBHandle = ConnectionManager.getInstance().getConnection(dbCat);
            PolicyStore.LOCK.lock();
            try {
                // continue still runs the finally below, so the connection is closed and the lock
                // released before the next category is tried.
                if (!mDBHandle.open(context,true))
                {
                    Tracer2.error(TAG, "Failed to open database while storing policy");
                    continue;
                }

                // Update first and insert only when the update reports no rows; the fetcher's
                // values already carry appId and category, so an inserted row matches later
                // lookups.
                long count = mDBHandle.update("tb_custompolicy", values, "appId = ? AND category = ?", new String[]{appId , category} );
                if(count <= 0)
                    count = mDBHandle.insert("tb_custompolicy", values);

                if (count > 0)
                    storeSuccess = true;

            }
            catch (Exception ex)
            {
                Tracer2.error(TAG, "Exception in storeToCoreDatabase : " + ex.getMessage());
            }
            finally
            {
                // The nested finally releases the lock even if closing the connection throws.
                try {
                    mDBHandle.close();
                } finally {
                    PolicyStore.LOCK.unlock();
                }
            }


        }

        return  storeSuccess;
    }

    /**
     * This will get the policy params
     */
    public PolicyParams getParams(String appId, String category) {
        DBCategory dbCat = TableRegistry.getPrimaryCategory("tb_custompolicy");
        DatabaseHandle mDBHandle = ConnectionManager.getInstance().getConnection( dbCat);
        String query = "SELECT params FROM tb_custompolicy WHERE appid = ? AND category = ?";
        PolicyParams policy = null;
        Cursor cursor = null;
        try
        {
            if (!mDBHandle.open(context,true))
            {
                Tracer2.error(TAG, "Failed to open database while getParams") ;
                return null;
            }

            cursor = mDBHandle.query(query, new String[]{appId, category});
            if (cursor.moveToFirst())
            {
                String params = cursor.getString(0);
                policy = new PolicyParams();

                // Params without a category are discarded, so the fetcher rebuilds them from
                // scratch.
                if (!policy.loadFromJson(params))
                {
                    policy = null;
                }
            }
        }
        catch (Exception ex)
        {
            Tracer2.error(TAG, "Exception in getParams : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if (mDBHandle != null)
                    mDBHandle.close();
         }
        return policy;
    }

    /**
     * Same per-category update-or-insert as storePolicy, but appId is put into the caller's values
     * only before an insert; the category must already be in values for the new row to match
     * lookups.
     */
    public boolean storeParams(String appId, String category, ContentValues values) {
        boolean storeSuccess = false;


        for(DBCategory dbCat : TableRegistry.getCategoriesForTable("tb_custompolicy"))
        {
            DatabaseHandle mDBHandle = ConnectionManager.getInstance().getConnection(dbCat);
            PolicyStore.LOCK.lock();
            try {
                if (!mDBHandle.open(context,true))
                {
                    Tracer2.error(TAG, "Failed to open core database while storing policy");
                    continue;
                }

                long count = mDBHandle.update("tb_custompolicy", values, "appId = ? AND category = ?", new String[]{appId , category} );
                if(count <= 0) {
                    values.put("appId", appId);

                    count = mDBHandle.insert("tb_custompolicy", values);
                }

                if (count > 0)
                    storeSuccess = true;

            }
            catch (Exception ex)
            {
                Tracer2.error(TAG, "Exception in storeParamsInCoreDb : " + ex.getMessage());
            }
            finally
            {
                try {
                    mDBHandle.close();
                } finally {
                    PolicyStore.LOCK.unlock();
                }
            }


        }

        return  storeSuccess;
    }



    /**
     * Lists every app id and category pair from the primary category's table in cursor order;
     * empty when the table is empty, cannot be opened or the read fails.
     */
    public ArrayList<Pair<String,String>> getAllApps() {
        DBCategory dbCat = TableRegistry.getPrimaryCategory("tb_custompolicy");
        DatabaseHandle mDBHandle = ConnectionManager.getInstance().getConnection(dbCat);
        String query = "SELECT appid,category FROM tb_custompolicy";
        ArrayList<Pair<String,String>> appIds = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            if (!mDBHandle.open(context,true))
            {
                Tracer2.error(TAG, "Failed to open database while storing policy");
                return appIds;
            }

            cursor = mDBHandle.query(query, null);
            if (cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    do {
                        String appId = cursor.getString(0);
                        String category = cursor.getString(1);
                        Tracer2.info(TAG, ("Adding appId" +appId));
                        appIds.add(Pair.create(appId, category));
                    }while (cursor.moveToNext());

                }

            }

        }

        catch (Exception ex)
        {
            Tracer2.error(TAG, "Exception in Store : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            if(mDBHandle != null)
                mDBHandle.close();
        }

        return appIds;

    }


 }
