/*
 * Forwards capability lookups to the service found in the framework at construction, and returns
 * null for every name when no such service was registered.
 */
package com.zenrivio.stp.capability;

import android.content.Context;

import com.zenrivio.stp.framework.Framework;

public final class CapabilityManagerDelegate implements CapabilityManager {

    private final CapabilityManager mImpl;

    public CapabilityManagerDelegate(final Context context) {
        mImpl = (CapabilityManager) Framework.getInstance(context).getService(CapabilityManager.NAME); 
    }

    @Override
    public final Capability getCapability(final String capabilityName) {
        if (null != mImpl) {
            return mImpl.getCapability(capabilityName);
        }
        
        return null;
    }
    
}
