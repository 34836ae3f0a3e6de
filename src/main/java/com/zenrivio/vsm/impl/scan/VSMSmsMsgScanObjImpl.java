/*
 * Wraps an engine SMS message scan object for the SDK, returning its data as is and mapping host
 * to display name, path to ID and name to URI on every call.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.impl.SmsMessageScanObj;
import com.zenrivio.sdk.vsm.scan.VSMSmsMsgScanObj;

public class VSMSmsMsgScanObjImpl extends VSMSmsMsgScanObj
{
    private final SmsMessageScanObj obj;

    public VSMSmsMsgScanObjImpl(SmsMessageScanObj obj) {
        this.obj = obj;
    }

    @Override
    public byte[] getData() {
        return obj.getData();
    }

    @Override
    public String getDisplayName() {
        return obj.getHost();
    }

    @Override
    public String getID() {
        return obj.getPath();
    }

    @Override
    public String getURI() {
        return obj.getName();
    }
}
