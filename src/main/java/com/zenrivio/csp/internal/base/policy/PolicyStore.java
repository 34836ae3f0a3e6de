/*
 * Keeps one tb_policy row per app id, holding the policy JSON, retrieval time, etag and request
 * params, and puts a DBHandlerRegistry cache in front of policy reads. getPolicy serves the cached
 * PolicyEntry, or else reads the primary category's database, parses the row and caches it; either
 * way it flags the entry dirty once it has expired. savePolicy and storeParamsInCoreDb write to
 * the database of every category registered for tb_policy. They update first and insert when no
 * row changed. savePolicy then drops the cache entry, so the next getPolicy rereads the row. The
 * static fair lock serialises those writes across all PolicyStore instances.
 */
package com.zenrivio.csp.internal.base.policy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DBHandlerRegistry;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class PolicyStore {

    public static final String TAG = "i";
    private static final ReentrantLock lock = new ReentrantLock(true);
    private Context context;
    /**
     * Shared registry instance whose entries are keyed by table name and app id.
     */
    public DBHandlerRegistry dbCache;

    public PolicyStore(Context context) {
        this.context = context;
        this.dbCache = DBHandlerRegistry.getInstance();
    }

    /**
     * Returns null when the database cannot be opened, the query does not return three values, or
     * the config does not parse; none of those outcomes is cached.
     */
    public final PolicyEntry getPolicy(String appid) {
        PolicyEntry policyEntry = null;
        String tag = TAG;
        Tracer2.debug(tag, "Inside Get policy from policy store for app id : " + appid);
        DBCategory primaryCategory = TableRegistry.getPrimaryCategory("tb_policy");
        DatabaseHandle connection = ConnectionManager.getInstance().getConnection(primaryCategory);
        PolicyEntryRecord policyEntryRecord = (PolicyEntryRecord) this.dbCache.lookup("tb_policy", appid);
        if (policyEntryRecord == null) {
            Tracer2.debug(tag, "Policy cache not exists in db. Reading from database.." + appid);
            try {
                // The finally block closes the connection on every path, the early returns
                // included.
                if (connection.open(this.context, true)) {
                    ArrayList<String> row = connection.queryColumn("SELECT config, lastRetrievalTime, etag FROM tb_policy WHERE appid = ?", new String[]{appid});
                    if (row.size() == 3) {
                        Policy policy = new Policy();
                        JSONObject json = new JSONObject(row.get(0));
                        if (policy.parseJson(json)) {
                            // An expiry below 10 is raised to the default policy's expiry unless
                            // the loaded policy is itself the default one, so a stored 0 becomes
                            // the default value.
                            if (policy.settings.policyExpiry < 10) {
                                new PolicyDefaults();
                                if (!PolicyDefaults.isDefaultPolicy(policy)) {
                                    new PolicyDefaults();
                                    policy.settings.policyExpiry = PolicyDefaults.defaultPolicy().settings.policyExpiry;
                                    Tracer2.info(tag, "Filling default policy expiry,as it is zero for appid=" + appid);
                                }
                            }
                            // The lastRetrievalTime column goes into the PolicyEntry constructor,
                            // and the etag column goes into locale.
                            policyEntry = new PolicyEntry(appid, json, policy, row.get(1));
                            policyEntry.locale = row.get(2);
                            policyEntryRecord = new PolicyEntryRecord(policyEntry);
                            // Only a fully parsed entry is cached, so a row that fails to parse is
                            // read again on every call.
                            this.dbCache.register("tb_policy", appid, policyEntryRecord);
                        } else {
                            Tracer2.debug(tag, "Failed to load policy from cache for app id :" + appid);
                            return null;
                        }
                    }
                } else {
                    Tracer2.error(tag, "Failed to open database for retrieving policy");
                    return null;
                }
            } catch (Exception e) {
                // The exception is logged, and when no record was built the method returns null.
                Tracer2.error(tag, "Exception in get : " + e.getMessage());
            } finally {
                connection.close();
            }
        }
        if (policyEntryRecord != null) {
            policyEntry = policyEntryRecord.entry;
            String lastRetrievalTime = policyEntry.etag;
            // Time is in whole seconds. If etag holds "1000" and policyExpiry is 3600, the entry
            // counts as expired from second 4600 onward.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            Tracer2.info(TAG, "Current Time is : " + currentTimeMillis + " and lastRetrieval Time is :" + lastRetrievalTime);
            // Entries past their expiry are still returned, but flagged for refresh
            if (currentTimeMillis >= Long.valueOf(lastRetrievalTime).longValue() + policyEntry.policy.settings.policyExpiry) {
                Tracer2.error(tag, String.format("Policy for app %s has expired", new Object[]{appid}));
                policyEntry.dirty = true;
            }
        }
        return policyEntry;
    }

    /**
     * Tries each category in turn and returns true if at least one of them stored the row; a
     * failure in one category is logged and the loop goes on.
     */
    private boolean storeToCoreDatabase(String appid, ContentValues values) {
        boolean stored = false;
        for (DBCategory category : TableRegistry.getCategoriesForTable("tb_policy")) {
            DatabaseHandle connection = ConnectionManager.getInstance().getConnection(category);
            // The lock covers open through close for each category and is released even if close
            // throws.
            lock.lock();
            try {
                if (connection.open(this.context, true)) {
                    // Updating first replaces an existing row for the app; an insert happens only
                    // when no row matched.
                    long update = connection.update("tb_policy", values, "appId = ?", new String[]{appid});
                    if (update <= 0) {
                        update = connection.insert("tb_policy", values);
                    }
                    if (update > 0) {
                        stored = true;
                    }
                } else {
                    Tracer2.error(TAG, "Failed to open database while storing policy");
                }
            } catch (Exception e) {
                Tracer2.error(TAG, "Exception in storeToCoreDatabase : " + e.getMessage());
            } finally {
                try {
                    connection.close();
                } finally {
                    lock.unlock();
                }
            }
        }
        return stored;
    }

    public final boolean savePolicy(String appid, String config, String lastRetrievalTime, String etag) {
        if (appid == null || appid.isEmpty()) {
            Tracer2.error(TAG, "AppID passed to policy store is empty");
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("appId", appid);
        contentValues.put("config", config);
        contentValues.put("lastRetrievalTime", lastRetrievalTime);
        // A null etag is stored as an empty string.
        contentValues.put("etag", etag == null ? "" : etag);
        if (!storeToCoreDatabase(appid, contentValues)) {
            return false;
        }
        // The cache entry is dropped only after a successful write, so a failed save leaves the
        // old cached policy in use.
        this.dbCache.unregister("tb_policy", appid);
        return true;
    }

    /**
     * Returns null for an empty app id, a failed open, no row, or params that PolicyRequest cannot
     * load.
     */
    public final PolicyRequest getPolicyParams(String appid) {
        if (appid == null || appid.isEmpty()) {
            Tracer2.error(TAG, "AppID or policy passed to policy store is empty");
            return null;
        }
        DBCategory primaryCategory = TableRegistry.getPrimaryCategory("tb_policy");
        DatabaseHandle connection = ConnectionManager.getInstance().getConnection(primaryCategory);
        Cursor cursor = null;
        PolicyRequest request = null;
        PolicyRequest loaded = null;
        try {
            if (!connection.open(this.context, true)) {
                Tracer2.error(TAG, "Failed to open database while storing policy");
                return null;
            }
            cursor = connection.query("SELECT params FROM tb_policy WHERE appid = ?", new String[]{appid});
            if (cursor.moveToFirst()) {
                String params = cursor.getString(0);
                Tracer2.info(TAG, String.format("For appid=%s params=%s", appid, params));
                request = new PolicyRequest();
                if (request.loadFromJson(params)) {
                    loaded = request;
                }
            }
            return loaded;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in Store : " + e.getMessage());
            // On failure the request built so far is handed back as is
            return request;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            connection.close();
        }
    }

    /**
     * Uses the same update-then-insert flow as storeToCoreDatabase. Before the insert it adds
     * appId to values, which changes the caller's ContentValues. The cache is not touched.
     */
    public final boolean storeParamsInCoreDb(String appid, ContentValues values) {
        boolean stored = false;
        for (DBCategory category : TableRegistry.getCategoriesForTable("tb_policy")) {
            DatabaseHandle connection = ConnectionManager.getInstance().getConnection(category);
            lock.lock();
            try {
                if (connection.open(this.context, true)) {
                    long update = connection.update("tb_policy", values, "appId = ?", new String[]{appid});
                    if (update <= 0) {
                        values.put("appId", appid);
                        update = connection.insert("tb_policy", values);
                    }
                    if (update > 0) {
                        stored = true;
                    }
                } else {
                    Tracer2.error(TAG, "Failed to open core database while storing policy");
                }
            } catch (Exception e) {
                Tracer2.error(TAG, "Exception in storeParamsInCoreDb : " + e.getMessage());
            } finally {
                try {
                    connection.close();
                } finally {
                    lock.unlock();
                }
            }
        }
        return stored;
    }

    /**
     * A failed open gives an empty list, while an exception keeps the ids read so far; ids come in
     * cursor order.
     */
    public final ArrayList<String> getAllAppIds() {
        ArrayList<String> arrayList = new ArrayList();
        DBCategory primaryCategory = TableRegistry.getPrimaryCategory("tb_policy");
        DatabaseHandle connection = ConnectionManager.getInstance().getConnection(primaryCategory);
        Cursor cursor = null;
        try {
            if (connection.open(this.context, true)) {
                cursor = connection.query("SELECT appid FROM tb_policy", (String[]) null);
                if (cursor.moveToFirst()) {
                    do {
                        arrayList.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } else {
                Tracer2.error(TAG, "Failed to open database while storing policy");
            }
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in Store : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            connection.close();
        }
        return arrayList;
    }
}
