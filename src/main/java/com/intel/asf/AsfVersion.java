package com.intel.asf;

/**
 * Used for versioning differences between ASF Releases
 *
 * {@hide}
 */
public final class AsfVersion {
    /** {@hide} */
    public static int version = 2;

    /** {@hide} */
    @Override
    public final String toString()              { return "Android Security Framework v1.0"; }
}
