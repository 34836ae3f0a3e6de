/*
 * Singleton that forwards low-memory and configuration-change events to the framework instance for
 * the application context.
 */
package com.zenrivio.b.c.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zenrivio.sdk.SDKManager.SDKSystemEventHandler;
import com.zenrivio.stp.framework.Framework;

final class SystemEventHandlerImpl implements SDKSystemEventHandler {

    private static SDKSystemEventHandler instance = null;

    private final Context appContext;

    private SystemEventHandlerImpl(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is kept; later calls return the same handler.
     */
    static synchronized SDKSystemEventHandler getInstance(final Context context) {
        if (instance == null) {
            instance = new SystemEventHandlerImpl(context);
        }
        return instance;
    }

    @Override
    public void onLowMemory() {
        Framework.getInstance(this.appContext).onLowMemory();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only the notification is forwarded; newConfig itself is not passed on.
        Framework.getInstance(this.appContext).onConfigurationChanged();
    }
}
