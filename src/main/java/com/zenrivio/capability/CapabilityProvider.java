/*
 * Looks up a capability by name; implemented by both the manager and its proxy.
 */
package com.zenrivio.capability;

public interface CapabilityProvider {
    Capability getCapability(String name);
}
