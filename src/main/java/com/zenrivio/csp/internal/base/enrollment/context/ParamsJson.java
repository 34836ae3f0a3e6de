/*
 * Copies each params entry into a JSON object, using an empty map when params is null. A null
 * value leaves its key out, since JSONObject.put with null removes the mapping.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Params POJO class.
 */
final class ParamsJson {

    HashMap<String, String> params;

    private HashMap<String, String> getParams() {
        return params != null ? params : new HashMap<String, String>();
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (String key : getParams().keySet()) {
                object.put(key, getParams().get(key));
            }
        } catch (Exception ignored) {
            //Do Nothing
        }
        return object;
    }
}
