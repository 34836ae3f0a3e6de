/*
 * Keeps a per-app cache of string key/value maps parsed from JSON and persisted through
 * AppIdStore. setPPInfo refuses apps that PolicyDefaults marks, checks the JSON with
 * PpInfoValidator, parses it, skips the write when the cached or stored map is equal, and updates
 * the cache only after the store accepts the raw JSON. getPPInfo fills the cache lazily from the
 * store on the first request for each app id. One shared instance is created on first use and
 * keeps the context it was first given.
 */
package com.zenrivio.csp.internal.base.ppinfo;

import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.model.AppIdStore;
import com.zenrivio.csp.internal.base.policy.PolicyDefaults;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class PpInfoClient {

    private static final String TAG = "CspPPInfoClient";

    /**
     * Cleared once the store has been read for any app; each app id is still loaded from the
     * store the first time it is asked for.
     */
    private boolean needsLoad;

    private HashMap<String,HashMap<String, String>> ppVersionMaps;
    private Context context;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads; later calls ignore their context argument.
     */
    private static volatile PpInfoClient instance = null;

    public static PpInfoClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PpInfoClient.class) {
                if (instance == null) {
                    instance = new PpInfoClient(context);
                }
            }
        }
        return instance;
    }

    private PpInfoClient(Context context) {
        this.context = context;
        this.needsLoad = true;
        this.ppVersionMaps = new HashMap<>();
    }

    public final boolean setPPInfo(String appId,String ppVersionMap) {
        TelemetryReporter tr = new TelemetryReporter();
        try {
            PolicyDefaults defaultsPolicyService = new PolicyDefaults();
            if (defaultsPolicyService.isMdcApp(appId)) {
                Tracer2.debug(TAG,String.format("%s app is core CSP app, setting PPInfo not allowed", appId));
                return false;
            }
            tr.setAppInfo(appId,"core", "PPMetering = ","CspPPInfoClient.setPPInfo");

            HashMap<String, String> ppVersionMapHashmap;
            PpInfoValidator ppInfoValidator;
            ppInfoValidator= new PpInfoValidator();
           // Rejected input is reported to telemetry together with the raw string before returning
           // false, and nothing is stored.
           if(!ppInfoValidator.validate(ppVersionMap)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("input",ppVersionMap);
                tr.trackLog("CSP_Metering json ky or val is empty or >256 langth or json in not valid",hashMap);
                return false;

            }

            ppVersionMapHashmap = parseVersionMap(ppVersionMap);
            // A null parse result counts as success without touching the store or the cache.
            if (ppVersionMapHashmap == null) {
                return true;
            }

            // This read may load the app's stored map first, so an unchanged value never causes a
            // second store write.
            HashMap<String, String> oldPPInfo = getPPInfo(appId);
            if(oldPPInfo!=null && !oldPPInfo.isEmpty() && oldPPInfo.equals(ppVersionMapHashmap)){
                    return true;
            }

            // The store receives the raw JSON while the cache receives the parsed map; the cache
            // changes only after the write succeeds.
            if (!getStore().setPPVersion(appId, ppVersionMap)) {
                    Tracer2.error(TAG,String.format("Updating Cache and DB with %s app and %s PPVersionMap failed", appId,ppVersionMap));
                    return false;
            } else {
                    ppVersionMaps.put(appId, ppVersionMapHashmap);
                    return true;
            }
        } finally {
            // Flushed on every exit path, including the early returns above.
            tr.flush();
        }
    }

    public final HashMap<String, String> getPPInfo(String appId) {
        if (!this.ensureLoaded(appId))
            return null;

        // Returns the cached map itself, so a caller that changes it changes the cache.
        return ppVersionMaps.get(appId);
    }

    private static HashMap<String, String> parseVersionMap(String versionMapJson) {
        HashMap<String,String> ppVersionMap = null;
        JsonExtractor jf = new JsonExtractor();

        try {
            // A load failure is only logged; getAllStrings is still tried, and an exception from
            // it leaves the result null.
            jf.load(versionMapJson, false);
        } catch (CspGeneralException e) {
            Tracer2.error("TAG","Exception in CspJsonSerializer loadJSON" + e.getMessage());
        }

        try {
            ppVersionMap = jf.getAllStrings();
        } catch (CspGeneralException e) {
            Tracer2.error("TAG","Exception in ppVersionMap" + e.getMessage());
        }
        return ppVersionMap;
    }

    private AppIdStore getStore() {
        AppIdStore store = new AppIdStore(context);
        return store;
    }

    /**
     * Each app that has a stored value triggers one load; needsLoad stays true while the
     * store returns null or an empty string.
     */
    private boolean ensureLoaded(String appId) {
        String ppVersionMapJson;

        // A key that is present with a null map also counts as loaded, so a stored value that
        // failed to parse is not read again.
        if (ppVersionMaps.containsKey(appId))
            return true;

        ppVersionMapJson = getStore().getPPVersion(appId);
        if (ppVersionMapJson == null || ppVersionMapJson.isEmpty()) {
            return false;
        }

        HashMap<String, String> ppVersionMapHashmap;
        ppVersionMapHashmap = parseVersionMap(ppVersionMapJson);
        ppVersionMaps.put(appId, ppVersionMapHashmap);
        needsLoad = false;
        return true;
    }

}
