/*
 * Serializes the two status strings as "app_status" and "feature_status", writing "" in place of
 * null so a null field still yields its key.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import org.json.JSONObject;

/**
 * StatusData POJO class.
 */
final class StatusData {
    String appStatus;
    String featureStatus;

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_status", appStatus != null ? appStatus : "");
            object.put("feature_status", featureStatus != null ? featureStatus : "");
        } catch (Exception ignored) {
            //Do nothing
        }
        return object;
    }


}
