/*
 * Singleton entry point that hands out the initializer, the system-event handler and version info,
 * each bound to the application context captured on first use.
 */
package com.zenrivio.b.c.sdk;

import android.content.Context;

import com.zenrivio.b.d.version.SdkVersionInfoImpl;
import com.zenrivio.sdk.SDKManager;
import com.zenrivio.sdk.ver.SDKVersionInfo;

/**
 * SDK Manager.
 */
public final class SdkManagerImpl implements SDKManager {

    /**
     * Set once by getInstance; any later context argument is ignored.
     */
    private static SDKManager instance = null;

    private final Context appContext;

    private SdkManagerImpl(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @param context
     *            current context.
     * @return this class instance.
     */
    public static synchronized SDKManager getInstance(final Context context) {
        if (instance == null) {
            instance = new SdkManagerImpl(context);
        }
        return instance;
    }

    @Override
    public SDKInitializer getInitializer() {
        // Returns the shared initializer singleton, so repeated calls give the same object.
        return SdkInitializerImpl.getInstance(this.appContext);
    }

    @Override
    public SDKSystemEventHandler getSystemEventHandler() {
        return SystemEventHandlerImpl.getInstance(this.appContext);
    }

    @Override
    public SDKVersionInfo getSDKVersionInfo() {
        // Builds a fresh version-info object on every call, unlike the two singleton getters
        // above.
        return new SdkVersionInfoImpl(this.appContext);
    }
}
