/*
 * Adapts an engine AppScanObj to the SDK app scan object by forwarding each getter to the wrapped
 * object: host becomes the display name, path the ID, name the URI, and the packageName field the
 * package name.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.impl.AppScanObj;
import com.zenrivio.sdk.vsm.scan.VSMAppScanObj;

public class VSMAppScanObjImpl extends VSMAppScanObj
{
    private final AppScanObj obj;

    public VSMAppScanObjImpl(AppScanObj obj) {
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
    public String getPkgName() {
        return obj.packageName;
    }

    @Override
    public String getURI() {
        return obj.getName();
    }
}
