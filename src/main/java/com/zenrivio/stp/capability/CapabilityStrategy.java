/*
 * Decides from a set of capabilities whether something is supported.
 */
package com.zenrivio.stp.capability;

import java.util.Collection;

public interface CapabilityStrategy {

    boolean isSupported(final Collection<Capability> capabilities);
    
}
