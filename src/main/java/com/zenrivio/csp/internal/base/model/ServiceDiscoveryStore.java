/*
 * Persists service discovery profiles in the tb_servicediscovery table. loadFromDatabase reads one
 * application's row, preferring a row already held in the DBHandlerRegistry, and rebuilds a
 * ProfileConfig with its TTL, routing parameters and etag. storeToDatabase writes the row into
 * every database category registered for the table. ServiceDiscoveryClient unregisters the
 * registry row after each successful store, so the next load reads the database again.
 */
package com.zenrivio.csp.internal.base.model;

import android.content.ContentValues;
import android.content.Context;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DBHandlerRegistry;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ServiceDiscoveryStore {

    private static final String TAG = "k";
    private Context context;
    /**
     * Static fair lock that serializes writes from all instances.
     */
    private static final ReentrantLock storeLock = new ReentrantLock(true);
    /**
     * Package access lets ServiceDiscoveryClient unregister rows after a store.
     */
    DBHandlerRegistry database;
    public ServiceDiscoveryStore(Context context){
        this.context = context;
        database = DBHandlerRegistry.getInstance();
    }


    /*
     * Loads the service discovery entry of the application id, from the
     * registry cache or else from the database
     */
    public final ProfileConfig loadFromDatabase(String appId) {
        String table = "tb_servicediscovery";
        DBCategory category = TableRegistry.getPrimaryCategory(table);

        DatabaseHandle databaseHandle = ConnectionManager.getInstance().getConnection(category);
        // A row already held by the registry skips the database query entirely.
        ServiceDiscoveryRow row = (ServiceDiscoveryRow) DBHandlerRegistry.getInstance().lookup("tb_servicediscovery", appId);
        boolean cacheResult = false;
        if(row == null){
            try {
                // If the database cannot be opened, null is returned before any query, and the
                // finally block still closes the handle.
                if(databaseHandle.open(context, true) == false){
                    Tracer2.error(TAG, "Unable to open database");
                    return null;
                }

                String sql = "SELECT sdjson, ttl, routing_params,etag FROM "+table+" WHERE appid=?";

                ArrayList<String> strArr = databaseHandle.queryColumn(sql, new String[]{appId});
                // Only a result with exactly four columns becomes a row; anything else ends in
                // null.
                if(strArr.size() == 4) {
                    row = new ServiceDiscoveryRow(strArr);
                    cacheResult = true;
                }

            } catch (Exception e) {
                Tracer2.error(TAG, "Exception in get : " + e.getMessage());
            } finally {
                databaseHandle.close();
            }
        }
        if(row != null){
            // Only a row just read from the database is registered; a row that came from the
            // registry is used as it is.
            if(cacheResult) database.register("tb_servicediscovery", appId, row);
            ArrayList<String> columns = row.columns;

            // Column positions follow the SELECT order: sdjson, ttl, routing_params, etag.
            String sdJSON = columns.get(0);
            String ttl = columns.get(1);
            String routingParams = columns.get(2);
            String etag = columns.get(3);

            ProfileConfig info = new ProfileConfig();
            // If the JSON does not parse, null is returned even though a row exists, and that row
            // stays registered.
            if (info.load(sdJSON)) {
                info.ttl = ttl;
                info.params = DataUtils.jsonToMap(routingParams);
                info.extraInfo= etag;
                return info;
            }
        }
        return null;
    }

    final boolean storeToDatabase(String appId,ContentValues values) {
        boolean result=false;
        // The row is written into each category's database, not just the primary one.
        ArrayList<DBCategory> catList = TableRegistry.getCategoriesForTable("tb_servicediscovery");

        for (DBCategory category : catList) {
            DatabaseHandle databaseHandle = ConnectionManager.getInstance().getConnection(category);
            // The lock is taken per category and released after close in a nested finally, so it
            // is freed even if close throws.
            storeLock.lock();
            try {
                // A category whose database cannot be opened is skipped, while close and unlock
                // still run.
                if (databaseHandle.open(context, true) == false)
                    continue;

                // update sdjson into database

                long status = databaseHandle.update("tb_servicediscovery", values, "appid= ?",
                        new String[]{appId});

                // Update comes first; when no row was changed, appid is added to the values and a
                // row is inserted. The values object keeps appid, so later categories' updates
                // also set it.
                if (status <= 0) {
                    values.put("appid",appId);
                    status = databaseHandle.insert("tb_servicediscovery", values);
                }
                // The result is true if the write succeeded in any category.
                if (status > 0) {
                  result= true;
                }
            } catch (Exception e) {
                Tracer2.error(TAG, "Exception in storeToCoreDatabase : " + e.getMessage());

            } finally {
                try {
                    databaseHandle.close();
                } finally {
                    storeLock.unlock();
                }
            }
        }
        return result;
    }

    public static ContentValues newContentValues(){
        return new ContentValues();
    }

}
