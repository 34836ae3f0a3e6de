/*
 * Exposes an in-memory engine scan object as an SDK data scan object, forwarding the data and
 * mapping host to display name, path to ID and name to URI on every call.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.impl.MemoryScanObj;
import com.zenrivio.sdk.vsm.scan.VSMDataScanObj;

public class VSMDataScanObjImpl extends VSMDataScanObj
{
    private final MemoryScanObj obj;

    public VSMDataScanObjImpl(MemoryScanObj obj) {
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
