package com.zenrivio.capability;

import java.util.Collection;

/**
 * The capability match checker interface.
 */
public interface CapabilityChecker {

    /**
     * Checks if there is any enabled capability.
     *
     * @param capabilities
     *            the list of available capabilities.
     * @return true when there is an enabled capability.
     */
    boolean isAnyEnabled(final Collection<Capability> capabilities);
}
