package com.zenrivio.sdk.vsm.scan;

/**
 * A scanned object and the threats found in it.
 */
public interface VSMInfectedObj {
    VSMContentType getContentType();

    VSMScanObj getScanObj();

    VSMThreat[] getThreats();

    int getWeight();
}
