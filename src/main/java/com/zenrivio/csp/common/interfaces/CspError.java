package com.zenrivio.csp.common.interfaces;

/**
 * Error of a CSP call, as handed to its caller.
 */
public interface CspError {
    String getMessage();
}
