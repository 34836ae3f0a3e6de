/*
 * Maps app ids to enrollment data and serializes them as JSON. A null map reads as empty.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResultMap {
    HashMap<String, EnrollmentData> entries;

    public final HashMap<String, EnrollmentData> getEntries() {
        return entries == null ? new HashMap<>() : entries;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String name : getEntries().keySet()) {
                JSONArray jsonArray = new JSONArray();
                // Each app id maps to a one-element JSON array holding that app's enrollment data.
                // An exception stops the loop and keeps the entries written so far.
                jsonArray.put(getEntries().get(name).toJson());
                jsonObject.put(name, jsonArray);
            }

        } catch (Exception ignored) {
        }
        return jsonObject;
    }
}
