/*
 * Builds the JSON request that CspEncryptionService turns into text for a token request. The
 * two-argument constructor puts appkey and sharedkey. setMethod and setBody add or replace their
 * own entries and return the same request, so the calls can be chained. The Context constructor
 * only reads the primary and secondary license values and creates no JSON.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.util.Log;

import com.zenrivio.stp.debug.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

public class CspRequest 
{
    final String logTag = "";

    JSONObject requestJson = null;
    String primaryValue;
    String secondaryValue;

    public CspRequest(Context context) {
        primaryValue = LicenseConfigStorage2.getPrimaryConfigValue(context);
        secondaryValue = LicenseConfigStorage2.getSecondaryConfigValue(context);
    }

    CspRequest(String appKey, String sharedKey) {

        this.requestJson = new JSONObject();
        requestJson.remove("appkey");
        putJsonKeyValue("appkey", appKey);
        requestJson.remove("sharedkey");
        putJsonKeyValue("sharedkey", sharedKey);
    }

    public final CspRequest setMethod(String method) {

        requestJson.remove("method");
        this.putJsonKeyValue("method", method);
        return this;
    }

    public final CspRequest setBody(String body) {

        requestJson.remove("body");
        this.putJsonKeyValue("body", body);
        return this;
    }

    /**
     * A JSONException from put is logged at info level, and that key is left out of the request.
     */
    final void putJsonKeyValue(String key, String value) {
        try {
            requestJson.put(key, value);
        } catch (JSONException e) {
            if (Tracer.isLoggable(logTag, Log.INFO)) {
                Tracer.i(logTag, "putJsonKeyValue string, exception" + String.valueOf(e));
            }
        }
    }
}
