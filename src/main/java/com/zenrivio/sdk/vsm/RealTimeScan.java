package com.zenrivio.sdk.vsm;

/**
 * Switches the on-access scans by type ("oas_package_scan", "oas_file_scan", ...).
 */
public interface RealTimeScan {
    void enable(String type);

    void disable(String type);

    boolean isEnabled(String type);

    void setScanObserver(String type, ScanObserver observer);

    void setScanStrategy(ScanStrategy strategy);
}
