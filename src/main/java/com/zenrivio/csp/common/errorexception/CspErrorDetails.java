package com.zenrivio.csp.common.errorexception;

/**
 * Details of a failed CSP operation.
 */
public interface CspErrorDetails extends com.zenrivio.csp.common.interfaces.CspError {
    String getMessage();
}
