/*
 * Wraps a detected Threat as a ScanResult of category 1. It copies the package name, hash, file
 * path and message id from the threat's extras into metadata, using the same package name, file
 * path and message id keys that ScanResultBase uses, so consumers read both kinds of result alike.
 * More entries can be added later through putMeta.
 */
package com.zenrivio.vsm.impl.result;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.ScanResult;
import com.zenrivio.sdk.vsm.Threat;

import java.util.HashMap;

/**
 * <code>ThreatScanResult</code> is the scan result for detected threat
 */
public final class ThreatScanResult implements ScanResult {
    private final static String TAG = "g";
    /**
     * The associated threat
     */
    private Threat threat;

    /**
     * The meta data
     */
    private HashMap<String, Object> metadata = new HashMap<String, Object>();

    /**
     * Constructor
     * @param threat    the detected threat
     */
    public ThreatScanResult(final Threat threat) {
        this.threat = threat;
        // The casts require the threat to be a ThreatImpl; any other Threat implementation throws
        // ClassCastException here.
        final String packageName = ((ThreatImpl)this.threat).getExtra("name");
        final String hash = ((ThreatImpl)this.threat).getExtra("hash");
        // Missing or empty extras add no entry, so getMeta returns null for them rather than an
        // empty string.
        if (! TextUtils.isEmpty(packageName)) {
            metadata.put("com.security.mcafee.app.scan.package_name", packageName);
        }

        if (! TextUtils.isEmpty(hash)) {
            metadata.put("com.security.mcafee.app.scan.hash", hash);
        }

        final String filepath =  ((ThreatImpl)this.threat).getExtra("filepath");
        if (!TextUtils.isEmpty(filepath)) {
            metadata.put("com.security.mcafee.file.scan.file_path", filepath);
        }

        // For a message threat the id is stored under the same key that ScanResultBase uses for
        // message sources.
        final String msgid =  ((ThreatImpl)this.threat).getExtra("msg_id");
        if (!TextUtils.isEmpty(msgid)) {
            metadata.put("com.security.mcafee.message.msg.id", msgid);
        }

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.debug(TAG, "Constructor: package name:" + packageName + ", hash:" + hash +
                               ", filePath:" + filepath + ", MsgId:" + msgid);
        }
    }

    /**
     * Add a meta data
     * @param key   the key
     * @param value the value
     */
    public final void putMeta(final String key, final Object value) {
        // Null values and null or empty keys are ignored, and an existing key is overwritten.
        if (value != null && !TextUtils.isEmpty(key)) {
            metadata.put(key, value);
        }
    }

    @Override
    public final Object getMeta(final String key) {
        return metadata.get(key);
    }

    @Override
    public final Threat getThreat() {
        return threat;
    }

    @Override
    public final int getCategory() {
        return 1;
    }
}
