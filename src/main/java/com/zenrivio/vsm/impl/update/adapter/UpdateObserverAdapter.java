/*
 * Translates UpdateController listener calls into VSMUpdateObserver calls. A start is passed
 * straight through, and a task change becomes a progress value. Task progress becomes onCompleted
 * with an UpdateStateAdapter and a converted result, and a status change becomes a
 * VSMUpdateScannerStatus. Engine status integers go through toVsmUpdateStatus, and each scanner
 * result is copied field by field into an SDK result object. A null observer turns every callback
 * into a no-op.
 */
package com.zenrivio.vsm.impl.update.adapter;

import android.util.Log;

import app.core.UpdateController;
import app.core.UpdateController.UpdateListener;
import app.core.UpdateController.UpdateTask2;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.McsUpdate.ScannerResult;
import com.zenrivio.mcs.McsUpdate.Status;
import com.zenrivio.mcs.McsUpdate.UpdateResult2;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateObserver;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateResult;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateScannerResult;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateScannerStatus;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager.VSMUpdateScannerStatus.UPDATE_STATUS;

public final class UpdateObserverAdapter implements UpdateListener {
    private final VSMUpdateObserver observer;

    public UpdateObserverAdapter(final VSMUpdateObserver aObserver) {
        observer = aObserver;
    }

    @Override
    public final void onStart() {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.debug(TAG, "onStart called for:" + observer);
        }
        if (observer != null) {
            observer.onStart();
        }
    }

    @Override
    public final void onTaskProgress(final UpdateController.UpdateTask2 aTask, UpdateResult2 aResult) {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.debug(TAG, "onFinish called for:" + observer);
        }
        if (observer != null) {
            // Each call wraps the task in a new UpdateStateAdapter, which reads the task at the
            // moment the observer asks rather than copying its values now.
            observer.onCompleted(new UpdateStateAdapter(aTask),
                    toVsmUpdateResult(aResult));
        }
    }

    @Override
    public final void onTaskChanged(final UpdateTask2 aTask) {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.debug(TAG, "onProgress called for:" + observer);
        }
        if (observer != null) {
            // Only the task's progress value is passed on, not the task itself.
            observer.onProgress(aTask.getProgress());
        }
    }

    @Override
    public final void onStatusChanged(Status status) {
        if (observer != null) {
            VSMUpdateScannerStatus scanStatus = new VSMUpdateScannerStatus();
            scanStatus.mDownloadedSize = status.flags;
            scanStatus.mScannerID = status.status;
            scanStatus.mTotalSize = status.total;
            // The engine's progress field, not its status field, is the value converted to the SDK
            // update status.
            scanStatus.mUpdateStatus = toVsmUpdateStatus(status.progress);
            observer.reportUpdateStatus(scanStatus);
        }
    }

    /**
     * Returns null when the result is null or its results array is null or empty. Otherwise the
     * SDK result holds one entry per engine scanner result, in the same order.
     */
    private VSMUpdateResult toVsmUpdateResult(UpdateResult2 aResult) {
        VSMUpdateScannerResult[] scanResult = null;
        VSMUpdateResult vsmResult = null;
        if (aResult != null && aResult.results != null && aResult.results.length != 0) {
            ScannerResult[] sResult = aResult.results;
            scanResult = new VSMUpdateScannerResult[aResult.results.length];
            int i = 0;
            for (ScannerResult s : sResult) {
                VSMUpdateScannerResult res = new VSMUpdateScannerResult();
                res.mDownloadedSize = s.files;
                res.mError = s.scanTime;
                res.mNewVer = s.version;
                res.mOldVer = s.name;
                res.mRetryCount = s.archives;
                res.mScannerID = s.id;
                res.mStartSize = s.folders;
                res.mTime = s.flags;
                res.mTotalSize = s.threats;
                res.mUpdateStatus = toVsmUpdateStatus(s.status);
                // i advances with the for-each loop, so each converted entry lands at the same
                // index as its source.
                scanResult[i++] = res;
            }
            vsmResult = new VSMUpdateManager.VSMUpdateResult(scanResult);
        } else {
            if (DebugLog2.isLoggable(TAG, Log.INFO)) {
                DebugLog2.info(TAG, "getVSMUpdateResult aResult null or empty for:" + observer);
            }
        }
        return vsmResult;
    }

    private UPDATE_STATUS toVsmUpdateStatus(int aResult) {
        // COMPLETED is the fallback, so 0 and any value outside -4..6 map to it. For example, -2
        // gives FAILED_IN_PARSE and 5 gives PHASE_DATDL.
        UPDATE_STATUS result = UPDATE_STATUS.COMPLETED;
        switch (aResult) {
            case -4:
                result = UPDATE_STATUS.FAILED_IN_APPLY;
                break;
            case -3:
                result = UPDATE_STATUS.FAILED_IN_DATDL;
                break;
            case -2:
                result = UPDATE_STATUS.FAILED_IN_PARSE;
                break;
            case -1:
                result = UPDATE_STATUS.FAILED_IN_CATALOGDL;
                break;
            case 1:
                result = UPDATE_STATUS.NOTPERFORMED;
                break;
            case 2:
                result = UPDATE_STATUS.SKIPPED;
                break;
            case 3:
                result = UPDATE_STATUS.PHASE_CATALOGDL;
                break;
            case 4:
                result = UPDATE_STATUS.PHASE_PARSE;
                break;
            case 5:
                result = UPDATE_STATUS.PHASE_DATDL;
                break;
            case 6:
                result = UPDATE_STATUS.PHASE_APPLY;
                break;
            default:
                break;
        }
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.debug(TAG, "getVSMUpdateStatus for:" + observer + ", from up status:" + aResult + ", to:" + result);
        }
        return result;
    }

    private static final String TAG = "McsUpObserverAdapter";
}
