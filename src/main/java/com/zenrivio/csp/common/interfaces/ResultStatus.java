package com.zenrivio.csp.common.interfaces;

/**
 * Whether a CSP call succeeded.
 */
public interface ResultStatus {
    boolean isSuccess();
}
