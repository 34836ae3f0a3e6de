package com.zenrivio.csp.internal.base.errorexception;

/**
 * Error details that one serializer read from a backend answer.
 */
public interface ErrorInfo {
    String getErrorCode();
}
