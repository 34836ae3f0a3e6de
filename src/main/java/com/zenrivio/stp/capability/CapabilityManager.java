package com.zenrivio.stp.capability;

public interface CapabilityManager {

    /**
     * Service name used to register and look up the capability manager.
     */
    String NAME = "mfe:CapabilityManager";

    /**
     * Get the Capability by the capability name.
     * 
     * @param capabilityName the name of the capability
     * @return The capability, or {@code null} if no such a capability found.
     *          
     */
    Capability getCapability(final String capabilityName);

}
