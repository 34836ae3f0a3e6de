/*
 * Turns an engine threat into the SDK Threat. The constructor maps the engine threat type to an
 * SDK type code and risk level, copies the name and variant, and fills a small extras map. That
 * map holds the location, keyed by the threat's scheme, and a hash, with a package name and hash
 * taken from an engine response JSON when no hash extra is present. The getters return these
 * fields, and getExtra is what ThreatScanResult reads to build its metadata.
 */
package com.zenrivio.vsm.impl.result;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.sdk.vsm.Threat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>ThreatImpl</code> is an implementation of <code>Threat</code> built
 * from a threat reported by the scan engine.
 *
 * @see Threat
 */
public final class ThreatImpl implements Threat {
    /**
     * The threat type
     */
    private int type = 0;

    /**
     * The risk level
     */
    private int riskLevel = 0;

    /**
     * The threat name
     */
    private String name;

    /**
     * The type variant
     */
    private String variant;

    /**
     * Extra information
     */
    private HashMap<String, String> extras;

    /**
     * Constructor
     * @param threatObj the <code>com.zenrivio.dsf.scan.core.Threat</code> instance
     */
    public ThreatImpl(final com.zenrivio.dsf.scan.core.Threat threatObj) {
        // Each engine type sets a code and a risk level pair; for example, PUP gives type 3 and
        // risk 1, and Malware gives type 1 and risk 0. An unmatched type hits default and keeps
        // both at their initial 0.
        switch (threatObj.type) {
        case PUP:
            type = 3;
            riskLevel = 1;
            break;

        case Suspicious:
            type = 8;
            riskLevel = 1;
            break;

        case Exploit:
            type = 7;
            riskLevel = 0;
            break;

        case Ransomware:
            type = 10;
            riskLevel = 0;
            break;

        case Malware:
            type = 1;
            riskLevel = 0;
            break;

        case Other:
            type = 9999;
            riskLevel = 2;
            break;

        case Phishing:
            type = 4;
            riskLevel = 0;
            break;

        case Spam:
            type = 2;
            riskLevel = 0;
            break;

        case Trojan:
            type = 6;
            riskLevel = 0;
            break;

        case Virus:
            type = 5;
            riskLevel = 0;
            break;

        case PUP_ADWARE:
            type = 11;
            riskLevel = 1;
            break;

        case PUP_SPYWARE:
            type = 12;
            riskLevel = 1;
            break;

        default:
            break;
        }

        name = threatObj.name;
        variant = threatObj.variant;
        String threatRespJson = threatObj.getExtra("ThreatMeta.MCResponseJSON");

        if (DebugLog2.isLoggable("SDKThreatImpl", Log.DEBUG)) {
            DebugLog2.debug("SDKThreatImpl", "Threat response JSON:" +
                              threatRespJson);
        }
        extras = new HashMap<String, String>(2);
        // The location is stored under a key chosen by scheme: FILE uses "filepath", APP uses
        // "name", and SMS or MMS use "msg_id". Any other scheme stores no location.
        if (ContentType.FILE.mTypeName.equals(threatObj.scheme)) {
            extras.put("filepath", threatObj.location);
        } else if (ContentType.APP.mTypeName.equals(threatObj.scheme)) {
            extras.put("name", threatObj.location);
        } else if (ContentType.SMS.mTypeName.equals(threatObj.scheme) ||
                   ContentType.MMS.mTypeName.equals(threatObj.scheme)) {
            extras.put("msg_id", threatObj.location);
        }
        String hash = threatObj.getExtra("ThreatMeta.MCAppHash");
        if (DebugLog2.isLoggable("SDKThreatImpl", Log.DEBUG)) {
            DebugLog2.debug("SDKThreatImpl", "Threat appHash:" +
                              hash);
        }

        // A non-empty hash extra wins, and the JSON is parsed only when that hash is empty and a
        // response JSON exists.
        if (! TextUtils.isEmpty(hash)) {
            extras.put("hash", hash);
        } else if (! TextUtils.isEmpty(threatRespJson)) {
            try {
                JSONObject json = new JSONObject(threatRespJson);
                // The JSON is expected to hold an "app" object with "name" and "hash" fields.
                // optString returns an empty string for a missing field, which the isEmpty checks
                // then skip. A package name found here replaces the "name" set earlier from the
                // location.
                JSONObject apps = json.optJSONObject("app");
                if (apps != null) {
                    String packageName = apps.optString("name");
                    hash = apps.optString("hash");

                    if (! TextUtils.isEmpty(packageName)) {
                        extras.put("name", packageName);
                    }

                    if (! TextUtils.isEmpty(hash)) {
                        extras.put("hash", hash);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the extras already collected stay as they
                // are.
                if (DebugLog2.isLoggable("SDKThreatImpl", Log.INFO)) {
                    DebugLog2.info("SDKThreatImpl",
                                   "Threat response JSON parse error:" + e);
                }
            }
        }
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getRiskLevel() {
        return riskLevel;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final String getVariant() {
        return variant;
    }

    /**
     * Get extra information about this threat.
     *
     * @param key       the key, such as "name", "hash", "filepath" or "msg_id"
     * @return          the extra information, or null if no such information
     */
    public final String getExtra(final String key) {
        // Returns null for any key the constructor did not fill.
        return (extras != null) ? extras.get(key) : null;
    }


}
