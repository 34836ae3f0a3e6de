/*
 * Persists the device's single enrollment record in tb_deviceinfo and rebuilds an EnrollmentInfo
 * from it. load serves the row from a DBHandlerRegistry cache keyed by table and "deviceid", and
 * reads the database and fills the cache only on a miss. store replaces the row and then drops
 * that cache entry, so the next load rereads it. The client id is kept encrypted through
 * SharedValueCrypto in the table and in shared preferences, while a plain copy goes to
 * PrefsStore's backup.
 */
package com.zenrivio.csp.internal.base.enrollment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.csp.internal.base.crypto.SharedValueCrypto;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DBHandlerRegistry;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.PrefsStore;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;

import java.util.ArrayList;

public class DeviceInfoStore {
    private static final String TAG = DeviceInfoStore.class.getSimpleName();
    private Context context;
    /**
     * Registry used as the in-memory cache of the device record; load fills the entry and store
     * removes it.
     */
    private DBHandlerRegistry database;

    public DeviceInfoStore(Context context) {
        this.context = context;
        database = DBHandlerRegistry.getInstance();
    }

    /**
     * Returns null when the database cannot be opened, when the read throws, or when the table
     * does not yield exactly five values. Otherwise it returns an EnrollmentInfo whose credentials
     * are always set.
     */
    public final EnrollmentInfo load() {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_deviceinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(category);
        // Check if we have records in memory
        DeviceInfoRecord deviceInfoRecord = (DeviceInfoRecord)database.lookup("tb_deviceinfo", "deviceid");
        boolean loadFromDB = false;

        if (deviceInfoRecord == null) {
            loadFromDB = true;
            // Read records from table
            try {
                if (!connHandle.open(context, true)) {
                    Tracer2.error(TAG, "Unable to open database");
                    return null;
                }
                // Read all records from table
                String query = "SELECT deviceid, tempid, ttl,lastEnrollmentTime,enrollstatus FROM tb_deviceinfo";
                ArrayList<String> values = connHandle.queryColumn(query, null);
                // Only a result of exactly five values, one per selected column, becomes a record.
                // An empty result leaves the record null, and load then returns null.
                if (values.size() ==  5) {
                    deviceInfoRecord = new DeviceInfoRecord(values);
                }
            } catch (Exception ex) {
                Tracer2.error(TAG, "Exception in get : " + ex.getMessage());
                return null;
            } finally {
                connHandle.close();
            }
        }

        // Prepare enrollment info object from DB or cache
        if (null != deviceInfoRecord) {
            // Only a freshly read record is registered; a cache hit skips this step.
            if (loadFromDB) {
                // Loaded from DB, update in-memory here
                database.register("tb_deviceinfo", "deviceid", deviceInfoRecord);
            }
            ArrayList<String> data = deviceInfoRecord.values;
            EnrollmentInfo storeInfo = new EnrollmentInfo();
            EnrollmentParser enrollInfo = new EnrollmentParser();
            String strDeviceId = data.get(0);
            // If decryption or resolveCode throws, the error is logged at debug level and clientId
            // keeps the stored encrypted string, because strDeviceId is reassigned only after both
            // steps succeed.
            try {
                String decryptCD = SharedValueCrypto.decrypt(context, strDeviceId);
                strDeviceId = CoreInitializer.resolveCode(context, decryptCD);
            } catch (Exception ex) {
                Tracer2.debug(TAG, ex.getMessage());
            }
            enrollInfo.clientId = strDeviceId;
            enrollInfo.nonce = data.get(1);
            // A null ttl or lastEnrollmentTime column leaves that field at its default of 0.
            if (data.get(2) != null) {
                enrollInfo.ttl = Long.valueOf(data.get(2));
            }
            storeInfo.credentials = enrollInfo;
            if (data.get(3) != null) {
                storeInfo.lastEnrollmentTime = Long.valueOf(data
                        .get(3));
            }
            storeInfo.enrollStatus = data.get(4);
            return storeInfo;
        }
        return null;
    }

    public final boolean store(EnrollmentInfo info) {
        DBCategory category = TableRegistry.getPrimaryCategory("tb_deviceinfo");
        DatabaseHandle connHandle = ConnectionManager.getInstance().getConnection(
                category);

        try {
            if (null == info) {
                Tracer2.error(TAG, "cspEnroll info was null in store method");
                return false;
            }
            if (!connHandle.open(context, true)) {
                Tracer2.error(TAG, "Unable to open CspDatabase");
                return false;
            }
            // DeviceInfo table stores only one record, delete any existing records
            long rowsDeleted = connHandle.delete("tb_deviceinfo", null, null);
            if (rowsDeleted < 0) {
                return false;
            }
            //deviceid changes here
            final EnrollmentParser credins = info.credentials;
            Tracer2.debug(TAG, "before encrypt");
            // write to BackUpCd
            PrefsStore.setBackupCd(context, credins.clientId);
            String encryptedId = SharedValueCrypto.encrypt(context, credins.clientId);
            ContentValues values = new ContentValues();
            values.put("deviceid", encryptedId);
            values.put("tempid", credins.nonce);
            // ttl and lastEnrollmentTime are stored as decimal strings, which load turns back into
            // longs with Long.valueOf.
            values.put("ttl", String.valueOf(credins.ttl));
            values.put("lastEnrollmentTime", String.valueOf(info.lastEnrollmentTime));
            values.put("enrollstatus", info.enrollStatus);
            long rowId = connHandle.insert("tb_deviceinfo", values);

            if (rowId <= 0) {
                return false;
            }

            // Dropping the cached record makes the next load read the new row from the database
            // instead of returning the old values.
            database.unregister("tb_deviceinfo", "deviceid");
            updateSharedPreferences(this.context,encryptedId);

        } catch (Exception ex) {
            Tracer2.error(TAG, "Exception in Store : " + ex.getMessage());
            return false;
        } finally {
            connHandle.close();
        }

        return true;
    }

    /**
     * Writes the encrypted id under KEY_DEVICE_ID in a preferences file of the same name; commit
     * writes it synchronously.
     */
    private void updateSharedPreferences(Context context, String clientId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PreferenceKeyType.KEY_DEVICE_ID.toString(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PreferenceKeyType.KEY_DEVICE_ID.toString(), clientId);
        editor.commit();
    }
}
