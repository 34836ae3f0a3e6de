/*
 * Adapts an engine Threat to the SDK threat interface and makes it parcelable. At construction,
 * init derives the SDK threat type and risk from the engine type, the content type from the
 * scheme, and a hash metadata entry when one is found; the getters then read these derived values
 * or the Threat's fields directly. Metadata kept here takes priority over the Threat's extras in
 * getMeta, and equality and hash code depend only on the wrapped Threat. The parcel form holds the
 * Threat followed by the metadata, and the parcel constructor reads them in that order, rerunning
 * init when a Threat was read.
 */
package com.zenrivio.vsm.impl.scan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMMetaData;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.vsm.impl.scan.util.ScanHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMThreatImpl implements VSMThreat {

    /**
     * risk, threatType and contentType are set only by init, so they stay null for an instance
     * read from a parcel without a Threat.
     */
    private VSMThreat.RISK risk;
    private VSMThreat.TYPE threatType;
    private VSMContentType contentType;
    /**
     * Holds values added through putMeta and by putHashMeta; never null after either constructor.
     */
    private VSMMetaData metaData;
    public final Threat threat;

    /**
     * Metadata must exist before init, because putHashMeta writes into it.
     */
    public VSMThreatImpl(Threat source) {
        this.threat = source;
        this.metaData = new VSMMetaData();
        init();
    }

    private VSMThreatImpl(Parcel inputParcel, ClassLoader loader) {
        // The one-argument CREATOR path passes null, so the threat and metadata are then read with
        // this class's own loader.
        if (null == loader) {
            loader = this.getClass().getClassLoader();
        }

        // Read order must match writeToParcel: threat first, then metadata.
        this.threat = inputParcel.readParcelable(loader);
        this.metaData = inputParcel.readParcelable(loader);
        // A parcel holding null metadata gets a fresh VSMMetaData, so putMeta and getMeta keep
        // working.
        if (null == this.metaData) {
            this.metaData = new VSMMetaData();
        }

        // Without a threat there is nothing to map, so init is skipped.
        if (null != this.threat) {
            init();
        }
    }

    private void init() {
        mapThreatTypeAndRisk();
        this.contentType = ScanHelper.toContentType(this.threat.scheme);
        putHashMeta();
    }

    private void mapThreatTypeAndRisk() {
        // Seven clearly malicious types map to HIGH risk, the three PUP types and Suspicious to
        // MEDIUM, and anything else, Other included, to UNCLASSIFIED with LOW risk.
        switch (this.threat.type) {
            case Malware:
                this.threatType = VSMThreat.TYPE.MALWARE;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Trojan:
                this.threatType = VSMThreat.TYPE.TROJAN;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Exploit:
                this.threatType = VSMThreat.TYPE.EXPLOIT;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Ransomware:
                this.threatType = VSMThreat.TYPE.RANSOMWARE;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Virus:
                this.threatType = VSMThreat.TYPE.VIRUS;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Spam:
                this.threatType = VSMThreat.TYPE.SPAM;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case Phishing:
                this.threatType = VSMThreat.TYPE.PHISHING;
                this.risk = VSMThreat.RISK.HIGH;
                break;
            case PUP:
                this.threatType = VSMThreat.TYPE.PUP;
                this.risk = VSMThreat.RISK.MEDIUM;
                break;
            case PUP_ADWARE:
                this.threatType = VSMThreat.TYPE.PUP_ADWARE;
                this.risk = VSMThreat.RISK.MEDIUM;
                break;
            case PUP_SPYWARE:
                this.threatType = VSMThreat.TYPE.PUP_SPYWARE;
                this.risk = VSMThreat.RISK.MEDIUM;
                break;
            case Suspicious:
                this.threatType = VSMThreat.TYPE.SUSPICIOUS;
                this.risk = VSMThreat.RISK.MEDIUM;
                break;
            default:
                this.threatType = VSMThreat.TYPE.UNCLASSIFIED;
                this.risk = VSMThreat.RISK.LOW;
                break;
        }
    }

    private void putHashMeta() {
        // A direct hash extra wins; otherwise the hash is pulled from the JSON response's app
        // object, so with {"app":{"hash":"x"}} the hash meta becomes x.
        String threatResp = this.threat.getExtra("ThreatMeta.MCResponseJSON");
        String threatHash = this.threat.getExtra("ThreatMeta.MCAppHash");

        if (!TextUtils.isEmpty(threatHash)) {
            this.metaData.putMeta("hash", threatHash);
            return;
        } else if (!TextUtils.isEmpty(threatResp)) {
            try {
                JSONObject respJObj = new JSONObject(threatResp);
                JSONObject appJObj = respJObj.optJSONObject("app");
                if (null != appJObj) {
                    // optString yields an empty string for a missing key, which the isEmpty check
                    // below rejects, leaving no hash meta.
                    String hash = appJObj.optString("hash");
                    if (!TextUtils.isEmpty(hash)) {
                        this.metaData.putMeta("hash", hash);
                        return;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON only logs, and only when INFO logging is enabled for this tag;
                // the threat is kept without a hash entry.
                if (DebugLog2.isLoggable("VSMThreatImpl", Log.INFO)) {
                    DebugLog2.debug("VSMThreatImpl", "Threat response JSON parse error:" + e);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VSMThreatImpl)) {
            return false;
        }

        VSMThreatImpl impl = (VSMThreatImpl) o;
        // Equality ignores metadata, matching hashCode, which also delegates to the threat.
        return this.threat.equals(impl.threat);
    }

    @Override
    public Category getCategory() {

        Threat.Category mappedCategory;

        // Unlike mapThreatTypeAndRisk, Other lands in the malware category here even though its
        // type is UNCLASSIFIED.
        switch (this.threat.type) {
            case Malware:
            case Trojan:
            case Exploit:
            case Ransomware:
            case Virus:
            case Spam:
            case Phishing:
            case Other:
                mappedCategory = Threat.Category.Malware;
                break;
            case PUP:
            case PUP_ADWARE:
            case PUP_SPYWARE:
            case Suspicious:
                mappedCategory = Threat.Category.PUP;
                break;
            default:
                mappedCategory = Threat.Category.Generic;
                break;
        }

        // Translates the engine category to the SDK one; Generic and any other value both give
        // GENERIC.
        switch (mappedCategory) {
            case PUP:
                return VSMThreat.Category.PUP;
            case Malware:
                return VSMThreat.Category.MALWARE;
            case Generic:
            default:
                return VSMThreat.Category.GENERIC;
        }
    }

    @Override
    public String getElementName() {
        return this.threat.detail;
    }

    @Override
    public String getInfectedObjID() {
        return this.threat.location;
    }

    @Override
    public String getInfectedObjName() {
        return this.threat.checksum;
    }

    @Override
    public VSMContentType getInfectedObjType() {
        return contentType;
    }

    @Override
    public String getInfectedObjUri() {
        return contentType.getTypeString() + "://" + threat.location;
    }

    @Override
    public Object getMeta(String key) {
        // Local metadata wins, so a key put here hides an extra of the same name on the threat.
        return this.metaData.containsKey(key)
                ? this.metaData.getMeta(key)
                : this.threat.getExtra(key);
    }

    @Override
    public String getName() {
        return this.threat.name;
    }

    @Override
    public RISK getRiskLevel() {
        return risk;
    }

    @Override
    public TYPE getType() {
        return threatType;
    }

    @Override
    public String getVariant() {
        return this.threat.variant;
    }

    @Override
    public int getWeight() {
        // Weight comes from the threat's flags field, not from a score.
        return this.threat.flags;
    }

    @Override
    public int hashCode() {
        return this.threat.hashCode();
    }

    @Override
    public void putMeta(String key, Object value) {
        // Writes only to local metadata; the threat's extras are not touched.
        this.metaData.putMeta(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order defines the parcel layout that the parcel constructor reads back.
        out.writeParcelable(this.threat, flags);
        out.writeParcelable(this.metaData, flags);
    }

    /**
     * Both createFromParcel variants go through the private parcel constructor, which reruns init
     * on the restored threat.
     */
    public static final Parcelable.ClassLoaderCreator<VSMThreatImpl> CREATOR = new Parcelable.ClassLoaderCreator<VSMThreatImpl>() {
        @Override
        public VSMThreatImpl createFromParcel(Parcel in) {
            return new VSMThreatImpl(in, null);
        }

        @Override
        public VSMThreatImpl[] newArray(int size) {
            return new VSMThreatImpl[size];
        }

        @Override
        public VSMThreatImpl createFromParcel(Parcel source,
                ClassLoader loader) {
            return new VSMThreatImpl(source, loader);
        }
    };

}
