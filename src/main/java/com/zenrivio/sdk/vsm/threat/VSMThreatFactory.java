package com.zenrivio.sdk.vsm.threat;

import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.vsm.impl.threat.VsmThreatBuilder;

/**
 * This class is factory for VSMThreat builders.
 *
 */
public class VSMThreatFactory {

    /**
     * Returns VSMThreatBuilder for mThreat parameter.
     *
     * @param mThreat
     */
    public static VSMThreatBuilder getVSMThreatBuilder(VSMThreat mThreat) {
        // Always creates a new builder, none is reused between calls.
        return new VsmThreatBuilder(mThreat);
    }

    /**
     * Returns VSMThreatBuilder for any threat type.
     *
     * @param type
     * @param eventType
     */
    public static VSMThreatBuilder getVSMThreatBuilder(VSMContentType type, VSMThreat.TYPE eventType) {
        // Content type and threat type are fixed here; the rest comes from the setters.
        return new VsmThreatBuilder(type,eventType);
    }
}
