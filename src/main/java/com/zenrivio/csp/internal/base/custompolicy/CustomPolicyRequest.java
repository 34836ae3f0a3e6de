/*
 * Parses an app id and category from JSON, accepting the request only when the app id passes the
 * token check.
 */
package com.zenrivio.csp.internal.base.custompolicy;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;

/**
 * App id and category of a custom policy request, read from JSON
 */
public class CustomPolicyRequest {
    public String appId;
    public String category;
    private final static String TAG = "c";



    public CustomPolicyRequest() {
        super();
    }

    public boolean loadFromJson(String json) {
        JsonExtractor je = new JsonExtractor();
        try {
            je.load(json, false);
            appId = je.getString("appid", true);
            // The category is read only after the app id validates; any extractor exception also
            // returns false, possibly leaving appId already set.
            if(CoreInitializer.isValidToken(appId)) {
                category = je.getString("category", true);
            } else {
                Tracer2.error(TAG, "App Id length greater than 64 in load()");
                return false;
            }
        } catch (Exception e) {
            Tracer2.error(TAG,"Exception in loadFromJson :"+e.getMessage());
            return false;
        }

        return true;
    }




}
