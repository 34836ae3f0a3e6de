package com.zenrivio.licensing;

import android.content.Context;

/**
 * Helper class. Tells whether analytics reporting is enabled.
 */

public final class ReportingSwitch {

    /**
     * Detects whether analytics reporting is enabled, based on the stored configuration flag.
     *
     * @param context Context instance.
     * @return <code>true</code> if reporting is enabled, <code>false</code> otherwise.
     */
    public static Boolean isEnabled(Context context) {
        Boolean enabledByConfig = AnalyticsConfigStorage.getFirstFlag(context);

        return AnalyticsSettings.isAnalyticsRequired(context, enabledByConfig);
    }
}
