/*
 * Holds the parameters that identify a policy request and converts them to and from JSON strings.
 * loadFromJson parses a string, and matches compares two requests field by field, ignoring case in
 * the strings. merge fills this request's empty fields from another request. toJsonString writes
 * the parameters back under the keys loadFromJson reads, except keepoldpolicy.
 */
package com.zenrivio.csp.internal.base.policy;

import java.util.HashMap;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRequest {
    private static final String TAG = "g";
    public String deviceType;
    public String appId;
    public String deviceOs;
    public String location;
    private String affiliateId;
    private String policyVersion;
    private String policyId;
    public boolean keepOldPolicy;
    public HashMap<String, String> additionalInfo;

    /**
     * Load policy request using string.
     *
     * @param requestParams the request params
     * @return true, if successful
     */
    public final boolean loadFromJson(final String requestParams) {

        boolean success = false;
        JsonExtractor extractor = new JsonExtractor();
        try {
            // A null or empty string returns false and leaves every field unchanged.
            if (requestParams != null && !requestParams.isEmpty()) {
                extractor.load(requestParams, false);

                deviceType = extractor.optString("device_type");
                appId = extractor.optString("app_id");
                deviceOs = extractor.optString("device_os");
                location = extractor.optString("location");
                affiliateId = extractor.optString("affid");
                policyVersion = extractor.optString("policy_version");
                policyId = extractor.optString("policy_id");
                additionalInfo = extractor.getHashMap("additional_info", false, false);
                // additionalInfo is stored with lower-cased keys, so later matches and merge calls
                // work on lower-cased keys.
                additionalInfo = DataUtils.lowerCaseKeys(additionalInfo);
                keepOldPolicy = extractor.getFlag("keepoldpolicy");
                success = true;
            }

        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in load :" + e.getMessage());
            // Fields assigned before the failing read keep their new values.
            success = false;
        }

        return success;
    }

    /**
     * Matches.
     *
     * @param target the target
     * @return true, if successful
     */
    public final boolean matches(final PolicyRequest target) {

        // A null target never matches. keepOldPolicy is not compared, so two requests differing
        // only in that flag still match.
        return (target == null) ? false
                : DataUtils.equalsIgnoreCase(target.deviceType, deviceType) &&
                DataUtils.equalsIgnoreCase(target.appId, appId) &&
                DataUtils.equalsIgnoreCase(target.deviceOs, deviceOs) &&
                DataUtils.equalsIgnoreCase(target.location, location) &&
                DataUtils.equalsIgnoreCase(target.affiliateId, affiliateId) &&
                DataUtils.equalsIgnoreCase(target.policyVersion, policyVersion) &&
                DataUtils.equalsIgnoreCase(target.policyId, policyId) &&
                DataUtils.mapsEqual(target.additionalInfo, additionalInfo);
    }

    /**
     * To json string.
     *
     * @return the string
     */
    public final String toJsonString() {
        try {
            JSONObject object = new JSONObject();
            object.put("device_type", deviceType);
            object.put("app_id", appId);
            object.put("device_os", deviceOs);
            object.put("location", location);
            object.put("affid", affiliateId);
            object.put("policy_version", policyVersion);
            object.put("policy_id", policyId);
            // additional_info is written only when the map is non-null. null string fields are
            // dropped by org.json's put, and keepOldPolicy is never written.
            if (additionalInfo != null) {
                JSONObject addInfo = new JSONObject();
                for (String key : additionalInfo.keySet()) {
                    addInfo.put(key, additionalInfo.get(key));
                }
                object.put("additional_info", addInfo);
            }
            return object.toString();
        } catch (JSONException e) {

        }
        // Reached only after a JSONException; callers get null instead of a string.
        return null;
    }

    /**
     * inherits params from a different policy request, but does not overwrite the
     * current ones
     *
     * @param target the target
     */
    public final void merge(final PolicyRequest target) {
        // target must be non-null. A field keeps its own non-empty value and takes the target's
        // only when its own is empty or null; for example, an appId of "" with a target appId of
        // "abc" becomes "abc". keepOldPolicy is not merged.
        affiliateId = firstNonEmpty(affiliateId, target.affiliateId);
        deviceType = firstNonEmpty(deviceType, target.deviceType);
        appId = firstNonEmpty(appId, target.appId);
        deviceOs = firstNonEmpty(deviceOs, target.deviceOs);
        location = firstNonEmpty(location, target.location);
        policyVersion = firstNonEmpty(policyVersion, target.policyVersion);
        policyId = firstNonEmpty(policyId, target.policyId);
        additionalInfo = DataUtils.putAllIfAbsent(additionalInfo, target.additionalInfo);
    }

    /**
     * First non empty.
     *
     * @param str1 the str 1
     * @param str2 the str 2
     * @return the string
     */
    private static String firstNonEmpty(final String str1, final String str2) {
        // str2 is returned whenever str1 is empty, even if str2 is also empty or null.
        return (DataUtils.isNotEmpty(str1)) ? str1 : str2;
    }
}
