/*
 * Adapts the engine's scan callbacks into calls on an SDK ScanObserver while keeping an optional
 * ScanStateImpl in step. The state and task fields are public and are assigned after construction.
 * Each callback checks state and observer for null, but onBatch reads task.scanner whenever state
 * is set, so task has to be assigned together with state. onEvent, onObjectScanned and onComplete
 * only move the status from 0 to 1. onPause and onBatch end the session: they clear state.scanner
 * so that ScanStateImpl reads progress from fallbackInfo, then report a status and a result to the
 * observer.
 */
package com.zenrivio.vsm.impl.result;

import android.util.Log;

import app.core.ScanController;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.ScanObserver;
import com.zenrivio.vsm.impl.oas.RealTimeScanDispatcher;

import java.util.List;

/**
 * <code>ScanObserverWrapper</code> wraps SDK's <code>ScanObserver</code>
 */
public final class ScanObserverWrapper implements ScanController.ScanObserver2 {
    /**
     * The scan observer
     */
    private final ScanObserver observer;
    
    /**
     * The scan state
     */
    public ScanStateImpl state;
    
    /**
     * The scan task
     */
    public ScanTaskImpl task;
    
    /**
     * Constructor
     * @param observer the scan observer to be wrapped
     */
    public ScanObserverWrapper(final ScanObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public final void onStart() {
        if (DebugLog2.isLoggable("DeviceScanObsWrapper", Log.DEBUG)) {
            DebugLog2.debug("DeviceScanObsWrapper", "Scan Started");
        }
        
        // Status 1 is set here unconditionally; later progress callbacks only set it when it is
        // still 0.
        if (state != null) {
            state.setStatus(1);
        }
        
        if (observer != null) {
            observer.onStarted();
        }
    }
    
    @Override
    public final void onPause() {
        if (DebugLog2.isLoggable("DeviceScanObsWrapper", Log.DEBUG)) {
            DebugLog2.debug("DeviceScanObsWrapper", "Scan Failed");
        }
        
        if (state != null) {
            state.setStatus(5);
            // With scanner cleared and no fallbackInfo set on this path, the ScanStateImpl getters
            // fall back to zero or null values.
            state.scanner = null;
        }

        if (observer != null) {
            // The observer receives both onCompleted overloads, the status first and then a null
            // result.
            observer.onCompleted(5);
            observer.onCompleted(null);
        }
    }

    @Override
    public final void onBatch(int status, List<ScanResult2> result) {
        // Map the engine status to the SDK scan status
        int scanStatus = 5;
        if (status == 6) {
            scanStatus = 6;
        } else if (status == 4) {
            scanStatus = 4;
        } else if (status == 2) {
            scanStatus = 5;
        }
        
        if (DebugLog2.isLoggable("DeviceScanObsWrapper", Log.DEBUG)) {
            DebugLog2.debug("DeviceScanObsWrapper", "Scan Finished scanStatus:"
                    + scanStatus);
        }
        
        if (state != null) {
            // The progress snapshot is taken before scanner is cleared on the next lines, so
            // elapsed time and counts stay readable afterwards; in the reverse order they would be
            // lost.
            state.fallbackInfo = task.scanner.getResult();
            state.setStatus(scanStatus);
            state.scanner = null;
        }
        
        if (observer != null) {
            observer.onCompleted(scanStatus);
            // The engine results are converted to SDK results, and they are sent only after the
            // status has been sent.
            observer.onCompleted(
                    RealTimeScanDispatcher.toScanResults(result));
        }
    }

    @Override
    public final void onEvent(final ScanResult2 result) {
        if (state != null) {
            // A threat event that arrives before onStart still marks the scan as running.
            state.ensureStarted();
        }
        if (DebugLog2.isLoggable("DeviceScanObsWrapper", Log.DEBUG)) {
            DebugLog2.debug("DeviceScanObsWrapper", "Scan threat detected");
        }
        if (observer != null) {
            RealTimeScanDispatcher.notifyCloudResult(result, observer);
        }
    }

    @Override
    public final void onObjectScanned(final ScanObj sourceObj,
                                final int scanTypeId) {
        if (DebugLog2.isLoggable("DeviceScanObsWrapper", Log.DEBUG)) {
            DebugLog2.debug("DeviceScanObsWrapper", "Scan clean :" + sourceObj);
        }
        
        if (state != null) {
            state.ensureStarted();
        }
        
        if (observer != null) {
            RealTimeScanDispatcher.notifyScanResult(sourceObj, observer);
        }
    }

    @Override
    public final void onComplete() {
        if (state != null) {
            state.ensureStarted();
        }
    }
}
