/*
 * Exposes the SDK antivirus scan manager on top of the ScanController registered under
 * "sdk:DeviceScanMgr". Each public method looks up the controller again. When the controller is
 * absent, the method logs and returns a neutral value: null, false, or nothing. SDK filters and
 * observers are wrapped in adapters before being passed to the controller. Controller sessions
 * come back wrapped as AvScanStateImpl. startScan and queueScan share doScan, which differs only
 * in calling the controller's blocking or async start. Observers registered for the manager as a
 * whole are kept in observerMap so the same adapter instance can later be removed.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.ScanController;
import app.core.ScanController.ScanSession;
import app.core.VirusScanManager;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager;
import com.zenrivio.vsm.impl.scanrequest.AvScanObserverAdapter;
import com.zenrivio.vsm.impl.scanrequest.AvScanRequestHolder;
import com.zenrivio.vsm.impl.scanrequest.AvScanStateImpl;
import com.zenrivio.vsm.impl.scanrequest.AvScanTaskFilterAdapter;
import com.zenrivio.vsm.impl.scanrequest.ScanRequestMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class AVScanManagerImpl implements VSMAVScanManager {
    private Context context;
    /**
     * Maps each registered SDK observer to the adapter given to the controller, because
     * removeObserver needs that exact adapter instance back; lookup relies on the observer's
     * equals and hashCode.
     */
    private Map<VSMAVScanObserver, AvScanObserverAdapter> observerMap;

    public AVScanManagerImpl(final Context context) {
        this.context = context.getApplicationContext();
        observerMap = new HashMap<VSMAVScanObserver, AvScanObserverAdapter>();
    }

    @Override
    public final void cancelScan(final VSMAVScanTaskFilter filter,
            final boolean uninstall) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return;
        }

        if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
            DebugLog2.verbose("VSMDeviceScanMgrImpl", "DeviceScan Mgr cancelling the device scan");
        }
        // The uninstall flag is passed through unchanged; the filter is always wrapped here, even
        // when it is null.
        scanController.cancelMatching(
                new AvScanTaskFilterAdapter(filter), uninstall);
    }

    @Override
    public final Collection<VSMAVScanState> getRunningScan(
            final VSMAVScanTaskFilter filter) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return null;
        }

        Collection<ScanSession> scanTasks = null;
        // Unlike cancelScan, a null filter is passed as null rather than being wrapped in an
        // adapter.
        if (filter != null) {
            scanTasks = scanController.getTasks(
                    new AvScanTaskFilterAdapter(filter));
        } else {
            scanTasks = scanController.getTasks(null);
        }

        // A missing result and an empty one both yield null, so callers must check for null rather
        // than for an empty collection.
        if (scanTasks == null || scanTasks.size() == 0) {
            return null;
        }

        // Each session becomes one state object, in the controller's iteration order.
        final Collection<VSMAVScanState> stateList = new ArrayList<VSMAVScanState>(scanTasks.size());
        for (ScanSession scanTask : scanTasks) {
            stateList.add(new AvScanStateImpl(scanTask));
        }
        return stateList;
    }

    @Override
    public final boolean isIdle() {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            // A missing controller is reported as not idle.
            return false;
        }
        return !scanController.isRunning();
    }

    @Override
    public final VSMAVScanState queueScan(
            final VSMAVScanRequest scanRequest,
            final VSMAVScanObserver scanObserver) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return null;
        }

        // queueScan takes the async path (false), startScan the blocking one (true).
        return doScan(false, scanRequest, scanObserver);
    }
    
    @Override
    public final void registerScanMgrObserver(final VSMAVScanObserver observer) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return;
        }

        // A repeated registration of the same observer is ignored, so each observer has at most
        // one adapter with the controller.
        if (observerMap.containsKey(observer)) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
                DebugLog2.verbose("VSMDeviceScanMgrImpl", "DeviceScan Mgr observer already registered");
            }
            return;
        }

        if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
            DebugLog2.verbose("VSMDeviceScanMgrImpl", "DeviceScan Mgr regsitering the observer");
        }
        AvScanObserverAdapter gtScanObserverAdapter = new AvScanObserverAdapter(observer);
        scanController.addObserver(gtScanObserverAdapter);
        // The adapter is recorded only after the controller has accepted it.
        observerMap.put(observer, gtScanObserverAdapter);
    }

    @Override
    public final VSMAVScanState startScan(
            final VSMAVScanRequest scanReq,
            final VSMAVScanObserver observer) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return null;
        }

        return doScan(true, scanReq, observer);
    }
    
    @Override
    public final void unregisterScanMgrObserver(final VSMAVScanObserver observer) {
        ScanController scanController = getScanController();
        if (scanController == null) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMDeviceScanMgrImpl", "DeviceScan Mgr is null");
            }
            return;
        }

        if (!observerMap.containsKey(observer)) {
            if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
                DebugLog2.verbose("VSMDeviceScanMgrImpl", "DeviceScan Mgr observer not available");
            }
            return;
        }

        AvScanObserverAdapter gtScanObserverAdapter = observerMap.get(observer);
        if (gtScanObserverAdapter != null) {
            scanController.removeObserver(gtScanObserverAdapter);
        }

        // The map entry is dropped even if no adapter was found, which keeps the map in step with
        // containsKey.
        observerMap.remove(observer);
    }

    private VSMAVScanState doScan(final boolean syncRequest,
            final VSMAVScanRequest scanReq,
            final VSMAVScanManager.VSMAVScanObserver observer) {
        // The controller is looked up afresh here, so a controller that disappears after the
        // caller's check yields null without logging.
        ScanController scanController = getScanController();
        if (scanController == null) {
            return null;
        }

        // The operation label only appears in log messages.
        final String operation = (syncRequest? ("startScan ") : ("queueScan "));
        AvScanRequestHolder avScanRequest = ScanRequestMapper.buildScanRequest(context, scanReq);
        // This per-scan adapter is not stored in observerMap, so unregisterScanMgrObserver cannot
        // remove it.
        AvScanObserverAdapter avScanObserver = (observer != null
                ? (new AvScanObserverAdapter(observer)) : null);
        ScanSession scanSession;

        if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
            DebugLog2.verbose("VSMDeviceScanMgrImpl", operation + " is called");
        }

        if (syncRequest) {
            scanSession = scanController.startScan(avScanRequest, avScanObserver);
        } else {
            scanSession = scanController.startScanAsync(avScanRequest, avScanObserver);
        }

        // A null session from the controller becomes a null state for the caller.
        AvScanStateImpl avScanState = (scanSession != null ? new AvScanStateImpl(scanSession) : null);
        if (DebugLog2.isLoggable("VSMDeviceScanMgrImpl", Log.DEBUG)) {
            DebugLog2.verbose("VSMDeviceScanMgrImpl", operation + " return:" + avScanState);
        }
        return avScanState;
    }
    
    /**
     * Nothing is cached: every call asks VirusScanManager for the manager, and a registry entry of
     * another type would fail the cast with ClassCastException.
     */
    private ScanController getScanController() {
        ScanController scanController = null;
        VirusScanManager vsmgr = VirusScanManager.getInstance(this.context);
        if (vsmgr != null) {
            scanController = (ScanController)vsmgr.getManager("sdk:DeviceScanMgr");
        }
        return scanController;
    }
}
