package com.zenrivio.csp.internal.base.errorexception;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.errorexception.CspErrorDetails;

import java.util.HashMap;

/**
 * Plain holder for error data. The parameter and serializer maps are created lazily, so both may
 * be null.
 */
public final class ErrorDetails implements CspErrorDetails {

    private HashMap<String, String> parameters ;
    public String message ;

    public CspErrorType errorType ;

    HashMap<ErrorInfoSerializerType, ErrorInfo> serializers ;

    /* (non-Javadoc)
     * @see com.zenrivio.csp.common.errorexception.CspErrorDetails#getMessage()
     */
    @Override
    public final String getMessage() {
        return this.message ;
    }

    /**
     * Returns null both for a missing key and when no parameter was ever set.
     */
    public final String getParameter(String key) {
        if (parameters != null && parameters.containsKey(key)) {
            return parameters.get(key);
        } else {
            return null;
        }
    }

    /**
     * @param key parameter key to set.
     * @param value parameter value to set.
     */
    public final void setParameter(String key, String value) {
        // The map is created on first write so that errors without parameters allocate nothing.
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }
        parameters.put(key, value);
    }

    /**
     * Get Backend error info.
     * @param type error info type to retrieve
     * @return backend error info
     */
    public final ErrorInfo getErrorInfo(ErrorInfoSerializerType type) {
        // Returns null when the type is absent or was stored with a null value, as ErrorFactory
        // does when parsing fails.
        if (serializers != null && serializers.containsKey(type)) {
            return serializers.get(type);
        } else {
            return null;
        }
    }
}
