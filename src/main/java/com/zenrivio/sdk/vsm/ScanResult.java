package com.zenrivio.sdk.vsm;

/**
 * Outcome of scanning one item.
 */
public interface ScanResult {
    int CATEGORY_CLEAN = 0;
    int CATEGORY_THREAT = 1;
    int CATEGORY_UNKNOWN = 2;

    int getCategory();

    Threat getThreat();

    Object getMeta(String key);
}
