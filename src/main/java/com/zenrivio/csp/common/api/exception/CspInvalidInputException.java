package com.zenrivio.csp.common.api.exception;

/**
 * Thrown when a caller passes an empty or wrong-typed input.
 */
public class CspInvalidInputException extends CspGeneralException {

    private static final long serialVersionUID = 1L;

    public CspInvalidInputException(String exceptionMsg, String exceptionDescription) {
        super(exceptionMsg, exceptionDescription);
    }
}
