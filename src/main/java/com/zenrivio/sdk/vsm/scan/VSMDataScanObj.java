package com.zenrivio.sdk.vsm.scan;

/**
 * A memory buffer to scan in a legacy scan.
 */
public abstract class VSMDataScanObj extends VSMScanObj {
    protected VSMDataScanObj() {
        super(VSMContentType.DATA);
    }
}
