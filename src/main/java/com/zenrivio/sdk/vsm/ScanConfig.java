package com.zenrivio.sdk.vsm;

/**
 * Extra settings of one scan.
 */
public interface ScanConfig {
    boolean useCloudCache();
}
