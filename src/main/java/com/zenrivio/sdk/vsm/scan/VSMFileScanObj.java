package com.zenrivio.sdk.vsm.scan;

/**
 * A file to scan in a legacy scan.
 */
public abstract class VSMFileScanObj extends VSMScanObj {
    protected VSMFileScanObj() {
        super(VSMContentType.FILE);
    }
}
