package com.zenrivio.sdk.vsm.content;

/**
 * File path to scan.
 */
public class ScanPath implements ScanSource {
    private final String mPath;

    /**
     * Constructor of ScanPath.
     * @param path Path of file to scan.
     */
    public ScanPath(final String path) {
        mPath = path;
    }

    /**
     * Get the file path to scan.
     * @return Path of file to scan.
     */
    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return mPath;
    }
}
