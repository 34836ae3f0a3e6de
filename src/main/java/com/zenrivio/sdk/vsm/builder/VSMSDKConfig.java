package com.zenrivio.sdk.vsm.builder;

import com.zenrivio.sdk.framework.config.SDKCommonConfig;
import com.zenrivio.sdk.vsm.SDKVSMInitBuilder;

/**
 * Extends the common config with a VSM instance id and an init builder reference; both public
 * fields may be null.
 */
public class VSMSDKConfig extends SDKCommonConfig {
    public SDKVSMInitBuilder mSdkInitBuilder;
    /**
     * Instance ID of the SDK.
     */
    public String instanceId;
    /**
     * disableAutoTelemetry to be used to specifically disable telemetry
     */
    public boolean disableAutoTelemetry;

    /**
     * Constructor
     * @param disableAutoTelemetry boolean
     * @param psnoValue - PSNO value
     * @param productCode - product code
     * @param instanceId - instance ID
     */
    public VSMSDKConfig(boolean disableAutoTelemetry, int psnoValue, String productCode,
                        String instanceId) {
        // The telemetry flag goes to the parent, and the field disableAutoTelemetry declared here
        // stays false.
        super(disableAutoTelemetry, psnoValue, productCode);
        this.instanceId=instanceId;
    }
}
