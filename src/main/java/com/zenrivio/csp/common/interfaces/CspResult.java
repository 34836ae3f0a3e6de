/*
 * Result of an asynchronous call, exposing its status, error and completion, and the listener to
 * notify.
 */
package com.zenrivio.csp.common.interfaces;

public interface CspResult {
    CspError getError();

    ResultListener getListener();

    ResultStatus getStatus();

    boolean isComplete();

    void setListener(ResultListener resultListener);
}
