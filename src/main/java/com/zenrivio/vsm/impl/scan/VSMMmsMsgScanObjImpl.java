/*
 * Wraps an engine MMS message scan object for the SDK, delegating getData directly and mapping
 * host to display name, path to ID and name to URI on each call.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.impl.MmsMessageScanObj;
import com.zenrivio.sdk.vsm.scan.VSMMmsMsgScanObj;

public class VSMMmsMsgScanObjImpl extends VSMMmsMsgScanObj
{
    private final MmsMessageScanObj obj;

    public VSMMmsMsgScanObjImpl(MmsMessageScanObj obj) {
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
