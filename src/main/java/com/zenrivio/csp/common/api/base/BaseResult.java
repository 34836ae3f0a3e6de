/*
 * Holds the outcome of an asynchronous request: a success status, an error and a completion flag,
 * plus one listener to notify. A producer sets the status and error and marks the result
 * completed. A consumer registers a listener, which setListener invokes at once if the result is
 * already complete.
 */
package com.zenrivio.csp.common.api.base;

import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.common.interfaces.CspResult;
import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.common.interfaces.ResultStatus;

public class BaseResult implements CspResult {
    protected boolean completed;
    protected CspError error;
    protected ResultListener listener;
    /**
     * Stays null until setSuccess is called; until then getStatus reports failure.
     */
    protected ResultStatus status;

    final class StatusImpl implements ResultStatus {
        private boolean success;

        StatusImpl(boolean success) {
            this.success = success;
        }

        @Override // com.zenrivio.csp.common.interfaces.ResultStatus
        public final boolean isSuccess() {
            return this.success;
        }
    }

    @Override // com.zenrivio.csp.common.interfaces.CspResult
    public final void setListener(ResultListener resultListener) {
        this.listener = resultListener;
        // Only the already-completed case notifies here. markCompleted does not call the listener,
        // so a listener set before completion hears nothing from this class.
        if (this.completed) {
            resultListener.onResult(this);
        }
    }

    @Override // com.zenrivio.csp.common.interfaces.CspResult
    public final ResultListener getListener() {
        return this.listener;
    }

    @Override // com.zenrivio.csp.common.interfaces.CspResult
    public final boolean isComplete() {
        // Reports whether markCompleted was called.
        return this.completed;
    }

    @Override // com.zenrivio.csp.common.interfaces.CspResult
    public final ResultStatus getStatus() {
        ResultStatus resultStatus = this.status;
        // A fresh failed status is returned on each call rather than stored.
        return resultStatus == null ? new StatusImpl(false) : resultStatus;
    }

    public final void setSuccess(boolean success) {
        this.status = new StatusImpl(success);
    }

    @Override // com.zenrivio.csp.common.interfaces.CspResult
    public final CspError getError() {
        return this.error;
    }

    public final void setError(CspError cspError) {
        this.error = cspError;
    }

    public final void markCompleted() {
        this.completed = true;
    }
}
