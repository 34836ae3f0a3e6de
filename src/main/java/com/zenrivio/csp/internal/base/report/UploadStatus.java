/*
 * Keeps an in-memory JSON object of upload status values for one session, tagged with a random
 * session id made at construction. Both writers are synchronized on the instance, so concurrent
 * updates to the object do not interleave.
 */
package com.zenrivio.csp.internal.base.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStatus {
    
    private static final String     logTag = "a";
    public  SharedPreferences       prefs;
    public  String                  sessionId;
    public  JSONObject              status;
    
    public UploadStatus(Context c) {
        status = new JSONObject();
        prefs = c.getSharedPreferences("com.csp.report.upload.status", Context.MODE_PRIVATE);
        sessionId = UUID.randomUUID().toString();
    }
    
    public final synchronized void setStatus(String key, String value) {
        try {
            status.put(key, value);
        } catch (JSONException e) { 
            Tracer2.debug("AnalyticsUploadStatus", e.getMessage());
        }
    }

    /**
     * Appends with a leading hyphen even when the key is absent, because optString gives an empty
     * string. Appending "x" and then "y" yields "-x-y".
     */
    public final synchronized void appendStatus(String key, String value) {
        try {
            String temp = status.optString(key, "");
            status.put(key, temp + "-" + value);
        }catch (JSONException e) { 
            Tracer2.debug("AnalyticsUploadStatus", e.getMessage());
        }
    }
}
