package com.zenrivio.sdk.vsm;

import com.zenrivio.sdk.vsm.content.ScanSource;

import java.util.List;

/**
 * Receives the events of one scan: start, each scanned item, and completion.
 */
public interface ScanObserver {
    void onStarted();

    void onScanned(ScanSource source, ScanResult result);

    /**
     * Completion status of the scan task (see {@link ScanState#getStatus()}).
     */
    @Deprecated
    void onCompleted(int status);

    void onCompleted(List<ScanResult> results);
}
