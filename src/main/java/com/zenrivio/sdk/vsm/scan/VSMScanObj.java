/*
 * Base class for any scannable item. Subclasses supply the id, display name, URI and raw bytes,
 * while the content type is fixed at construction and joined with the id to form a scheme-style
 * URI.
 */
package com.zenrivio.sdk.vsm.scan;

public abstract class VSMScanObj extends VSMMetaData {
    private VSMContentType mContentType;

    public static final int SCAN_STATUS_UNSPECIFIED = 1;
    public static final int SCAN_STATUS_CLEAN = 0;

    protected VSMScanObj(VSMContentType contentType) {
        mContentType = contentType;
    }

    public abstract String getID();

    public abstract String getDisplayName();

    public abstract String getURI();

    public abstract byte[] getData();

    //result of Scan Meta field
    public static final String META_SCAN_TOKEN_ScanStatus = "vsm.object.unknown";
    public static final String META_SCAN_TOKEN_AppHash = "vsm.app.apphash";
    public static final String META_SCAN_TOKEN_CloudScanError = "vsm.object.cloud.scan.error.code";

    public final VSMContentType getContentType() {
        return mContentType;
    }
    public final String getScanObjectUri() {
        return mContentType.getTypeString() + "://" + this.getID();
    }
}
