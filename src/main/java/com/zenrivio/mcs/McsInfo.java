package com.zenrivio.mcs;

/**
 * Engine description returned by McsBase.McsGetInfo: its version and one entry per scanner.
 */
public class McsInfo {
    public String version;
    public String description;
    public McsScannerInfo[] scanners;

    public McsInfo(String version, String description, McsScannerInfo[] scanners) {
        this.version = version;
        this.description = description;
        this.scanners = scanners;
    }
}
