/*
 * Builds the enroll_request JSON object from the client, application, SDK and feature-status
 * fields, writing an empty string for any null field. Entries in extras become top-level keys
 * added after the fixed ones, so an extra with a fixed key's name replaces that value.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class EnrollRequest {
    String clientId;
    String applicationId;
    private String additionalInfo;
    String sdkVersion;
    String featureStatus;
    HashMap<String, String> extras;

    public final Object toJson() {
        JSONObject json = new JSONObject();
        // Any exception is swallowed, and the object filled so far is still returned.
        try {
            json.put("client_id", clientId != null ? clientId : "");
            json.put("application_id", applicationId != null ? applicationId : "");
            json.put("sdk_version", sdkVersion != null ? sdkVersion : "");
            json.put("additional_info", additionalInfo != null ? additionalInfo : "");
            json.put("CSP_Feature_Status", featureStatus != null ? featureStatus : "");
            HashMap<String, String> localHashMap = extras != null ? extras : new HashMap<>();

            for (Map.Entry<String, String> curEntry : localHashMap.entrySet()) {
                json.put(curEntry.getKey(), curEntry.getValue());
            }
        } catch (Exception e) {
        }
        return json;
    }
}
