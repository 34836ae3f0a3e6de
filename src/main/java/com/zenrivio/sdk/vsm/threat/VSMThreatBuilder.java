package com.zenrivio.sdk.vsm.threat;

import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMThreat;

/**
 * This class is the abstract class for VSMThreat builders.
 * This class defines the methods to pass initialization values to build the
 * VSMThreat objects.
 */
public abstract class VSMThreatBuilder {
    /**
     * Set only by the threat constructor; the content-type constructor leaves it null.
     */
    protected VSMThreat mVSMThreat = null;

    protected String mElementName;
    protected String mName;
    protected String mVariant;
    protected String mInfectedObjID;
    protected String mInfectedObjName;
    protected int mWeight;
    /**
     * Final, so the infected object's content type is fixed at construction.
     */
    protected final VSMContentType mInfectedObjType;
    protected VSMThreat.TYPE mType;

    /**
     * Constructor
     *
     * @param threat
     *            - VSMThreat object
     */
    public VSMThreatBuilder(VSMThreat threat) {
        // Delegates with null type and event type, so a builder made from a threat has no content
        // type and only the threat it was given.
        this(null, null);
        mVSMThreat = threat;
    }


    /**
     * Constructor
     *
     * @param type
     *            - VSMContentType of the infected object
     * @param eventType
     *            - VSMThreat type.
     */
    public VSMThreatBuilder(VSMContentType type, VSMThreat.TYPE eventType) {
        mInfectedObjType = type;
        // All other fields stay null or zero until a setter is called.
        mType = eventType;
    }

    /**
     * This method is used to initialize the VSMThreat element name.
     *
     * @param elementName
     *            - VSMThreat element name
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setElementName(String elementName) {
        mElementName = elementName;
        // Returns this so setters can be chained before build().
        return this;
    }

    /**
     * This method is used to initialize the VSMThreat infected object id.
     *
     * @param infectedID
     *            - VSMThreat infected object id
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setInfectedObjID(String infectedID) {
        mInfectedObjID = infectedID;
        return this;
    }

    /**
     * This method is used to initialize the VSMThreat infected object name.
     *
     * @param name
     *            - VSMThreat infected object name.
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setInfectedObjName(String name) {
        mInfectedObjName = name;
        return this;
    }

    /**
     * This method is used to initialize the VSMThreat name.
     *
     * @param name
     *            - VSMThreat name.
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setThreatName(String name) {
        mName = name;
        return this;
    }

    /**
     * This method is used to initialize the VSMThreat variant.
     *
     * @param variant
     *            - VSMThreat variant.
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setThreatVariant(String variant) {
        mVariant = variant;
        return this;
    }

    /**
     * This method is used to initialize the VSMThreat weight.
     *
     * @param weight
     *            - VSMThreat weight.
     * @return
     *          - VSMThreatBuilder object
     */
    public VSMThreatBuilder setWeight(int weight) {
        mWeight = weight;
        return this;
    }

    /**
     * Creates the threat from the values set so far; unset strings are null and the weight is 0.
     */
    public abstract VSMThreat build();
}
