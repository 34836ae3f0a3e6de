/*
 * Builds a ScanResult whose metadata holds one identifying value of the scanned source, chosen by
 * the source's runtime type. The base class reports category 2 and no threat; subclasses can
 * override either. Callers can add further entries through putMeta, which uses the same null and
 * empty checks.
 */
package com.zenrivio.vsm.impl.result;

import android.text.TextUtils;

import com.zenrivio.sdk.vsm.ScanResult;
import com.zenrivio.sdk.vsm.Threat;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanMultimediaMessage;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.content.ScanTextMessage;

import java.util.HashMap;

/**
 * <code>ScanResultBase</code> is a scan result that carries the meta data
 * of the scanned source.
 */
public class ScanResultBase implements ScanResult {
    /**
     * The meta data
     */
    private HashMap<String, Object> metadata = new HashMap<String, Object>();

    /**
     * Constructor
     * @param source The source to scan
     */
    public ScanResultBase(ScanSource source) {
        String key = null;
        String value = null;

        // A ScanApplication gives its package name, a ScanPath its path, and a text or multimedia
        // message its message id as a string. Any other type, including a null source, leaves key
        // null.
        if (source instanceof ScanApplication) {
            key = "com.security.mcafee.app.scan.package_name";
            value = ((ScanApplication)source).getPackageName();
        } else if (source instanceof ScanPath) {
            key = "com.security.mcafee.file.scan.file_path";
            value = ((ScanPath)source).getPath();
        } else if (source instanceof ScanTextMessage) {
            key = "com.security.mcafee.message.msg.id";
            value = String.valueOf(((ScanTextMessage)source).getMsgId());
        } else if (source instanceof ScanMultimediaMessage) {
            key = "com.security.mcafee.message.msg.id";
            value = String.valueOf(((ScanMultimediaMessage)source).getMsgId());
        }

        // An unmatched type or an empty value stores nothing; for example, a ScanPath with an
        // empty path leaves getMeta returning null.
        if (! TextUtils.isEmpty(key) && ! TextUtils.isEmpty(value)) {
            putMeta(key, value);
        }
    }

    /**
     * Add a meta data
     * @param key   the key
     * @param value the value
     */
    public final void putMeta(final String key, final Object value) {
        // Null values and null or empty keys are dropped without error, and a repeated key
        // overwrites the earlier value.
        if (value != null && !TextUtils.isEmpty(key)) {
            metadata.put(key, value);
        }
    }

    @Override
    public Object getMeta(String key) {
        return metadata.get(key);
    }

    @Override
    public int getCategory() {
        return 2;
    }

    @Override
    public Threat getThreat() {
        return null;
    }

}
