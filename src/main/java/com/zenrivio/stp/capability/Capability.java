package com.zenrivio.stp.capability;

/**
 * An Capability represents a dynamic, run-time capability of a
 * functional module.
 * 
 */
public interface Capability {

    /**
     * Returns the name of this Capability.
     * 
     * @return the name of this Capability.
     */
    String getName();

    /**
     * Returns the capability is supported by the module.
     * 
     * @return the capability is supported by the module.
     */
    boolean isSupported();
    
}
