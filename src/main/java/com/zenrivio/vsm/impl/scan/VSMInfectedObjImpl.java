/*
 * Represents one scan result with detected threats for the SDK. The result's scan object is
 * converted once in the constructor, while getThreats builds new VSMThreatImpl wrappers on every
 * call and tags each with the cloud fail code and an app hash.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.vsm.impl.scan.util.ScanHelper;

public final class VSMInfectedObjImpl implements VSMInfectedObj {
    public final ScanResult2 source;
    private VSMScanObj scanObj;

    public VSMInfectedObjImpl(ScanResult2 source) {
        this.source = source;
        // Converted once here, so getScanObj returns the same instance every time.
        this.scanObj = VSMScanObjFactory.create(source.obj);
    }

    @Override
    public VSMContentType getContentType() {
        return scanObj.getContentType();
    }

    @Override
    public VSMScanObj getScanObj() {
        return scanObj;
    }

    @Override
    public VSMThreat[] getThreats() {
        Threat[] source = this.source.threats;
        ScanResult2 sourceRes = this.source;
        Integer failCode = null;
        // No threats, whether null or empty, gives null rather than an empty array.
        if (source == null || source.length == 0) {
            return null;
        }

        if (sourceRes != null) {
            Object scanFailCode = sourceRes.obj.getAttribute("CloudAppScanner.FailCode");
            if (scanFailCode != null) {
                // The attribute must hold an Integer; any other type makes this cast throw
                // ClassCastException.
                failCode = (Integer) scanFailCode;
            }
        }

        VSMThreat[] threats = new VSMThreat[source.length];
        for (int i = 0; i < source.length; i++) {
            threats[i] = new VSMThreatImpl(source[i]);
            if (null != failCode) {
                threats[i].putMeta("com.zenrivio.vsm.cloud.scan.error.code", failCode);
            }

            String appHash = ScanHelper.getAppHash(source[i]);
            // Put after the wrapper's constructor has run, so this hash uses the same key that the
            // constructor's own hash lookup may already have filled.
            threats[i].putMeta("hash", appHash);
        }

        return threats;
    }

    @Override
    public int getWeight() {
        return source.score;
    }

}
