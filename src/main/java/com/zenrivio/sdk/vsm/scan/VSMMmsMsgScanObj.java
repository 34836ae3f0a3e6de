package com.zenrivio.sdk.vsm.scan;

/**
 * An MMS message to scan in a legacy scan.
 */
public abstract class VSMMmsMsgScanObj extends VSMScanObj {
    protected VSMMmsMsgScanObj() {
        super(VSMContentType.MMS);
    }
}
