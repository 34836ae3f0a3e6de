/*
 * Presents an engine UpdateTask2 as an SDK VSMUpdateState by reading the task on each call. It
 * maps the task's state to VSMStatus, and returns the original VSMUpdateRequest when the task was
 * built from an UpdateRequestJob.
 */
package com.zenrivio.vsm.impl.update.adapter;

import app.core.UpdateController.UpdateRequest;
import app.core.UpdateController.UpdateState2;
import app.core.UpdateController.UpdateTask2;

import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMStatus;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateRequest;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateState;

public final class UpdateStateAdapter implements VSMUpdateState {
    private UpdateTask2 updateTask;

    public UpdateStateAdapter(final UpdateTask2 task) {
        updateTask = task;
    }

    @Override
    public float getProgress() {
        return updateTask.getProgress();
    }

    @Override
    public VSMStatus getStatus() {
        VSMStatus status;
        UpdateState2 updateStatus = updateTask.getState();
        // Any state without a case here falls through to READY.
        switch (updateStatus) {
            case Failed:
                status = VSMStatus.FAILED;
                break;
            case Canceled:
                status = VSMStatus.CANCELED;
                break;
            case Canceling:
                status = VSMStatus.CANCELLING;
                break;
            case Succeeded:
                status = VSMStatus.SUCCEEDED;
                break;
            case Connecting:
                status = VSMStatus.CONNECTING;
                break;
            case Installing:
                status = VSMStatus.INSTALLING;
                break;
            case Downloading:
                status = VSMStatus.DOWNLOADING;
                break;
            default:
                status = VSMStatus.READY;
                break;
        }
        return status;
    }

    @Override
    public VSMUpdateRequest getUpdateRequest() {
        UpdateRequest request = updateTask.getRequest();
        // Requests of any other UpdateRequest type give null.
        return (request instanceof UpdateRequestJob) ? ((UpdateRequestJob) request).request : null;
    }

    @Override
    public boolean isUpdated() {
        // Returns the task's isFinished result directly, without consulting getStatus.
        return updateTask.isFinished();
    }
}
