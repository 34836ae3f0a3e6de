/*
 * Reads and re-encrypts the data column of tb_appData and reads channel tokens from
 * tb_appregistration, each through a ConnectionManager connection for that table's primary
 * category. readAll decrypts every stored value into a map keyed by app id, and encryptStore takes
 * that decrypted map and writes each value back encrypted. Both read methods close their cursor
 * and connection in finally.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.crypto.SharedValueCrypto;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;
import java.util.Map;

public class EnrollmentDataStore {

    private static final String logTag = "j";
    private Context context;
    private final String selectAppDataQuery = "SELECT data from tb_appData WHERE appid=?";

    public EnrollmentDataStore(Context context) {
        this.context = context;
    }

    /**
     * Encrypts App Data.
     */
    public final void encryptStore() throws Exception{
        Tracer2.debug(logTag, "Encrypting CspEnrollmentDataStore");
        DBCategory category = TableRegistry.getPrimaryCategory("tb_appData");
        DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
        boolean dbOpened = db.open(context, true);
        // If the database cannot be opened nothing is changed and no error is raised.
        if(!dbOpened) {
            return;
        }

        // Rows come back already decrypted; each is then re-encrypted with the flag set and
        // updated by its appid, one update per app.
        HashMap<String, String> enrollmentMap = readAll();
        for (Map.Entry<String, String> entry : enrollmentMap.entrySet()) {
            String appData = entry.getValue();
            String appId = entry.getKey();

            ContentValues contentValues = new ContentValues();
            contentValues.put("data", SharedValueCrypto.encryptWithFlag(context, appData, true));
            long affectedRows = db.update("tb_appData", contentValues, "appid = ?", new String[] {appId});
            Tracer2.debug(logTag, "Affected rows = " + affectedRows);
        }
    }

    /**
     * Read stored app data, decrypt it and return a HashMap<appid, data>.
     * @return - HashMap<appId, appData>, null if the store cannot be opened
     */
    public final HashMap<String, String> readAll() {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_appData");
        DatabaseHandle databaseHandle = ConnectionManager.getInstance().getConnection(category);
        Cursor cursor = null;
        HashMap<String, String> enrollmentMap = new HashMap<>();
        try {
            boolean canReadStore = databaseHandle.open(context, true);
            if (!canReadStore) {
                return null;
            }
            cursor = databaseHandle.query("SELECT appid, data from tb_appData", null);
            if (cursor.moveToFirst()) {
                do {
                    String appId = cursor.getString(0);
                    String temp = cursor.getString(1);
                    // Each value is decrypted before it goes into the map, so callers get plain
                    // app data.
                    temp = SharedValueCrypto.decrypt(context, temp);
                    enrollmentMap.put(appId, temp);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception mid-read is logged and the rows gathered so far are still returned.
            Tracer2.error(logTag, "Exception in CspEnrollmentDataStore get : " + e.getMessage());
        } finally {
            // The cursor is closed only if it was created and is still open, while the connection
            // is closed on every path, including the early null return.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            databaseHandle.close();
        }
        return enrollmentMap;
    }

    /**
     * Returns a map from channel name to token, empty when the store cannot be opened or has no
     * rows.
     */
    public final HashMap<String, String> readRegistrations() {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_appregistration");
        DatabaseHandle databaseHandle = ConnectionManager.getInstance().getConnection(category);

        Cursor cursor = null;
        HashMap<String, String> channelTokenMap = new HashMap<>();
        try {
            boolean canReadStore = databaseHandle.open(context, true);
            if (!canReadStore) {
                return channelTokenMap;
            }

            cursor = databaseHandle.query("SELECT channelname, token, appid  from tb_appregistration", null);
            if (cursor.moveToFirst()) {
                do {
                    String channel = cursor.getString(0);
                    String token = cursor.getString(1);
                    // If two rows share a channel name, the token from the later row replaces the
                    // earlier one.
                    channelTokenMap.put(channel, token);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure leaves any entries read so far in the returned map.
            Tracer2.error(logTag, "Exception in Store : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            databaseHandle.close();
        }

        return channelTokenMap;
    }
}
