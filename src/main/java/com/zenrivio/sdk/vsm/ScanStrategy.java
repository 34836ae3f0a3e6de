package com.zenrivio.sdk.vsm;

import com.zenrivio.sdk.vsm.content.ScanSource;

/**
 * Chooses the scan technology per item: -1 all, 0 skip, 1 local signatures, 2 cloud.
 */
public interface ScanStrategy {
    int getTechnology(ScanSource source);
}
