package com.zenrivio.csp.common.api.exception;

/**
 * Thrown when a JSON value cannot be read.
 */
public class CspJsonException extends CspGeneralException {

    private static final long serialVersionUID = 1L;

    public CspJsonException(String exceptionMsg, String exceptionDescription) {
        super(exceptionMsg, exceptionDescription);
    }
}
