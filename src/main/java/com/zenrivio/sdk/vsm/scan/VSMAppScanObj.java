package com.zenrivio.sdk.vsm.scan;

/**
 * An installed application to scan in a legacy scan.
 */
public abstract class VSMAppScanObj extends VSMScanObj {
    protected VSMAppScanObj() {
        super(VSMContentType.APP);
    }

    public abstract String getPkgName();
}
