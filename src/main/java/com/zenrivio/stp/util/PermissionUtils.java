package com.zenrivio.stp.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Permission checks of the stp utilities.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Whether the app may draw over other apps (the overlay permission).
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
