/*
 * Pairs a parameter ID with one boolean, int or object value, recording which kind it holds in
 * valueType (1, 2 or 3) so getValue returns the matching field boxed.
 */
package com.zenrivio.mcs;

public class McsParameter {
    private int intValue;
    private int paramId;
    private Object objectValue;
    private boolean boolValue;
    private int valueType;

    public McsParameter(int paramId, int intValue) {
        this.paramId = paramId;
        this.intValue = intValue;
        valueType = 2;
    }

    public McsParameter(int paramId, Object objectValue) {
        this.paramId = paramId;
        this.objectValue = objectValue;
        valueType = 3;
    }

    public McsParameter(int paramId, boolean boolValue) {
        this.paramId = paramId;
        this.boolValue = boolValue;
        valueType = 1;
    }

    public int getID() {
        return paramId;
    }

    public Object getValue() {
        // Every constructor sets one of the three cases, so the trailing null is not reached by
        // objects built here.
        switch (valueType) {
            case 1:
                return boolValue;
            case 2:
                return intValue;
            case 3:
                return objectValue;
        }
        return null;
    }

    /**
     * Each constant carries its int code in mValue (EXPONENTIAL 0, LINEAR 1) rather than relying
     * on ordinal().
     */
    public static enum RETRY_BACKOFF_POLICY {
        EXPONENTIAL(0),
        LINEAR(1);

        public final int mValue;

        private RETRY_BACKOFF_POLICY(int value) {
            mValue = value;
        }
    }

    public static enum REQUIRED_NETWORK_TYPE {
        NOT_REQUIRED(0),
        CONNECTED(1),
        UNMETERED(2),
        NOT_ROAMING(3),
        METERED(4);

        public final int mValue;

        private REQUIRED_NETWORK_TYPE(int value) {
            mValue = value;
        }
    }
}
