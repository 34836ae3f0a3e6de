/*
 * Converts engine scan objects into SDK scan objects: the object's scheme picks the content type
 * through ScanHelper, the matching wrapper class is created around the same instance, and scanner
 * attributes are then copied into the wrapper's metadata. A null source, or a scheme with no
 * content type or one outside the five handled types, yields null and no metadata.
 */
package com.zenrivio.vsm.impl.scan;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.impl.AppScanObj;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.dsf.scan.impl.MemoryScanObj;
import com.zenrivio.dsf.scan.impl.MmsMessageScanObj;
import com.zenrivio.dsf.scan.impl.SmsMessageScanObj;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.vsm.impl.scan.util.ScanHelper;

public final class VSMScanObjFactory {

    public static VSMScanObj create(ScanObj source) {
        if (source == null) {
            return null;
        }

        // The source's concrete class must match the type its scheme maps to, otherwise the cast
        // below throws ClassCastException.
        VSMContentType contentType = ScanHelper.toContentType(source.scheme);
        VSMScanObj obj = null;
        if (contentType != null) {
            switch (contentType) {
                    case APP:
                            obj = new VSMAppScanObjImpl((AppScanObj) source);
                            break;

                    case FILE:
                            obj = new VSMFileScanObjImpl((FileScanObj) source);
                            break;

                    case MMS:
                            obj = new VSMMmsMsgScanObjImpl((MmsMessageScanObj) source);
                            break;

                    case SMS:
                            obj = new VSMSmsMsgScanObjImpl((SmsMessageScanObj) source);
                            break;

                    case DATA:
                            obj = new VSMDataScanObjImpl((MemoryScanObj) source);
                            break;
            }
        }

        if (obj != null) {
            addMetadata(source, obj);
        }

        return obj;
    }

    /**
     * Copies scanner attributes into wrapper metadata; each attribute must hold the cast type or a
     * ClassCastException follows. For example, a null cloud unknown flag with an MCS unknown flag
     * of true gives an unknown value of 1.
     */
    private static void addMetadata(ScanObj scanObj, VSMScanObj vsmScanObj) {
        Boolean unknownMcs = 
                (Boolean) scanObj.getAttribute("McsObjectScanner.Unknown");
        Boolean unknownCloud = 
                (Boolean) scanObj.getAttribute("CloudAppScanner.Unknown");

        // Stored as 1 when either scanner reports the object as unknown, else 0
        int isUnknown = 0;
        if (unknownCloud != null && unknownCloud) {
            isUnknown = 1;
        } else if (unknownMcs != null && unknownMcs) {
            isUnknown = 1;
        }

        Integer failCode = 
                (Integer) scanObj.getAttribute("CloudAppScanner.FailCode");
        String hash = 
                (String) scanObj.getAttribute("McsObjectScanner.MCAppHash");

        if (null != failCode) {
            vsmScanObj.putMeta("vsm.object.cloud.scan.error.code", failCode);
        }

        if (null != hash) {
            vsmScanObj.putMeta("vsm.app.apphash", hash);
        }

        // Written even when both flags are absent, so this key is always present on objects built
        // here, unlike the fail code and hash.
        vsmScanObj.putMeta("vsm.object.unknown", isUnknown);
    }
}
