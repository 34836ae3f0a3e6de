package com.zenrivio.csp.internal.base.errorexception;

/**
 * SDK Errorid Mapping
 * 
 */
public enum CspErrorId {

    /**
     * Each constant carries the identifier string used when the error is reported; callers read it
     * through errorId.
     */
    RN_FLAG("RN.LOG.100"),

    ER_FLAG("ER.LOG.20"),

    /**
     * OE.ERR.100
     */
    OE_SD_FAILED("OE.ERR.100"),
    /**
     * OE.ERR.200
     */
    OE_CLIENT_ID_GENERATION_FAILED("OE.ERR.200"),
    /**
     * OE.LOG.300
     */
    OE_CLIENT_ID_OFFLINE("OE.LOG.300"),
    /**
     * OE.LOG.400
     */
    OE_CLIENT_ID_SYNCED("OE.LOG.400");

    /**
     * Holds the error id string
     */
    public String errorId;

    /**
     * Constructor
     * 
     * @param id
     *        - error id
     */
    CspErrorId(String id) {
        // The id string is fixed per constant at class load and never reassigned by this enum.
        this.errorId = id;
    }

}
