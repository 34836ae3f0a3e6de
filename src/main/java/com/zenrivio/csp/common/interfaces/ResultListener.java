package com.zenrivio.csp.common.interfaces;

/**
 * Receives the finished result of an asynchronous CSP call.
 */
public interface ResultListener {
    void onResult(Object result);
}
