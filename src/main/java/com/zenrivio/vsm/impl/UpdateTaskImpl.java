/*
 * Connects the update controller's callbacks to an SDK update observer and keeps a numeric status
 * that callers can poll. The constructor looks up the controller from the virus scan manager.
 * onStart marks the task as connecting, onTaskChanged records progress along with downloading or
 * installing, and onStatusChanged remembers an error code. onTaskProgress turns the final task
 * state into a completion code for the observer and removes this listener from the controller.
 * While currentUpdate is null, getState returns whatever the callbacks last wrote.
 */
package com.zenrivio.vsm.impl;

import android.content.Context;
import android.util.Log;

import app.core.UpdateController;
import app.core.UpdateController.UpdateListener;
import app.core.UpdateController.UpdateState2;
import app.core.UpdateController.UpdateTask2;
import app.core.VirusScanManager;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.McsUpdate;
import com.zenrivio.sdk.vsm.UpdateObserver;
import com.zenrivio.sdk.vsm.UpdateProxy;
import com.zenrivio.sdk.vsm.UpdateState;
import com.zenrivio.sdk.vsm.UpdateTask;

/**
 * An async task for the DAT update.
 */
public final class UpdateTaskImpl
    implements UpdateListener, UpdateTask {

    
    // sdk update mgr
    UpdateController updateMgr;
    UpdateProxy proxy;
    
    // update observer
    private UpdateObserver observer;
    /**
     * Shared status object that the callbacks and getState both overwrite; every poll returns this
     * same instance, so a caller holding it sees later changes.
     */
    UpdateStateImpl state;

    /**
     * Asked to refresh its DAT version after every finished update, whatever the outcome; may be
     * null.
     */
    VirusScanImpl callback;

    int kind;
    
    /**
     * Constructor  
     */
    UpdateTaskImpl(Context context, VirusScanImpl impl, UpdateObserver updateObserver) {
        this.state = new UpdateStateImpl();
        this.observer = updateObserver;
        this.callback = impl;
        this.kind = 2;
        
        // get scan mgr
        VirusScanManager vsm = VirusScanManager.getInstance(context);
        if (null != vsm) {
            // If no scan manager instance is returned, updateMgr stays null.
            this.updateMgr = (UpdateController) vsm.getManager("sdk:McsUpdateMgr");
        }
    }               

    @Override
    public final void cancel() {

        if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
            DebugLog2.verbose("UpdateTaskImpl", "Cancelling Update called :" + currentUpdate);
        }

        // Cancelling before an update task is attached does nothing beyond the log line.
        if (currentUpdate != null) {

            if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
                DebugLog2.verbose("UpdateTaskImpl", "Cancelling Update");
            }
            currentUpdate.cancel();
        }
    }

    @Override
    public final UpdateState getState() {

        if (currentUpdate != null) {
            UpdateState2 t = currentUpdate.getState();

            // Status codes: 1 connecting, 2 downloading, 3 installing, 4 canceling, 5 canceled, 6
            // failed, 7 succeeded; any other state gives 0.
            switch(t) {
                case  Failed:
                    state.status = 6;
                    break;
                case Canceled:
                    state.status = 5;
                    break;
                case Canceling:
                    state.status = 4;
                    break;
                case Succeeded:
                    state.status = 7;
                    break;
                case Connecting:
                    state.status = 1;
                    break;
                case Installing:
                    state.status = 3;
                    break;
                case Downloading:
                    state.status = 2;
                    break;
                default:
                    state.status = 0;
            }
        }
        return state;
    }
    
    // update task.
    UpdateTask2 currentUpdate = null;
    /**
     * Code sent to the observer when an update ends neither succeeded nor canceled; it starts at
     * -3 until onStatusChanged replaces it.
     */
    int updateError = -3;

    @Override
    public final void onStart() {
        
        if (null != observer)
            this.observer.onStarted();

        // Set after the observer is told, so the status reads as connecting (1) from here on.
        state.status = 1;
    }
    
    /**
     * Runs when an update finishes. It refreshes the DAT version through the callback first, then
     * derives the final status, reports it to the observer and detaches this listener from
     * updateMgr.
     */
    @Override
    public final void onTaskProgress(UpdateTask2 updateTask, McsUpdate.UpdateResult2 result) {
        
        // update dat version.
        if (null != callback)
            callback.updateDatVersion();

        UpdateState2 state2 = updateTask.getState();
        
        // Only Succeeded and Canceled are told apart; every other state counts as failed (6).
        boolean isSuccess = (UpdateState2.Succeeded == state2) ? true : false;
        boolean isCancelled = (UpdateState2.Canceled == state2) ? true : false;
        
        // Make sure to update the status so that we return the correct status
        if(isSuccess) {
            state.status = 7;
        }
        else if(isCancelled) {
            state.status = 5;
        }
        else {
            state.status = 6;
        }

        if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
            DebugLog2.verbose("UpdateTaskImpl", "onFinish called isSuccess:"+isSuccess +
                    ", isCancelled:" + isCancelled + ", updateError:"+updateError);
        }

        if (null != observer) {
            if(isSuccess) {
                // Observer codes: 0 for success, 1 for canceled, otherwise the last updateError,
                // for example -2 after a status progress of -3 or -4.
                observer.onCompleted(0);
            }
            else if(isCancelled) {
                observer.onCompleted(1);
            }
            else {
                observer.onCompleted(updateError);
            }
        }

        // remove listener
        updateMgr.removeListener(this);
    }
    
    @Override
    public final void onTaskChanged(UpdateTask2 updateTask) {

        // Any change first counts as downloading (2) with the latest progress. Only an Installing
        // task raises it to 3, so any other state still reads as 2 after this call.
        state.status = 2;
        state.progress = updateTask.getProgress();
        UpdateState2 state2 = updateTask.getState();

        if (UpdateState2.Installing == state2) {
            state.status = 3;

            if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
                DebugLog2.verbose("UpdateTaskImpl", "Set Update state to : "+state.getStatus());
            }
        }
    }

    @Override
    public final void onStatusChanged(McsUpdate.Status status) {
        // error code
        if (null == status)
            return;

        // Only status values below 4 are inspected, and there the progress field carries an error
        // code: -3 or -4 become -2, -1 or -2 become -1, and other nonzero values leave updateError
        // unchanged.
        if (status.status < 4) {

            if (status.progress != 0) {
                switch (status.progress) {
                    case -4:
                    case -3:
                        this.updateError = -2;
                        break;
                    case -2:
                    case -1:
                        this.updateError = -1;
                        break;
                }
            }

            if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
                DebugLog2.verbose("UpdateTaskImpl", "reportUpdateStatus called UpdateError:"+updateError);
            }
        }
    }

}
