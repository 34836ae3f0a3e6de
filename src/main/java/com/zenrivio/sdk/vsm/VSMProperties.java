package com.zenrivio.sdk.vsm;

import com.zenrivio.mcs.engine.McsEnv;

/**
 * Vsm SDK Properties interface
 * Vsm SDK manages these properties for Telemetry, Cave, Cloud etc
 * Component can override these properties by using this interface to configure their integration.
 */
public interface VSMProperties {

    /**
     * property id for cave server url.
     */
    public static final String KEY_CAVE_SERVER_URL = "vsm.ca.ss.ur";

    /**
     * property id for cave server app key.
     */
    public static final String KEY_CAVE_SERVER_APP_KEY = "vsm.ca.ss.app.kk";

    /**
     * property id for cave shared key.
     */
    public static final String KEY_CAVE_SERVER_SHARED_KEY = "vsm.ca.ss.shared.kk";

    /**
     * property to tell whether cave can be used
     */
    public static final String KEY_CAN_USE_CAVE = "vsm.ca.can.use";

    /**
     * property to force use cave.
     */
    public static final String KEY_FORCE_USE_CAVE = "vsm.ca.force.use";

    /**
     * Index Optimization property for Cave. Indicates the optimization level for lookups,
     * see the CAVE_LOOKUP_OPTIMIZATION_* values.
     */
    public static final String KEY_CAVE_LOOKUP_OPTIMIZATION = "vsm.ca.lupopt";

    /**
     * used to turn off auto telemetry collection
     */
    public static final String KEY_DISABLE_AUTOTELEMETRY = "mcs.disable_autotelemetry";

    /**
     * used to turn on signature telemetry
     */
    public static final String ENABLE_SIGNATURE_TELEMETRY = "mcs.enable_signature_telemetry";

    /**
     * An identifier for the device instance.
     */
    public static final String KEY_INSTANCE_ID = "mcs.instance_id";

    /**
     * Cloud lookup connection timeout
     */
    public static final String KEY_CLOUD_SCAN_CONNECT_TIMEOUT = "com.zenrivio.vsm.cloud.connect.timeout";

    /**
     * Cloud lookup TTL for safe apps.
     */
    public static final String KEY_CLOUD_TTL_FOR_SAFE_APP = "cloud.ttl_for_safe_app";

    /**
     * Cloud lookup TTL for unknown apps.
     */
    public static final String KEY_CLOUD_TTL_FOR_UNKNOWN_APP = "cloud.ttl_for_unknown_app";

    // Reserved for internal use
    public static final String KEY_DAT_VERSION = "com.zenrivio.vsm.dat_version";
    public static final String KEY_MCS_VERSION = "com.zenrivio.vsm.mcs_version";
    public static final String KEY_UNIFIED_VERSION = "com.zenrivio.vsm.unified_version";

    // OAS on MCS
    /**
     * Scan threshold for on-access static scan
     */
    public static final String KEY_OAS_FILE_SCAN_SS_THRESHOLD
            = "oas_file_scan_ss_threshold";

    /**
     * Interval for on-access static scan
     */
    public static final String KEY_OAS_FILE_SCAN_SS_INTERVAL
            = "oas_file_scan_ss_interval";

    /**
     * Watching path list for on-access file scan
     */
    public static final String KEY_OAS_FILE_SCAN_WATCH_PATH
            = "oas_file_scan_watch_path";

    /**
     * Enable/Disable enhanced cloud scan
     */
    public static final String KEY_CLOUD_ENHANCE_SCAN = "cloud.enhance_scan_api";

    /**
     * These values are taken from the engine enum, so they follow whatever numbers the engine
     * maps. Store one of them under KEY_CAVE_LOOKUP_OPTIMIZATION.
     */
    public static final int CAVE_LOOKUP_OPTIMIZATION_NONE =
            McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_NONE.mMcsEngineMappedValue;
    public static final int CAVE_LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS =
            McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS.mMcsEngineMappedValue;
    public static final int CAVE_LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS =
            McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS.mMcsEngineMappedValue;

    /**
     * Set the key value pair in the property specific to VSM.
     */
    void setString(String key, String value)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of String
     */
    @Deprecated
    String getString(String key)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of String
     */
    String getString(String key, String defaultValue)
        throws IllegalArgumentException;

    /**
     * Set the key value pair in the property specific to VSM.
     */
    void setBoolean(String key, boolean value)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of boolean
     */
    @Deprecated
    boolean getBoolean(String key)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of boolean
     */
    boolean getBoolean(String key, boolean defaultValue)
        throws IllegalArgumentException;

    /**
     * Set the key value pair in the property specific to VSM.
     */
    void setInt(String key, int value)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of int
     */
    @Deprecated
    int getInt(String key)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of int
     */
    int getInt(String key, int defaultValue)
        throws IllegalArgumentException;

    /**
     * Set the key value pair in the property specific to VSM.
     */
    void setLong(String key, long value)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of long
     */
    @Deprecated
    long getLong(String key)
        throws IllegalArgumentException;

    /**
     * Get the value from the property specific to VSM in the form of long
     */
    long getLong(String key, long defaultValue)
        throws IllegalArgumentException;
}
