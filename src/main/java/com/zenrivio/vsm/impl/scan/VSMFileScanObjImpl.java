/*
 * Presents an engine FileScanObj as an SDK file scan object by delegating each call to it, with
 * host as display name, path as ID and name as URI; nothing is cached.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.sdk.vsm.scan.VSMFileScanObj;

public class VSMFileScanObjImpl extends VSMFileScanObj {
    private final FileScanObj fileScanObj;

    public VSMFileScanObjImpl(FileScanObj source) {
        this.fileScanObj = source;
    }

    @Override
    public byte[] getData() {
        return fileScanObj.getData();
    }

    @Override
    public String getDisplayName() {
        return fileScanObj.getHost();
    }

    @Override
    public String getID() {
        return fileScanObj.getPath();
    }

    @Override
    public String getURI() {
        return fileScanObj.getName();
    }

}
