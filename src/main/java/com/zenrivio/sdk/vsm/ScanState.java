package com.zenrivio.sdk.vsm;

import com.zenrivio.sdk.vsm.content.ScanSource;

/**
 * Progress of a scan task. Status 1 running, 4 cancelled, 5 failed, 6 completed.
 */
public interface ScanState {
    int getStatus();

    float getProgress();

    long getItemsScanned();

    long getSubItemsScanned();

    long getElapsedTime();

    ScanSource getScanningItem();
}
