package com.zenrivio.stp.enabler;

/**
 * Common availability check for enablers, gated by the FEATURE_ENABLER license feature.
 */
public interface Enabler {
    /**
     * This feature specifies that this enabler
     * is configured and available the device.
     */
    String FEATURE_ENABLER = "enablers";

    /**
     * Check if this enabler is available.
     * If this method returns true, the service can be started successfully.
     *
     * @return True if the enabler available.
     */
    boolean isAvailable();
}
