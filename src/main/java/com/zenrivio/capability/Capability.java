package com.zenrivio.capability;

/**
 * The capability interface.
 * <p>
 * This interface should be implemented by various capabilities that can be enabled or disabled.
 */
public interface Capability {
    /**
     * Returns <code>true</code> if this capability is enabled otherwise <code>false</code>.
     *
     * @return <code>true</code> when capability is enabled, <code>false</code> otherwise.
     */
    boolean isEnabled();

    /**
     * Returns the name of this capability.
     *
     * @return the name of the capability.
     */
    String getName3();
}
