/*
 * Starts a token request for a named API. On the first call in the process, it first applies an
 * environment URL taken from the license configuration. Later calls skip that setup and only
 * launch a CspGetTokenTask.
 */
package com.zenrivio.csp;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.internal.base.setup.EnvConfig;
import com.zenrivio.licensing.LicenseConfigStorage2;
import com.zenrivio.stp.debug.Tracer;

public final class CspUtility {
    private static volatile boolean initialized = false;

    public static void startTokenRequest(Context context, String apiName, ResultListener listener) {
        if (!initialized) {
            // The flag is set before the config is read, so an empty URL is not looked up again on
            // later calls.
            initialized = true;
            String envUrl = LicenseConfigStorage2.getTertiaryConfigValue(context);
            if (!TextUtils.isEmpty(envUrl)) {
                if (Tracer.isLoggable("CSPUtility", 3)) {
                    Tracer.d("CSPUtility", "Environment URL: " + envUrl);
                }
                EnvConfig.setEnv(context, envUrl, true);
            }
        }
        try {
            CspGetTokenTask task = new CspGetTokenTask(context, apiName, listener);
            task.execute();
        } catch (Exception e) {
            Tracer.d("CSPUtility", "Exception in starting CSPGetTokenTask thread", e);
        }
    }
}
