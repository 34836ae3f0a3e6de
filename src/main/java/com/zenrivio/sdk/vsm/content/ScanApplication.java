package com.zenrivio.sdk.vsm.content;

/**
 * Application to scan.
 */
public class ScanApplication implements ScanSource {
    private final String mPackageName;

    /**
     * Constructor of ScanApplication
     * @param packageName Package name of application.
     */
    public ScanApplication(final String packageName) {
        mPackageName = packageName;
    }

    /**
     * Get package name of application.
     * @return Package name of application.
     */
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String toString() {
        return mPackageName;
    }

}
