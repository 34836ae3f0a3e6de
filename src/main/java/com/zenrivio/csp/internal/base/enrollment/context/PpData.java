/*
 * Builds JSON with a "key_types" object from keyTypes, or from an empty PropertyMap when it is
 * null, then adds each extras entry at the top level.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * PPData POJO class.
 */
final class PpData {
    PropertyMap keyTypes;
    HashMap<String, String> extras;

    private HashMap<String, String> getExtras() {
        return extras != null ? extras : new HashMap<String, String>();
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("key_types", keyTypes != null ? keyTypes.toJson() : new PropertyMap().toJson());

            // Extras are put after key_types, so an extra named "key_types" replaces the nested
            // object.
            for (String key : getExtras().keySet()) {
                object.put(key, getExtras().get(key));
            }
        } catch (Exception ignored) {
            //Do nothing
        }
        return object;
    }


}
