/*
 * Turns a scan object, or a scheme and path pair, into the matching scan source: an application, a
 * file path, or an MMS or SMS message identified by a numeric id taken from the path. Schemes
 * matching none of the four content types yield null.
 */
package com.zenrivio.vsm.impl;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanMultimediaMessage;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.content.ScanTextMessage;

/**
 * Utility class to transform scan objects to scan sources
 */
public final class ScanSources {

    public static ScanSource toScanSource(ScanObj obj) {

        // A null object gives null without reading its scheme or path.
        if (obj == null)
            return null;

        String scheme = obj.scheme;
        String path   = obj.getPath();
        return createScanSource(scheme, path);

    }

    public static ScanSource createScanSource(String scheme, String path) {

        ScanSource source = null;

        if (ContentType.APP.mTypeName.equals(scheme)) {
            source = new ScanApplication(path);
        } else if (ContentType.FILE.mTypeName.equals(scheme)) {
            source = new ScanPath(path);
        } else if (ContentType.MMS.mTypeName.equals(scheme)) {
            try {
                // Message paths carry the id before the first colon, so "42:x" gives 42; a path
                // with no colon makes indexOf return -1, substring throws, and source stays null.
                String msgId = path.substring(0, path.indexOf(":"));
                source = new ScanMultimediaMessage(Integer.parseInt(msgId));
            } catch (StringIndexOutOfBoundsException e) {
                // transform error
            }
        } else if (ContentType.SMS.mTypeName.equals(scheme)) {
            try {
                String msgId = path.substring(0, path.indexOf(":"));
                source = new ScanTextMessage(Integer.parseInt(msgId));
            } catch (StringIndexOutOfBoundsException e) {
                // transform error
            }
        }

        // Null when the scheme matched none of the four types or no id could be cut from the path.
        return source;
    }
}
