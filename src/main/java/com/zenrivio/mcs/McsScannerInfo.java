package com.zenrivio.mcs;

/**
 * One scanner of the engine: its type (0 none) and the version of its data.
 */
public class McsScannerInfo {
    public int type;
    public String version;

    public McsScannerInfo(int type, String version) {
        this.type = type;
        this.version = version;
    }
}
