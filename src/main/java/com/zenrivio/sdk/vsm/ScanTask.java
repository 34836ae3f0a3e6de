package com.zenrivio.sdk.vsm;

/**
 * A running scan.
 */
public interface ScanTask {
    void cancel();

    ScanState getState();
}
