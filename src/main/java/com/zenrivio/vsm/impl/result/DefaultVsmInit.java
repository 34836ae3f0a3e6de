package com.zenrivio.vsm.impl.result;

import app.core.ManagerRegistry;
import app.core.RealtimeScanner;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.sdk.vsm.SDKVSMInitBuilder;
import com.zenrivio.vsm.impl.oas.ScanStrategyImpl;

/**
 * Init hook that starts the MCS engine and adds a real-time scan callback
 * when the real-time scan manager is registered.
 */
public final class DefaultVsmInit implements ManagerRegistry {
    private Context context;

    public SDKVSMInitBuilder initBuilder;

    /**
     * Ctor
     * @param context - Context
     */
    public DefaultVsmInit(final Context context) {
        this.context = context;
    }

    /**
     * Initializes the MCS engine and notifies the init builder
     */
    @Override
    public final void beginRegistration() {
        // Checking the log level first skips building the message when debug logging is off.
        if (DebugLog2.isLoggable("DefaultVsmInitBuilder", Log.DEBUG)) {
            DebugLog2.debug("DefaultVsmInitBuilder", "initMcsEngine: init Mcs Engine");
        }

        /* Initialize the MCS Engine */
        McsScanEngine.initContext(context);

        if (initBuilder != null) {
            initBuilder.onInitializationBegin();
        }
    }

    @Override
    public final void register(String componentName, Object obj) {
        // Only the real-time scan manager gets the scan info; the cast assumes that component is a
        // RealtimeScanner.
        if ("sdk:RealtimeScanMgr".equals(componentName)) {
            ((RealtimeScanner)obj).setInfo(new ScanStrategyImpl(
                                                       context));
        }
    }
}
