/*
 * Records each network the device has seen in tb_networkinfo, keyed by the id that
 * NetworkInfo2.buildNetworkId produces. store refreshes lastEnrollmentTime for a known key or
 * inserts a full row for a new one, under a static fair lock shared by all instances. getAll reads
 * every row back into NetworkInfo2 objects keyed by networkid. Each call opens its own connection
 * from ConnectionManager for the table's category and closes it in finally.
 */
package com.zenrivio.csp.internal.base.enrollment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.NetworkType;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkInfoStore {
    private static final String TAG = NetworkInfoStore.class.getSimpleName();
    /**
     * Static, so store calls from different instances run one at a time; fair, so waiting threads
     * acquire the lock in arrival order.
     */
    private static final ReentrantLock LOCK = new ReentrantLock(true);
    private Context context;

    public NetworkInfoStore(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the connection cannot be opened. Otherwise it returns a map that is empty
     * for no rows and, if reading throws (a null type column included), holds only the rows read
     * so far.
     */
    public final HashMap<String, NetworkInfo2> getAll() {
        HashMap<String, NetworkInfo2> riList = new HashMap<String, NetworkInfo2>();
        DBCategory category = TableRegistry.getPrimaryCategory("tb_networkinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(category);

        Cursor cursor = null;
        try {
            if (!connHandle.open(context, true)) {
                return null;
            }

            String qry = "SELECT networkid,gatewaymac,routermac,ssid,type from tb_networkinfo";
            cursor = connHandle.query(qry, null);

            if (cursor.moveToFirst()) {
                do {
                    final String routerKey = cursor.getString(0);
                    final NetworkInfo2 routerInfo = new NetworkInfo2();
                    routerInfo.gatewayMac = cursor.getString(1);
                    routerInfo.routerMac = cursor.getString(2);
                    routerInfo.ssid = cursor.getString(3);
                    final String netType = cursor.getString(4);
                    // The stored type is compared as text with each known type's value, and any
                    // other text maps to UNKNOWN.
                    if (netType.compareTo(String.valueOf(NetworkType.WIFI.value)) == 0) {
                        routerInfo.type = NetworkType.WIFI;
                    }
                    else if (netType.compareTo(String.valueOf(NetworkType.LAN.value)) == 0) {
                        routerInfo.type = NetworkType.LAN;
                    }
                    else if (netType.compareTo(String.valueOf(NetworkType.BLUETOOTH.value)) == 0) {
                        routerInfo.type = NetworkType.BLUETOOTH;
                    }
                    else if (netType.compareTo(String.valueOf(NetworkType.DIRECT.value)) == 0) {
                        routerInfo.type = NetworkType.DIRECT;
                    }
                    else {
                        routerInfo.type = NetworkType.UNKNOWN;
                    }
                    // Rows sharing a networkid replace earlier ones, so the map keeps the last row
                    // read.
                    riList.put(routerKey, routerInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception in get : " + ex.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            connHandle.close();
        }
        return riList;
    }


    public final boolean store(NetworkInfo2 ri) {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_networkinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(category);

        // Taking the lock before the try pairs the unlock in finally with every acquisition,
        // including the early false return.
        LOCK.lock();

        try {
            if (!connHandle.open(context, true)) {
                return false;
            }

            // update  last enrollment time
            ContentValues updValues = new ContentValues();
            // Time in epoch seconds. The same ContentValues later becomes the insert row, so a new
            // row gets this timestamp too.
            updValues.put("lastEnrollmentTime", String.valueOf(System
                    .currentTimeMillis() / 1000));

            // update instead of insert if key (networkid) is already present.
            final String key = ri.buildNetworkId();
            final String whereClause = "networkid = ?";

            String[] whereArgs = new String[1];
            whereArgs[0] = key;

            long n = connHandle.update("tb_networkinfo", updValues, whereClause,
                    whereArgs);
            // A count of zero or less from update is treated as a new key and triggers the insert
            // of the full row.
            if (n <= 0) {
                // This is a first time store, so now store the remaining values
                updValues.put("networkid", key);
                updValues.put("gatewaymac", ri.getGatewayMac());
                updValues.put("routermac", ri.getRouterMac());
                updValues.put("ssid", ri.getSsid());
                // The type goes through getType here, so a null type is stored as UNKNOWN's value,
                // although buildNetworkId read the raw field.
                updValues.put("type", String.valueOf(ri.getType().value));

                n = connHandle.insert("tb_networkinfo", updValues);
                if (n <= 0) {
                    return false;
                }
            }

        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception in Store : " + ex.getMessage());
            return false;
        } finally {
            connHandle.close();
            LOCK.unlock();
        }

        return true;
    }
}
