/*
 * Runs on-access scans of content and reports their progress to registered callbacks, with at most
 * three scans running at once. A request either starts a DeviceScan at once or waits in a
 * first-in-first-out queue. Each running scan is tracked in scanTaskMap under its own observer
 * object. When a scan finishes, completion is posted to the dispatcher's handler: the entry is
 * removed, app results whose path is in the trusted path store are dropped, callbacks get the
 * rest, and one queued request is started. setInfo must be called before any scan starts, because
 * startScan reads the scan policies and contents from it.
 */
package app.impl;

import app.core.FeatureToggle;
import app.core.RealtimeScanner;
import app.core.TrustedPathStore;
import app.core.VirusScanManager;

import android.content.Context;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.collections.TaskDispatcher;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.threat.ThreatManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class RealtimeScanMgrImpl extends FeatureToggle implements RealtimeScanner {
    private static final Object instanceLock = new Object();
    private static RealtimeScanMgrImpl sInstance = null;
    /**
     * Maps each running scan's observer to its task; its size is the number of scans in progress,
     * and the map is also its own lock.
     */
    private final Map<DeviceScan.ScanObserver2, OasTask> scanTaskMap = new HashMap<DeviceScan.ScanObserver2, OasTask>();
    /**
     * Requests waiting for a free slot, served oldest first; guarded by synchronizing on the list
     * itself.
     */
    private final List<OasTask> pendingRequests = new LinkedList<OasTask>();
    private final CollectionSet<ScanCallback> observers = new ArraySet<ScanCallback>();

    /**
     * Supplies the policies and per-type scan contents used by startScan; null until setInfo is
     * called.
     */
    private RealtimeScanner.ScanInfo threatListener = null;
    private final Context appContext;

    /**
     * Provides an instance of the Real Time Scan Manager
     *
     * @param context of the application
     * @return An instance of the Real Time Scan Manager
     */
    public static RealtimeScanMgrImpl getInstance(Context context) {
        synchronized(instanceLock) {
            if (sInstance == null) {
                if(context == null) {
                    // Without a context nothing is built and null is returned; a later call with a
                    // context still creates the instance.
                    return (RealtimeScanMgrImpl)null;
                }
                sInstance = new RealtimeScanMgrImpl(context);
                DebugLog2.verbose("RealtimeScanMgrImpl", "init.");
            }
            return sInstance;
        }
    }

    private RealtimeScanMgrImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public final void setInfo(RealtimeScanner.ScanInfo info) {
        threatListener = info;
    }

    @Override
    public final RealtimeScanner.ScanInfo getInfo() {
        return threatListener;
    }

    /**
     * Add a a scan callback instance to be notified of scan events
     */
    @Override
    public final void addCallback(RealtimeScanner.ScanCallback callback) {
        observers.add(callback);
    }

    /**
     * Remove a scan callback instance from being notified of scan events
     */
    @Override
    public final void removeCallback(RealtimeScanner.ScanCallback callback) {
        observers.remove(callback);
    }

    /**
     * Request a scan by the type of scan; queued while too many scans are running
     * @param scanType the type of scan to be performed
     * @param scanRequest enumerator of the content to scan
     */
    @Override
    public final void scanPath(String scanType, ContentEnumerator scanRequest) {
        if (DebugLog2.isLoggable("RealtimeScanMgrImpl", 3)) {
            DebugLog2.verbose("RealtimeScanMgrImpl", "scan" + scanType);
        }

        if (!isEnabled()) {
            return;
        }

        DebugLog2.verbose("RealtimeScanMgrImpl", "handleOasRequest.");
        // With fewer than three scans running the request starts now; otherwise it waits in
        // pendingRequests.
        if (canStartScan()) {
            startScan(scanType, scanRequest);
        } else {
            DebugLog2.verbose("RealtimeScanMgrImpl", "queueOasRequest.");
            synchronized (pendingRequests) {
                // Queued tasks carry no excludes or scanner; startScan builds those again when the
                // task is served.
                pendingRequests.add(new OasTask(scanType, scanRequest, null, null));
            }

            // Rechecks after queueing in case a running scan finished between the first check and
            // the add, so the request is not left waiting for the next completion; the oldest
            // queued request is served, which may not be this one.
            if (canStartScan()) {
                serveQueuedRequests();
            }
        }
    }


    /**
     * Report a ScanObj as clean to the threat manager
     * @param obj ScanObj
     */
    @Override
    public final void scanObject(ScanObj obj) {
        DebugLog2.verbose("RealtimeScanMgrImpl", "reportClean: report to threat manager.");
        // Sets the object's URI weight to 0 in the threat manager, which is how a clean result is
        // reported.
        ThreatManager.getInstance().updateWeight(obj.getUri(), 0);
    }


    @Override
    public final void onDisabled() {
    }

    /**
     * One scan request; for a running scan it also holds the scan contents list and its
     * DeviceScan, while a queued request has both null.
     */
    static final class OasTask {
        public final String scanType;
        public final ContentEnumerator scanRequest;
        public final List<com.zenrivio.dsf.scan.core.ScanTask2> excludes;
        public final DeviceScan scanner;

        public OasTask(String scanType, ContentEnumerator scanRequest, List<com.zenrivio.dsf.scan.core.ScanTask2> excludes, DeviceScan scanner) {
            this.scanType = scanType;
            this.scanRequest = scanRequest;
            this.excludes = excludes;
            this.scanner = scanner;
        }
    }

    /**
     * Starts at most one queued request per call and does not check canStartScan itself; callers
     * decide when a slot is free.
     */
    private void serveQueuedRequests() {
        DebugLog2.verbose("RealtimeScanMgrImpl", "serveQueuedRequests.");
        OasTask task = null;
        synchronized (pendingRequests) {
            if (pendingRequests.size() > 0) {
                task = pendingRequests.remove(0);
            }
        }

        if (task == null) {
            return;
        }

        startScan(task.scanType, task.scanRequest);
    }

    /**
     * A new instance is made for each scan, so the object itself is the key that identifies that
     * scan in scanTaskMap.
     */
    static final class OasScanCallback implements DeviceScan.ScanObserver2 {
        final RealtimeScanMgrImpl owner;

        public OasScanCallback(RealtimeScanMgrImpl owner) {
            this.owner = owner;
        }

        @Override
        public final void onScanStart() {
        }

        @Override
        public final void onScanDone(DeviceScan.DoneState doneState, List<ScanResult2> results) {
            // Removal, filtering, notification and starting the next queued scan all run in this
            // posted task on the dispatcher's handler.
            TaskDispatcher.getHandler().post(new TracedRunnable("VSM", "oas_finish") {
                @Override
                public final void run() {
                    OasTask removedTask = null;

                    synchronized (owner.scanTaskMap) {
                        DebugLog2.verbose("RealtimeScanMgrImpl", "handleScanTaskFinish.");
                        // Removing the entry frees a slot before the next queued request is served
                        // below.
                        removedTask = owner.scanTaskMap.remove(OasScanCallback.this);
                    }

                    final OasTask finished = removedTask;

                    // If no entry was found nothing happens, so a repeated onScanDone gives no
                    // second notification and no extra dequeue.
                    if (finished != null) {
                        final TrustedPathStore trustedThreatMgr;
                        final VirusScanManager virusScanManager = VirusScanManager.getInstance(owner.appContext);

                        if (virusScanManager != null) {
                            // Looks up the trusted path store by key; if the manager or the store
                            // is missing, no results are filtered.
                            trustedThreatMgr = (TrustedPathStore)virusScanManager.getManager("sdk:TrustedThreatMgr");
                        } else {
                            trustedThreatMgr = null;
                        }

                        // Drop app results whose path is trusted
                        List<ScanResult2> keptResults = new LinkedList<ScanResult2>(results);
                        // Filtering works on a copy, so the list passed to onScanDone is left
                        // unchanged.
                        if (trustedThreatMgr != null) {
                            ScanResult2 result;
                            Iterator<ScanResult2> i = keptResults.iterator();
                            while (i.hasNext()) {
                                result = i.next();
                                // Only results of the APP content type are checked; e.g. an app
                                // result whose path is trusted is removed, while a result of
                                // another type with the same path is kept.
                                if (result.obj.scheme.equals(ContentType.APP.mTypeName) && trustedThreatMgr.containsPath(result.obj.getPath())) {
                                    i.remove();
                                }
                            }
                        }

                        owner.notifyScanFinish(finished.scanType, finished.scanRequest.getDisplayName(), keptResults);
                        // One queued request is served per finished scan, so a freed slot is
                        // reused at once.
                        owner.serveQueuedRequests();
                    }
                }
            });
        }

        @Override
        public final void onThreatFound(ScanResult2 result) {
            DebugLog2.verbose("RealtimeScanMgrImpl", "notifyObserverScanDetect.");
            // Per-threat and per-item events go straight to callbacks on the thread that calls the
            // observer, unlike completion, which is posted.
            if (owner.isEnabled()) {
                for (ScanCallback mObserver1 : owner.observers.getSnapshot()) {
                    mObserver1.onEvent(result);
                }

            }
        }

        @Override
        public final void onItemScanned(ScanObj obj, int weight) {
            DebugLog2.verbose("RealtimeScanMgrImpl", "notifyObserverScanClean.");
            if (owner.isEnabled()) {
                for (ScanCallback mObserver2 : owner.observers.getSnapshot()) {
                    mObserver2.onObjectScanned(obj, weight);
                }

            }
        }
    }

    /**
     * Builds a new DeviceScan with the request's enumerator, the scan contents for scanType and
     * every policy from threatListener, then records it in scanTaskMap before starting it.
     */
    private void startScan(final String scanType, final ContentEnumerator scanRequest) {
        List<String> mRequests = new LinkedList<String>();
        List<ScanExecutor> mPolicies = threatListener.getTypes();
        List<com.zenrivio.dsf.scan.core.ScanTask2> depList = threatListener.getContents(scanType);
        DeviceScan scanner = new DeviceScan(appContext);
        // Starts from an empty configuration so only what is added below applies.
        scanner.clearConfig();

        scanner.addEnumerator(scanRequest);
        mRequests.add(scanRequest.getName2());

        for (com.zenrivio.dsf.scan.core.ScanTask2 dep : depList) {
            scanner.addScanner(dep);
        }
        for (ScanExecutor policy : mPolicies) {
            scanner.addPolicy(policy);
        }

        OasScanCallback callback = new OasScanCallback(this);
        scanner.addObserver(callback);

        // The entry is stored before startScan; if completion arrived with no entry, onScanDone
        // would skip notification and the queued request would not be served.
        synchronized (scanTaskMap) {
            scanTaskMap.put(callback, new OasTask(scanType, scanRequest, depList, scanner));
        }
        scanner.startScan(mRequests);

        // The display name is fetched here but its value is not used.
        scanRequest.getDisplayName();
        // Observers hear of the start only after the scan is launched, and receive just the scan
        // type.
        notifyScanStart(scanType);
    }
    private void notifyScanStart(String scanType) {
        DebugLog2.verbose("RealtimeScanMgrImpl", "notifyObserverScanStart.");
        if (!isEnabled()) {
            return;
        }

        for (ScanCallback mObserver1 : observers.getSnapshot()) {
            mObserver1.onPath(scanType);
        }

    }

    private void notifyScanFinish(String scanType, String pathName, List<ScanResult2> result) {
        if (DebugLog2.isLoggable("RealtimeScanMgrImpl", 3)) {
            DebugLog2.verbose("RealtimeScanMgrImpl", "notifyObserverScanFinish for oasScannerType: " + scanType);
        }

        if (!isEnabled()) {
            return;
        }

        for (ScanCallback mObserver1 : observers.getSnapshot()) {
            mObserver1.onScanComplete(scanType, pathName, result);
        }

    }

    private boolean canStartScan() {
        synchronized (scanTaskMap) {
            int sz = scanTaskMap.size();
            if (DebugLog2.isLoggable("RealtimeScanMgrImpl", 3)) {
                DebugLog2.verbose("RealtimeScanMgrImpl", "mScanTaskMap size is: " + sz);
            }
            // With three entries size is 3, so false and new requests are queued; with two it is
            // true.
            return (sz < 3);
        }
    }
}
