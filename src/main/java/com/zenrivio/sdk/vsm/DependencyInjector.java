package com.zenrivio.sdk.vsm;

import com.zenrivio.capability.CapabilityProvider;

/**
 * the dependency injector
 */
public interface DependencyInjector {
    /**
     * set the capability manager
     */
    public DependencyInjector setCapabilityManager(CapabilityProvider cm);

    /**
     * get the current capability manager
     */
    public CapabilityProvider getCapabilityManager();

}
