/*
 * Resolves the capability service once at construction and forwards lookups to it, answering null
 * if no service was found.
 */
package com.zenrivio.capability;

import android.content.Context;

import com.zenrivio.android.framework.ServiceManager2;

public final class CapabilityManagerProxy implements CapabilityProvider {
    private CapabilityProvider delegate = null;

    public CapabilityManagerProxy(final Context context) {
        // A service registered under this name that is not a CapabilityProvider makes this cast
        // throw ClassCastException.
        this.delegate = (CapabilityProvider) ServiceManager2.getInstance(context).findService("mfe:CapabilityManager");
    }

    @Override
    public Capability getCapability(String name) {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.getCapability(name);
    }
}
