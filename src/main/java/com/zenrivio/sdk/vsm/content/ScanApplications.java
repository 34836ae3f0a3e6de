package com.zenrivio.sdk.vsm.content;

/**
 * Installed applications to scan.
 */
public class ScanApplications implements ScanSource {
    /**
     * True limits the scan to downloaded applications; false covers all installed ones.
     */
    private boolean mDownloadedOnly;

    /**
     * Constructor of ScanApplications.
     * @param downloadedOnly true: scans downloaded applications only;
     * false: scans all installed applications.
     */
    public ScanApplications(final boolean downloadedOnly) {
        mDownloadedOnly = downloadedOnly;
    }

    /**
     * Scans whether downloaded applications only or all installed applications.
     * @return true: downloaded applications only; false: all installed applications.
     */
    public boolean isDownloadedOnly() {
        return mDownloadedOnly;
    }
}
