package com.zenrivio.sdk.vsm.scan;

/**
 * Chooses the scan technology for each object of a legacy scan.
 */
public interface VSMScanStrategy {
    enum TECHNOLOGY {
        NONE,
        SIGNATURE,
        CLOUD,
        CAVE,
        ALL
    }

    TECHNOLOGY getTechnology(VSMScanObj obj);
}
