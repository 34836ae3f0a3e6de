package com.zenrivio.csp.internal.base.errorexception;

import com.zenrivio.csp.common.api.exception.CspGeneralException;

/**
 * Carries the HTTP status code alongside the message and description held by the base exception.
 */
public class CspHttpException extends CspGeneralException {

    private static final long serialVersionUID = 5225519752004007006L;

    /**
     * HTTP response code
     */
    private int exceptionResponseCode;

    /**
     * Constructor an exception with the specified detail error message.
     * 
     * @param errorMessage
     * @param errorDescription
     * @param responseCode
     */

    public CspHttpException(String errorMessage, String errorDescription, int responseCode) {
        // Message and description are stored by the base class; this class only adds the response
        // code.
        super(errorMessage, errorDescription);
        // The response code is kept as given, so zero or negative values pass through unchanged.
        this.exceptionResponseCode = responseCode;

    }

    /**
     * Returns error message
     * 
     * @return the errorMessage
     */
    public final String getErrorMessage() {
        // Marked final so subclasses cannot change what the base class reports.
        return super.getExceptionMsg();
    }

    /**
     * Returns error description
     * 
     * @return the errorDescription
     */
    public final String getErrorDescription() {
        return super.getExceptionDescription();
    }

}
