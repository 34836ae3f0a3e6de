/*
 * A builder that produces VSMThreat objects backed by the core Threat type. It is either seeded
 * with an existing VSMThreat or filled through its inherited fields. build reads from whichever
 * source applies, converts the SDK content type and threat type to their core forms, creates a
 * Threat, and wraps it in VSMThreatImpl.
 */
package com.zenrivio.vsm.impl.threat;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.sdk.vsm.threat.VSMThreatBuilder;
import com.zenrivio.vsm.impl.threatadapter.TypeConverter;
import com.zenrivio.vsm.impl.scanrequest.ScanRequestMapper;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

public final class VsmThreatBuilder extends VSMThreatBuilder {

    public VsmThreatBuilder(VSMContentType contentType, VSMThreat.TYPE type) {
        super(contentType, type);
    }

    public VsmThreatBuilder(VSMThreat threat) {
        super(threat);
    }

    /**
     * Turns the content type into its name through TypeConverter and the SDK type through
     * ScanRequestMapper, then creates a Threat and wraps it; each call returns a new object.
     */
    private static VSMThreat createThreat(VSMContentType infectedObjType,
                                          String infectedObjID,
                                          VSMThreat.TYPE type,
                                          String name,
                                          String variant,
                                          String elementName,
                                          int weight,
                                          String infectedObjName) {
        final String infectedObjectType = TypeConverter.getContentTypeName(infectedObjType);
        final Threat.Type threatType = ScanRequestMapper.toThreatType(type);
        final Threat threat = Threat.create(
                infectedObjectType,
                infectedObjID,
                threatType,
                name,
                variant,
                elementName,
                weight,
                infectedObjName);

        final VSMThreat vsmThreat = new VSMThreatImpl(threat);
        return vsmThreat;
    }

    /**
     * A seeded threat takes precedence: every value is copied from it, and fields set on the
     * builder itself are ignored.
     */
    @Override
    public VSMThreat build() {
        if (mVSMThreat != null) {
            return createThreat(mVSMThreat.getInfectedObjType(),
                    mVSMThreat.getInfectedObjID(),
                    mVSMThreat.getType(),
                    mVSMThreat.getName(),
                    mVSMThreat.getVariant(),
                    mVSMThreat.getElementName(),
                    mVSMThreat.getWeight(),
                    mVSMThreat.getInfectedObjName());
        }
        return createThreat(mInfectedObjType, mInfectedObjID, mType, mName, mVariant, mElementName,
                mWeight, mInfectedObjName);
    }
}
