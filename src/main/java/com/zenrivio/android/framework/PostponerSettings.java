/*
 * Holds one process-wide instance, created lazily from the application context, that reports
 * whether event postponing is enabled.
 */
package com.zenrivio.android.framework;

import android.content.Context;
import android.content.SharedPreferences;

public final class PostponerSettings {

    private static PostponerSettings instance = null;
    
    public static synchronized PostponerSettings getInstance(Context context) {
        if (null == instance) {
            instance = new PostponerSettings(context.getApplicationContext());
        }
        return instance;
    }
    
    private final SharedPreferences preferences;

    private PostponerSettings(Context context) {
        
        preferences = context.getSharedPreferences("framework.cfg", Context.MODE_PRIVATE);
        
    }
    
    public final boolean isEnabled() {
        // Read on every call, so a changed value applies at once; a missing key means disabled.
        return preferences.getBoolean("evt.postponer", false);
    }
}
