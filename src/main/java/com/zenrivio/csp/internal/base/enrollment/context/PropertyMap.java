/*
 * Wraps a string map and writes it as a flat JSON object. A null map is treated as empty, and an
 * exception during conversion returns whatever was written so far.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;

import org.json.JSONObject;

final class PropertyMap {
    HashMap<String, String> values;

    private HashMap<String, String> getValues() {
        return values == null ? new HashMap<>() : values;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String name : getValues().keySet()) {
                jsonObject.put(name, getValues().get(name));
            }
        } catch (Exception ignored) {
        }
        return jsonObject;
    }
}
