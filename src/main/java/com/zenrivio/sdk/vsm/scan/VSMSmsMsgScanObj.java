package com.zenrivio.sdk.vsm.scan;

/**
 * An SMS message to scan in a legacy scan.
 */
public abstract class VSMSmsMsgScanObj extends VSMScanObj {
    protected VSMSmsMsgScanObj() {
        super(VSMContentType.SMS);
    }
}
