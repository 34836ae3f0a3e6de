package com.zenrivio.csp.internal.constants;

/**
 * Build switches of the CSP client.
 */
public final class BuildFlags {
    public static final int LOG_FLAG = 0;
    /** Bit 4 sends logged exceptions to the backend. */
    public static final int LOGGING_TYPE = 0;
    public static final long MINUTE = 60 * 1000L;
    public static boolean envConfigEnabled = true;
    public static boolean instrumentationEnabled = false;
    public static int instrumentationTimeout = 0;

    private BuildFlags() {
    }
}
