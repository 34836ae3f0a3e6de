/*
 * Describes a detected threat as a Parcelable: its classification through TYPE, Category and RISK,
 * a name with element and variant, the infected object's name, type, id and URI, and a key-value
 * meta store keyed by the string constants declared here.
 */
package com.zenrivio.sdk.vsm.scan;

import android.os.Parcelable;

public interface VSMThreat extends Parcelable {

    String THREAT_META_RECORDED_TIME = "ThreatMeta.RecordedTime";
    String THREAT_META_SCANNER = "ThreatMeta.Scanner";
    String THREAT_META_MC_RESPONSE_JSON = "ThreatMeta.MCResponseJSON";
    String THREAT_META_MC_REP_RATING = "ThreatMeta.MCRepRating";
    String KEY_CLOUD_SCAN_ERROR = "com.zenrivio.vsm.cloud.scan.error.code";
    String KEY_DETECTED_APP_HASH = "hash";

    TYPE getType();

    RISK getRiskLevel();

    int getWeight();

    Category getCategory();

    String getName();

    String getElementName();

    String getVariant();

    String getInfectedObjName();

    VSMContentType getInfectedObjType();

    String getInfectedObjID();

    String getInfectedObjUri();

    void putMeta(final String key, final Object value);

    Object getMeta(String key);

    /**
     * Each TYPE carries a fixed code from getTypeValue, running 1 to 11 in declaration order with
     * UNCLASSIFIED set apart at 9999, so these codes are not ordinals.
     */
    enum TYPE {
        MALWARE(1),
        SPAM(2),
        PUP(3),
        PHISHING(4),
        VIRUS(5),
        TROJAN(6),
        EXPLOIT(7),
        SUSPICIOUS(8),
        RANSOMWARE(9),
        PUP_ADWARE(10),
        PUP_SPYWARE(11),
        UNCLASSIFIED(9999);

        private int mTypeValue;
        TYPE(int typeValue) {
            mTypeValue = typeValue;
        }

        public final int getTypeValue() {
            return mTypeValue;
        }
    };

    enum Category {
        MALWARE,
        PUP,
        GENERIC,
    }

    enum RISK {
        LOW,
        MEDIUM,
        HIGH
    }
}
