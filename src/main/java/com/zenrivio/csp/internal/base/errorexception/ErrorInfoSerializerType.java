package com.zenrivio.csp.internal.base.errorexception;

/**
 * Kinds of error info an ErrorDetails holds.
 */
public enum ErrorInfoSerializerType {
    CSP_BACKEND
}
