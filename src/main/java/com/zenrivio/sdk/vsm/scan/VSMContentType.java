/*
 * Names the kinds of scanned content, each carrying the scheme string VSMScanObj uses in URIs; for
 * example, APP gives application.
 */
package com.zenrivio.sdk.vsm.scan;

public enum VSMContentType {

    FILE("file"),
    DATA("data"),
    APP("application"),
    SMS("sms"),
    MMS("mms");

    private final String mTypeName;
    VSMContentType(String typeString) {
        mTypeName = typeString;
    }

    public final String getTypeString() {
        return mTypeName;
    }
}
