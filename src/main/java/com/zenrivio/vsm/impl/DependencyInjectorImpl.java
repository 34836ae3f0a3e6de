/*
 * Holds the CapabilityProvider handed to the SDK's dependency injector in a plain field that
 * getCapabilityManager reads back.
 */
package com.zenrivio.vsm.impl;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.capability.CapabilityProvider;
import com.zenrivio.sdk.vsm.DependencyInjector;

public final class DependencyInjectorImpl implements DependencyInjector{

    private final static String TAG = "a";

    private CapabilityProvider capabilityManager = null;


    @Override
    public final CapabilityProvider getCapabilityManager() {
        return capabilityManager;
    }

    /**
     * Logs the new value under tag "a" when level 3 is enabled, stores it (null included), and
     * returns this so calls can be chained.
     */
    @Override
    public final DependencyInjector setCapabilityManager(CapabilityProvider manager) {

        if(DebugLog2.isLoggable(TAG, 3)){
            DebugLog2.v(TAG,"setCapabilityManager called with:"+manager);
        }

        capabilityManager = manager;

        return this;
    }
}
