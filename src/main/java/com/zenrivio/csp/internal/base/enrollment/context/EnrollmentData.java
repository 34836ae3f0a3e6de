/*
 * Builds JSON with a "PP" entry from pp and an "sdk" entry from sdk, serializing a fresh empty
 * instance for either one when it is null so both keys still appear.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import org.json.JSONObject;

/**
 * EnrollmentData POJO class.
 */
final class EnrollmentData {
    PpData pp;
    StatusData sdk;

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("PP", pp != null ? pp.toJson() : new PpData().toJson());
            object.put("sdk", sdk != null ? sdk.toJson() : new StatusData().toJson());
        } catch (Exception ignored) {
            //do nothing
        }
        return object;
    }

}
