/*
 * Runs one shared scanning engine that takes scan objects, groups them into batches of native scan
 * tasks, and reports progress and results to callbacks. submitScan waits until onProperties first
 * delivers properties. It may then answer an app scan from the delta-scan record store or narrow
 * its scan modes, and it queues the object in a priority queue (count above zero) or a pending
 * queue that is dispatched once it reaches batchSize. fillBatch turns queued objects into buffer,
 * app or file tasks, and the listener's completed method rewrites the top detection, notifies
 * callbacks, records clean apps and lowers activeTasks. updateThreadCount sizes the worker count
 * from queue lengths, active tasks and pending updates; applyThreadCount raises it at once but
 * lowers it, or stops the engine, only after idleDelayMs. init or initContext must run before
 * getInstance, whose constructor starts the engine with one thread.
 */
package com.zenrivio.mcs.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.collections.HandlerProvider;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.deltaappscan.DeltaScanManager;
import com.zenrivio.dsf.deltaappscan.ScannedAppDB;
import com.zenrivio.dsf.deltaappscan.ScannedAppInfo;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.impl.AppScanObj;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.mcs.LogListener;
import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.McsInfo;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;
import com.zenrivio.mcs.McsScanBase.BufferScanTask;
import com.zenrivio.mcs.McsScanBase.Detection;
import com.zenrivio.mcs.McsScanBase.Result;
import com.zenrivio.mcs.McsScanBase.ScanListener;
import com.zenrivio.mcs.McsScanBase.Task;
import com.zenrivio.mcs.McsScannerInfo;
import com.zenrivio.mcs.McsUpdate;
import com.zenrivio.mcs.android.AndroidDevicePropertyProvider;
import com.zenrivio.mcs.android.McsScan;
import com.zenrivio.mcs.logging.McsLogControl;
import com.zenrivio.utils.FileStorage;

import java.io.File;
import java.io.FileFilter;
import java.util.AbstractQueue;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Registered with McsEnv as a property listener in the constructor, so the first property delivery
 * also releases any submitScan callers waiting on ready.
 */
public final class McsScanEngine implements McsEnv.PropertyListener
{
    /**
     * Bundled asset names that startInitialUpdate copies into the app data directory and applies
     * one after another when no scanner reports a nonzero version digit.
     */
    private static final String[] INIT_FILES = {
        "vsm_init_uv_dru.dat", "vsm_init_ml_dru.dat"
    };

    /**
     * Created lazily by getInstance under the class lock and never cleared afterwards.
     */
    private static McsScanEngine sInstance = null;
    /**
     * Parameters passed to the engine each time startEngine creates it; written and read under the
     * class lock.
     */
    private static McsParameter[] sParameters = null;
    /**
     * Application context stored by init; getInstance refuses to build the instance while this or
     * sParameters is null.
     */
    private static Context sContext = null;

    /**
     * Used only to post ThreadAdjuster with a delay, so thread decreases and engine stops run
     * later on this handler's thread.
     */
    private static final Handler sHandler = HandlerProvider.getHandler();

    /**
     * Attached as userData to every task built in fillBatch, so the listener callbacks can find
     * the scan object and count its items.
     */
    static final class TaskContext
    {
        public ScanObj scanObj;
        /**
         * Counts status 2 progress events for the task; completed stores the total as subitemCount
         * in the delta-scan record.
         */
        public AtomicLong counter;

        public TaskContext(ScanObj so)
        {
            this.scanObj = so;
            this.counter = new AtomicLong(0);
        }
    }
    final private PriorityBlockingQueue<ScanObj> priorityQueue = new PriorityBlockingQueue<ScanObj>(20,
            new Comparator<ScanObj>()
            {
                @Override
                public int compare(ScanObj lhs, ScanObj rhs)
                {
                    // Subtracting lhs from rhs puts the larger count first: counts 5 and 2 compare
                    // as 2 - 5 = -3, so the object with count 5 is taken first.
                    return rhs.count - lhs.count;
                }
            }
    );
    /**
     * Holds objects with count zero or less in arrival order; they go out only once batchSize have
     * gathered, or when a priority submission or drainQueues forces a batch.
     */
    final private ConcurrentLinkedQueue<ScanObj> pendingQueue = new ConcurrentLinkedQueue<ScanObj>();

    /**
     * Maximum number of tasks per addTasks call; startEngine may raise it from the engine's "7000"
     * property but never sets it below 24.
     */
    private int batchSize = 24;
    /**
     * Tasks handed to the scanner and not yet completed; raised in dispatchBatch only after
     * addTasks succeeds and lowered in completed.
     */
    private int activeTasks = 0;
    /**
     * Updater and telemetry operations in progress; counted as load so the engine keeps running
     * while they use it.
     */
    private int pendingUpdates = 0;
    /**
     * Set by the first onProperties call; until then submitScan waits on this object's monitor.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Properties set while no engine exists; startEngine applies them to the next engine it builds
     * and then clears the map.
     */
    private HashMap<String, McsProperty> pendingProperties;
    /**
     * Kept so that startEngine can hand the same value to every engine it recreates.
     */
    private String pegNumber = null;

    /**
     * Global listeners told about every progress and completion event, in addition to the
     * per-object callback attribute.
     */
    private final CollectionSet<ScanCallback> callbacks = new ArraySet<ScanCallback>();

    /**
     * Load above which baseThreads are requested instead of a single thread.
     */
    private int queueThreshold = 20;
    /**
     * Delay before a lower thread count or an engine stop takes effect; also the retry interval
     * while tasks are still active.
     */
    private int idleDelayMs = 5000;

    /**
     * Filled by refreshInfo; volatile so the unsynchronized getters below see the latest value.
     */
    private volatile McsInfo info = null;

    /**
     * Load counts queued objects, active tasks and pending updates. For example, with baseThreads
     * 3 and currentThreads 0, a load of 25 (above 20) asks for 3 threads, a load of 5 asks for 1,
     * and a load of 0 asks for 0.
     */
    private synchronized void updateThreadCount()
    {
        int count = 0;
        int sz = pendingQueue.size() + priorityQueue.size() + activeTasks + pendingUpdates;
        if (sz > queueThreshold) {
            count = baseThreads;
        } else if (sz > 0) {
            count = 1;
        }
        // While any work remains the current count is kept, capped at baseThreads, so the count
        // only shrinks when load reaches zero; e.g. base 3, current 2, load 5 stays at 2.
        if (count > 0 && count < currentThreads) {
            count = currentThreads <= baseThreads ? currentThreads : baseThreads;
        }
        // Adds one extra thread while priority objects wait behind other queued or active work on
        // a running engine; e.g. base 3 at load 25 becomes 4, which applyThreadCount drops if it
        // exceeds maxThreads.
        if ((priorityQueue.size() > 0) && (pendingQueue.size() + activeTasks > 0) && (currentThreads > 0)) {
            ++count;
            DebugLog2.debug(TAG, "Overload thread will start.");
        }

        applyThreadCount(count);
    }

    /**
     * Deferred action posted by applyThreadCount; level is overwritten on each request, so when it
     * finally runs it applies the newest requested count.
     */
    final class ThreadAdjuster implements Runnable {
        public int level;

        @Override
        public void run()
        {
            synchronized (McsScanEngine.this) {
                // Level zero means stop the engine; while tasks are still active it reposts itself
                // and checks again after idleDelayMs.
                if (level == 0) {
                    if (activeTasks == 0 && mcsEngine != null) {
                        stopEngine();
                    } else {
                        sHandler.postDelayed(this, idleDelayMs);
                    }
                } else {
                    // A nonzero level lowers the thread count on the running scanner through
                    // property "7".
                    currentThreads = level;
                    if (scan != null) {
                        try {
                            scan.setProperty("7", new McsProperty(level));
                        } catch (McsException e) {
                        }
                    }
                }
            }
        }
    }
    private final ThreadAdjuster threadAdjuster = new ThreadAdjuster();

    /**
     * Counts outside 0..maxThreads are ignored. An increase is applied at once, starting the
     * engine when no threads run, and cancels any pending decrease. A decrease is deferred by
     * idleDelayMs, and each new decrease restarts that delay, so short bursts of load do not
     * repeatedly stop and restart the engine.
     */
    private synchronized void applyThreadCount(int count)
    {
        if (count >= 0 && count <= maxThreads) {
            threadAdjuster.level = count;
            if (count > currentThreads) {
                if (currentThreads == 0) {
                    // startEngine sets currentThreads itself; if engine creation fails,
                    // currentThreads stays 0 and the next increase tries again.
                    startEngine(count);
                } else {
                    if (scan != null) {
                        try {
                            scan.setProperty("7", new McsProperty(count));
                        } catch (McsException e) {
                        }
                    }
                    currentThreads = count;
                }
                // A pending decrease is cancelled so it cannot undo the increase that was just
                // made.
                sHandler.removeCallbacks(threadAdjuster);
            } else if (count < currentThreads) {
                sHandler.removeCallbacks(threadAdjuster);
                // Reposting after removal keeps at most one adjuster pending, carrying the latest
                // level.
                sHandler.postDelayed(threadAdjuster, idleDelayMs);
            }
        }
    }

    /**
     * Receives progress and completion for every task built in fillBatch; both methods read the
     * TaskContext from task.userData.
     */
    private final ScanListener scanCallback = new ScanListener() {
        @Override
        public int scanning(Task task, int status, String detail)
        {
            McsScanEngine.TaskContext userCtx = (McsScanEngine.TaskContext)task.userData;
            int newFound = 0;
            // Only status 2 counts as one new item; every other status still reports progress,
            // with zero new items.
            if (status == 2) {
                ++newFound;
                userCtx.counter.incrementAndGet();
            }
            notifyProgress(userCtx.scanObj, detail, newFound);
            // Returning -1 signals cancellation once the scan object is no longer running,
            // matching the log message; 0 lets the task go on.
            if (!userCtx.scanObj.running.get()) {
                if (DebugLog2.isLoggable(TAG, 4)) {
                    DebugLog2.debug(TAG, userCtx.scanObj.getHost() + " expired and canceled");
                }
                return -1;
            }
            return 0;
        }

        // Clean-data features are ignored.
        @Override
        public void reportCleanData(byte[] features)
        {
        }

        // Steps run in order: read the hash, rewrite the first detection, log it, merge any
        // recorded delta result, notify callbacks, release the task, lower activeTasks, record a
        // clean app, and flush records when no tasks remain.
        @Override
        public void completed(Task task, Result result)
        {
            McsScanEngine.TaskContext userCtx = (McsScanEngine.TaskContext)task.userData;
            ScanObj scanObj = userCtx.scanObj;

            String hash = null;
            // The "430" property is read only for URI objects that are app objects or whose name
            // isApk accepts; a read failure leaves hash null.
            if (scanObj.getDataType() == ScanObj.DataType.URI && (scanObj instanceof AppScanObj
                    || McsObjectScanner.isApk(scanObj.getName()))) {
                try {
                    McsProperty prop = task.getProperty("430", 1);
                    hash = prop != null ? prop.getString() : null;
                } catch (McsException e) {
                }
            }

            Detection detection = null;
            // Only the first detection is kept; any later ones are dropped from the result passed
            // on.
            if (result.detections != null && result.detections.length > 0) {
                detection = result.detections[0];
                int start = detection.start;
                // For categories 4 and 5 the start code is remapped from the name:
                // "Android/Adware.X" loses its 8-character prefix, leaving "Adware.X", so start
                // becomes 11.
                if (detection.category == 4 || detection.category == 5) {
                    String name = detection.name;
                    if (name != null && name.startsWith("Android/")) {
                        name = name.substring(8);
                        if (name.startsWith("Ransom")) {
                            start = 10;
                        } else if (name.startsWith("Adware")) {
                            start = 11;
                        } else if (name.startsWith("Spyware")) {
                            start = 12;
                        }
                    }
                }
                // The detection is rebuilt only when start was remapped, and the rebuilt copy
                // carries 0L in its fourth field.
                if (start != detection.start) {
                    detection = new Detection(detection.name, detection.path, detection.category, 0L, detection.hash,
                            start, detection.end);
                }
                // A set low bit in end discards the detection, so the reported result has no
                // detections.
                if ((detection.end & 0x01) != 0) {
                    detection = null;
                }
            }

            // cat stays empty unless one of the two loggers is enabled, so the delta-scan log
            // lines below show an empty scanner label in that case.
            String cat = "";
            if (DebugLog2.isLoggable(TAG, 3)
                    || DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                if (detection != null) {
                    // status 9 means the object was found clean
                    String name = (detection.start != 9) ? describeDetection(detection) : "clean";
                    // Maps the category to the short label used in the log lines; unknown
                    // categories are logged with their number.
                    switch (detection.category) {
                        case 1:
                            cat = "TR";
                            break;
                        case 2:
                            cat = "UV";
                            break;
                        case 3:
                            cat = "ML";
                            break;
                        case 4:
                            cat = "MC";
                            break;
                        case 5:
                            cat = "CAVE";
                            break;
                        default:
                            cat = "scanner:" + detection.category;
                    }

                    if (detection.start == 9) {
                        DebugLog2.verbose(TAG, name + " by " + cat + " in " + scanObj.getUri());
                    } else {
                        DebugLog2.verbose(TAG, "Detected " + name + " by " + cat
                                + " in " + scanObj.getUri());
                    }
                    // The two messages differ only in the "Detected" prefix, which is left out for
                    // a clean result on an app URI.
                    if (scanObj.getDataType() != ScanObj.DataType.URI || !(scanObj instanceof AppScanObj) ||
                            detection.start != 9) {
                        DebugLog2.verbose("McsScanEngine.DeltaAppScan", "" + scanObj.getPath() + ": "
                                + "Detected " + name + " by " + cat);
                    } else {
                        DebugLog2.verbose("McsScanEngine.DeltaAppScan", "" + scanObj.getPath() + ": "
                                + name + " by " + cat);
                    }
                }
            }

            // Set by the caller; submitScan uses the same attribute to decide whether to look up a
            // recorded result.
            Boolean deltaAppScanEnabled = (Boolean)scanObj.getAttribute("McsScanEngine.EnableDeltaScan");
            // Present only when submitScan found a recorded result and requeued the object with
            // narrowed scan modes.
            ScannedAppInfo recordInfo = (ScannedAppInfo) scanObj.getAttribute("McsScanEngine.DeltaScanInfo");
            // Whether the scan object was still running when its task completed
            boolean isCompleted = scanObj.running.get();

            // The attribute is removed so a later submission of the same object starts fresh; if
            // the narrowed scan found nothing, the recorded first detection is reported instead.
            if (recordInfo != null) {
                scanObj.removeAttribute("McsScanEngine.DeltaScanInfo");
                if (detection == null) {
                    if (recordInfo.detections != null && recordInfo.detections.length > 0) {
                        detection = recordInfo.detections[0];
                    }
                    if (DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                        DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj.getPath()
                                + ": Not detected by " + cat + ", using recorded result: "
                                + describeDetections(recordInfo.detections));
                    }
                } else if (DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj.getPath()
                            + ": Detected by " + cat + ", using " + cat + " result: "
                            + describeDetection(detection));
                }
            }

            // The result is rebuilt to hold at most the chosen detection; if construction throws,
            // the original result is passed on unchanged.
            Detection[] detections = (detection != null) ? new Detection[] { detection } : null;
            Result r = result;
            try {
                r = new Result(task, detections, null, result.scanners, 0);
            } catch (McsException e1) {
            }
            notifyCompleted(scanObj, r, hash);

            // The hash is read while the task is still open, before the release below.
            String hashStr = task instanceof McsScan.AppScanTask ? getScanHash((McsScan.AppScanTask) task) : null;
            try {
                task.release();
            } catch (McsException e) {
            }

            // Decrement and re-evaluation happen under the engine lock; when the load reaches
            // zero, this schedules the thread drop.
            synchronized(McsScanEngine.this) {
                --activeTasks;
                updateThreadCount();
            }

            // Only app objects that were scanned in full, with no recorded info attached, are
            // recorded for later delta scans.
            if ((scanObj.getDataType() == ScanObj.DataType.URI) && (scanObj instanceof AppScanObj) && (null
                    == recordInfo)) {
                boolean isAppClean = true;
                if (detection != null) {
                    // Only categories 4 and 5 mark the app as not clean; other detections still
                    // allow the app to be recorded.
                    if (detection.category == 4 || detection.category == 5) {
                        isAppClean = false;
                    }
                }

                if (isAppClean && deltaAppScanEnabled != null && deltaAppScanEnabled) {
                    DeltaScanManager manager = DeltaScanManager.getInstance(sContext);
                    ScannedAppInfo appInfo = buildAppInfo((AppScanObj) scanObj);
                    // buildAppInfo returns null when the object has no name, and then nothing is
                    // recorded.
                    if (appInfo != null) {
                        appInfo.detections = r.detections;
                        appInfo.subitemCount = userCtx.counter.get();
                        appInfo.hash = hashStr;

                        // The record is kept only when the scan object was still running at
                        // completion, so cancelled scans store nothing.
                        if (isCompleted) {
                            // Records are queued only while the manager is enabled; they are
                            // written later in one flush.
                            if (manager.enabled && appInfo != null) {
                                manager.pendingApps.add(appInfo);
                            }

                            if (DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                                if (detection != null && detection.start == 9) {
                                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj
                                            .getPath() + ": Recorded scan result: ");
                                } else {
                                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj
                                            .getPath() + ": Recorded scan result: "
                                            + describeDetection(detection));
                                }
                            }
                        }
                    }
                }
            }
            // When the last active task finishes, all queued records are written in a single
            // flush.
            if (activeTasks == 0) {
                DeltaScanManager manager = DeltaScanManager.getInstance(sContext);
                if (!manager.pendingApps.isEmpty()) {
                    manager.flushPendingApps();
                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", "Saved DB");
                }
            }
        }
    };

    /**
     * Drops queued records and deletes every row of the AppInfo table under the helper's lock, so
     * every app is scanned in full next time. Failures are logged and ignored, and the database is
     * closed in finally. startInitialUpdate calls this when an update reports a changed version.
     */
    public static void clearScanRecords()
    {
        DeltaScanManager manager = DeltaScanManager.getInstance(sContext);
        manager.pendingApps.clear();
        ScannedAppDB appDB = manager.appDb;

        synchronized (appDB.dbHelper) {
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = appDB.dbHelper.getWritableDatabase();
                sqLiteDatabase.delete("AppInfo", null, null);
            } catch (Exception e) {
                DebugLog2.verbose("ScannedAppDBHelper", "clear Record failed", e);
            } finally {
                if (null != sqLiteDatabase) {
                    sqLiteDatabase.close();
                }
            }
        }
        DebugLog2.verbose("McsScanEngine.DeltaAppScan", "Cleared DB");
    }
    /**
     * Builds a record from the package name, file size, modification time and getVersion(), which
     * is empty while info is null; returns null when the object has no name.
     */
    public final ScannedAppInfo buildAppInfo(AppScanObj appScanObj) {
        String path = appScanObj.getName();
        ScannedAppInfo scannedAppInfo = null;
        if (path != null) {
            File file = new File(path);
            scannedAppInfo = new ScannedAppInfo(appScanObj.packageName, file.length(),
                    file.lastModified(), getVersion());
        }
        return scannedAppInfo;
    }

    /**
     * Blocks until ready is set; an interrupt ends the wait early and the submission goes on
     * anyway. Everything after the wait runs under the engine lock.
     */
    public final void submitScan(ScanObj scanObj)
    {
        if (!ready.get()) {
            synchronized(ready) {
                if (!ready.get()) {
                    try {
                        ready.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        synchronized(this) {
        // The delta path applies only to app URIs whose EnableDeltaScan attribute is true.
        if (scanObj.getDataType() == ScanObj.DataType.URI && scanObj instanceof AppScanObj) {
            Boolean enabled = (Boolean) scanObj.getAttribute("McsScanEngine.EnableDeltaScan");
            if (enabled != null && enabled.booleanValue()) {
                DeltaScanManager manager = DeltaScanManager.getInstance(sContext);
                ScannedAppInfo appInfo = (ScannedAppInfo) buildAppInfo((AppScanObj) scanObj);
                // For a recorded app, progress is reported first, using the recorded subitem
                // count.
                if (manager.isAppScanned(appInfo)) {
                    notifyProgress(scanObj, scanObj.getName(), appInfo.subitemCount);
                    McsParameter[] mcsParams = (McsParameter[]) scanObj.getAttribute("McsScanEngine.McsParameters");
                    if (mcsParams != null) {
                        boolean mlFlagEnabled = false;
                        boolean cloudFlagEnabled = false;
                        boolean cloudLookupEnabled = false;
                        // parameter 22 selects a scan mode
                        for (McsParameter param : mcsParams) {
                            // Any ID 22 sets cloudLookupEnabled; mode 4 sets the cloud flag and
                            // mode 5 sets the ML flag.
                            if (param.getID() == 22) {
                                cloudLookupEnabled = true;
                                int scanMode = ((Number) param.getValue()).intValue();
                                if (scanMode == 4) {
                                    cloudFlagEnabled = true;
                                } else if (scanMode == 5) {
                                    mlFlagEnabled = true;
                                }
                            }
                        }
                        // Parameters [22=1] answer straight from the record; [22=4] rescan with
                        // modes 1 and 4; parameters without ID 22 rescan with mode 1 only.
                        if (!cloudLookupEnabled || cloudFlagEnabled || mlFlagEnabled) {
                            List<McsParameter> scanModes = new LinkedList<McsParameter>();
                            for (McsParameter param : mcsParams) {
                                if (param.getID() != 22) {
                                    scanModes.add(param);
                                }
                            }
                            // Mode 1 is always included, and modes 4 and 5 are added back only
                            // when they were requested.
                            scanModes.add(new McsParameter(22, 1));
                            if (cloudFlagEnabled) {
                                scanModes.add(new McsParameter(22, 4));
                            }
                            if (mlFlagEnabled) {
                                scanModes.add(new McsParameter(22, 5));
                            }
                            scanObj.replaceAttribute("McsScanEngine.McsParameters",
                                    (Object) scanModes.toArray(new McsParameter[scanModes.size()]));
                            // Attaches the record so that completed can fall back on the recorded
                            // detection if this narrowed scan finds nothing.
                            scanObj.addAttribute("McsScanEngine.DeltaScanInfo",
                                    appInfo);
                            if (DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                                DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj.getPath()
                                        + ": Recorded, scanning again only by MC");
                            }
                        } else {
                            // Answered from the record: the object is marked, completion is
                            // reported with no hash, and the method returns without queuing or
                            // creating a task.
                            scanObj.addAttribute("DeltaAppScan.IsDeltaScan", Boolean.valueOf(true));
                            Detection[] detections = appInfo.detections;
                            Result result = null;
                            try {
                                result = new Result(null, detections, null, null, 0);
                            } catch (McsException e2) {
                            }
                            // If building the Result throws, the code falls through and queues a
                            // normal scan.
                            if (result != null) {
                                if (DebugLog2.isLoggable("McsScanEngine.DeltaAppScan", 3)) {
                                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", "" + scanObj.getPath() +
                                            ": Recorded, using: " + describeDetections(appInfo.detections));
                                }
                                notifyCompleted(scanObj, result, null);
                                return;
                            }
                        }
                    }
                } else {
                    DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj.getPath()
                            + ": Not recorded");
                }
            } else {
                DebugLog2.verbose("McsScanEngine.DeltaAppScan", scanObj.getPath()
                        + ": Delta scan is disabled");
            }
        }

        // Objects with count above zero go to the priority queue and are dispatched at once;
        // others wait until a full batch has gathered.
        if (scanObj.count > 0) {
            priorityQueue.add(scanObj);
            dispatchBatch();
        } else {
            pendingQueue.add(scanObj);

            if (pendingQueue.size() >= batchSize) {
                dispatchBatch();
            }
        }
        }
    }

    /**
     * Dispatches batches until both queues are empty; each pass removes at least one object,
     * because fillBatch takes objects until batchSize is reached or the queue is empty.
     */
    public synchronized final void drainQueues()
    {
        while (priorityQueue.size() + pendingQueue.size() > 0) {
            dispatchBatch();
        }
    }

    /**
     * Called with the engine lock held, from submitScan and drainQueues. The priority queue is
     * served first, and a batch never mixes objects from both queues.
     */
    private void dispatchBatch()
    {
        final List<Task> batchTasks = new LinkedList<Task>();
        // Threads are sized before removal, so the load still includes the objects about to be
        // sent.
        updateThreadCount();
        if (priorityQueue.size() > 0) {
            fillBatch(batchTasks, priorityQueue);
        } else {
            fillBatch(batchTasks, pendingQueue);
        }

        if (batchTasks.size() > 0) {
            try {
                // activeTasks grows only when addTasks succeeds; on failure each object gets a
                // null-result completion and its task is released.
                scan.addTasks(batchTasks.toArray(new Task[batchTasks.size()]));
                activeTasks += batchTasks.size();
            } catch (McsException e) {
                for (Task t : batchTasks) {
                    McsScanEngine.TaskContext userCtx = (McsScanEngine.TaskContext) t.userData;
                    ScanObj scanObj = userCtx.scanObj;
                    notifyCompleted(scanObj, null, null);
                    try {
                        t.release();
                    } catch (McsException e1) {
                    }
                }
            }
        }
    }

    /**
     * Takes up to batchSize objects. Objects that are no longer running, any object while no
     * scanner exists, and objects that cannot become tasks are completed with a null result at
     * once and do not count toward the batch.
     */
    private void fillBatch(List<Task> tasks, AbstractQueue<ScanObj> queue)
    {
        while (tasks.size() < batchSize && queue.size() > 0) {
            ScanObj scanObj = queue.remove();
            if (scanObj.running.get()) {
                if (scan == null) {
                    notifyCompleted(scanObj, null, null);
                    continue;
                }

                McsParameter[] mcsParams = (McsParameter[]) scanObj.getAttribute("McsScanEngine.McsParameters");
                McsProperty.Set params = (McsProperty.Set) scanObj.getAttribute("McsScanEngine.McsProperties");
                Task t = null;

                try {
                    // DATA becomes a buffer task, an app URI becomes an app task and any other URI
                    // becomes a file task; any other data type leaves t null.
                    if (scanObj.getDataType() == ScanObj.DataType.DATA) {
                        t = new BufferScanTask(scan, scanObj.getData(), mcsParams, params,
                                new TaskContext(scanObj));
                    } else if (scanObj.getDataType() == ScanObj.DataType.URI) {
                        if (scanObj instanceof AppScanObj) {
                            String path = scanObj.getName();
                            if(null == path) {
                                // A null name becomes an exception, so the catch below reports it
                                // like any other task failure.
                                throw new McsException(0, 0);
                            }
                            t = new McsScan.AppScanTask(scan, path, mcsParams, params,
                                            new TaskContext(scanObj));
                        } else {
                            String name = scanObj.getName();
                            if(null == name) {
                                throw new McsException(0, 0);
                            }
                            t = new McsScan.FileScanTask(scan, name, mcsParams,
                                    params, new TaskContext(scanObj));
                        }
                    }

                    if (null == t) {
                        throw new McsException(0, 0);
                    }
                    tasks.add(t);
                } catch (McsException e) {
                    notifyCompleted(scanObj, null, null);
                }
            } else {
                notifyCompleted(scanObj, null, null);
            }
        }
    }

    private static final String TAG = "McsScanEngine";

    /**
     * Joins name and path with "." when the path is non-empty, e.g. "A" and "b" give "A.b"; null
     * gives "not detected".
     */
    private static String describeDetection(Detection det)
    {
        String r;
        if (det != null) {
            r = det.name;
            String path = det.path;
            if (path != null && !path.isEmpty()) {
                r = r + "." + path;
            }
        } else {
            r = "not detected";
        }
        return r;
    }

    /**
     * Only the first detection is described; a null or empty array gives "not detected".
     */
    private static String describeDetections(Detection[] dets)
    {
        if (null != dets && dets.length > 0) {
            return describeDetection(dets[0]);
        }
        return "not detected";
    }

    /**
     * Does nothing while a scanner exists. Builds properties from McsEnv, applies pending
     * properties on top, opens the engine, reads batchSize, reapplies the peg number, creates the
     * scanner with the given thread count and starts logging and tracing. On an Exception the
     * engine is closed and nulled, and currentThreads is left unchanged.
     */
    private synchronized void startEngine(int threads)
    {
        if (scan != null) {
            return;
        }
        try {
            McsParameter[] params;
            synchronized(McsScanEngine.class) {
                params = sParameters;
            }
            McsProperty.Set props = McsEnv.buildProperties(sContext);

            if (pendingProperties != null && pendingProperties.size() > 0) {
                Iterator iter = pendingProperties.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, McsProperty> mapEntry = (Map.Entry<String, McsProperty>) iter.next();
                    String propName = mapEntry.getKey();
                    McsProperty propVal = mapEntry.getValue();
                    if (DebugLog2.isLoggable(TAG, 3)) {
                        String strVal = propVal != null ? (propVal.getString() + ", int:" + propVal.getInt()) : "";
                        DebugLog2.verbose(TAG, "Setting property while creating MCS "
                                + propName + ", value str:" + strVal);
                    }
                    props.set(propName, propVal);
                }
                pendingProperties.clear();
            }
            mcsEngine = new AndroidDevicePropertyProvider(sContext, params, props);
            mcsEngine.checkOpen();
            // Only a "7000" value of type 0 is used, and values below 24 are raised to 24.
            McsProperty prop = McsBase.McsGetProperty(mcsEngine.handle, "7000", 0);
            if (prop != null && prop.getType() == 0) {
                batchSize = (int)prop.getInt();
                if (batchSize < 24) {
                    batchSize = 24;
                }
            }

            if (pegNumber != null) {
                mcsEngine.setProperty("2", new McsProperty(pegNumber));
            }
            // property "7" carries the number of scan threads
            McsProperty.Set threadProps = new McsProperty.Set();
            threadProps.set("7", new McsProperty(threads));
            scan = new McsScan(mcsEngine, null, threadProps, scanCallback);
            currentThreads = threads;
            McsLogControl.startLogging(sContext);
            startTrace();
        } catch (Exception e) {
            if (mcsEngine != null) {
                try {
                    mcsEngine.close();
                } catch (McsException e1) {
                }
                mcsEngine = null;
            }
        } catch (LinkageError e) {
            // A LinkageError is only logged and leaves whatever engine was already assigned.
            DebugLog2.verbose(TAG, "", e);
        }
    }

    /**
     * Closes the scanner, then the engine, ignoring errors. currentThreads is reset to zero even
     * when nothing was open, so the next increase calls startEngine again.
     */
    private synchronized void stopEngine()
    {
        if (scan != null) {
            try {
                scan.close();
            } catch (McsException e) {
            }
            scan = null;

            try {
                mcsEngine.close();
            } catch (McsException e) {
            }
            mcsEngine = null;
        }
        currentThreads = 0;
    }

    /**
     * From API 17 on this uses availableProcessors. Older systems count entries named "cpu" plus
     * digits, e.g. cpu0 to cpu3 give 4, while "cpufreq" does not match. A failed or null listing
     * gives 1, and an empty listing gives 0.
     */
    private static int detectCpuCount()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            return Runtime.getRuntime().availableProcessors();
        }

        int count = 1;
        try {
            File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname)
                {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            if (cpus != null) {
                count = cpus.length;
            }
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * With an engine, the value is applied directly and errors are logged; without one, it is
     * stored until startEngine, and a later value for the same id replaces an earlier one.
     */
    public final void setProperty(String propId, McsProperty propVal) {
        if (mcsEngine != null) {
            try {
                if (DebugLog2.isLoggable(TAG, 3)) {
                    // propVal is read for its string and int only when logging is enabled.
                    String strVal = propVal.getString() + ", int:" + propVal.getInt();
                    DebugLog2.verbose(TAG, "Setting property " + propId + ", value str:" + strVal);
                }
                mcsEngine.setProperty(propId, propVal);
            } catch (McsException e) {
                if (DebugLog2.isLoggable(TAG, 3)) {
                    DebugLog2.verbose(TAG, "setPropertyException:" + e.getMessage());
                }
            }
        } else {
            if (pendingProperties == null) {
                pendingProperties = new HashMap<String, McsProperty>(1);
            }
            pendingProperties.put(propId, propVal);
        }
    }

    /**
     * Does nothing without a traceConfig or an engine; startEngine calls it last, so every new
     * engine gets the tracer.
     */
    public final void startTrace()
    {
        if (traceConfig == null) {
            return;
        }
        AndroidDevicePropertyProvider provider = mcsEngine;
        if (provider != null) {
            try {
                provider.setTracer(traceConfig);
            } catch (McsException exception) {
                if (DebugLog2.isLoggable(TAG, 4)) {
                    DebugLog2.debug(TAG, "Failed to start trace:" + exception);
                }
            }
        }
    }

    /**
     * Forwards the properties to the engine, if one exists, under the engine lock; the first call
     * also sets ready and wakes every submitScan caller waiting on it.
     */
    @Override
    public final void onProperties(McsProperty.Set props) {
        synchronized (this) {
            if (mcsEngine != null) {
                try {
                    mcsEngine.setProperties(props);
                } catch (McsException e) {
                    DebugLog2.debug(TAG, "Error updating MC setting", e);
                }
            }
        }
        if (!ready.get()) {
            synchronized(ready) {
                // Setting and notifying under ready's monitor matches submitScan's
                // check-then-wait, so a waiter cannot miss the signal between its check and its
                // wait.
                ready.set(true);
                ready.notifyAll();
            }
        }
    }

    /**
     * The per-object callback attribute is called first, then each global listener.
     */
    private void notifyProgress(ScanObj scanObj, String detail, long counter)
    {
        ScanCallback cb = (ScanCallback) scanObj.getAttribute("McsScanEngine.ScanCB");
        if (cb != null) {
            cb.onScanProgress(scanObj, detail, counter);
        }

        for (ScanCallback l : callbacks.getSnapshot()) {
            l.onScanProgress(scanObj, detail, counter);
        }
    }

    /**
     * Same order as notifyProgress; result is null when the object could not be scanned.
     */
    private void notifyCompleted(ScanObj scanObj, Result result, String hash)
    {
        ScanCallback cb = (ScanCallback)scanObj.getAttribute("McsScanEngine.ScanCB");
        if (cb != null) {
            cb.onScanCompleted(scanObj, result, hash);
        }

        for (ScanCallback l : callbacks.getSnapshot()) {
            l.onScanCompleted(scanObj, result, hash);
        }
    }

    /**
     * pendingUpdates is raised before creation, so the updater's work counts as load and keeps the
     * engine alive. The count is undone if no updater could be made. A returned updater must go to
     * closeUpdater to release its count.
     */
    public final synchronized McsUpdate createUpdater(McsUpdate.UpdateListener listener, McsEnv.McsProxy proxy) {
        McsUpdate u = null;
        ++pendingUpdates;
        updateThreadCount();
        if (mcsEngine != null) {
            try {
                McsProperty.Set props = proxy != null ? McsEnv.setProxyProperties((McsProperty.Set) null, proxy) : null;
                u = new McsUpdate(mcsEngine, props, listener);
            } catch (McsException e) {
                DebugLog2.verbose(TAG, "Error creating updater");
            }
        }
        if (u == null) {
            --pendingUpdates;
            updateThreadCount();
        }
        return u;
    }

    public  final synchronized McsUpdate createDefaultUpdater() {
        return createUpdater(null, null);
    }

    /**
     * Closes the native handle and zeroes it. pendingUpdates is lowered even when closing fails,
     * but not for a null updater.
     */
    public final synchronized void closeUpdater(McsUpdate updater)
    {
        if (updater != null) {
            try {
                updater.checkOpen();
                McsUpdate.McsUpdateClose(updater.handle);
                updater.handle = 0;
            } catch (McsException e) {
                DebugLog2.debug(TAG, "Error closing updater", e);
            }
            --pendingUpdates;
            updateThreadCount();
        }
    }

    /**
     * The load is counted for the whole send. The engine field is copied to a local, so a
     * concurrent stop cannot change it between the null check and its use. Returns true only when
     * the call did not throw.
     */
    public final boolean sendTelemetry()
    {
        boolean r = false;
        synchronized (this) {
            ++pendingUpdates;
            updateThreadCount();
        }

        McsBase tmpEngine = mcsEngine;
        if (tmpEngine != null) {
            try {
                tmpEngine.checkOpen();
                McsBase.McsSendTelemetry(tmpEngine.handle);
                r = true;
            } catch (McsException e) {
            }
        }

        synchronized (this) {
            --pendingUpdates;
            updateThreadCount();
        }
        return r;
    }

    /**
     * Leaves info unchanged when no engine exists, and sets it to null when reading fails.
     */
    public final synchronized void refreshInfo()
    {
        try {
            McsBase tmpEngine = mcsEngine;
            if (tmpEngine != null) {
                tmpEngine.checkOpen();
                info = McsBase.McsGetInfo(tmpEngine.handle);
            }
        } catch (McsException e) {
            info = null;
        }
    }

    /**
     * needInit stays true unless some scanner with a nonzero type has a version containing a digit
     * from 1 to 9, e.g. "0.0" needs init while "0.1" does not.
     */
    private void startInitialUpdate()
    {
        McsInfo i = info;
        if (i == null) {
            return;
        }
        boolean needInit = true;
        for (McsScannerInfo s : i.scanners) {
            if (s != null && s.type != 0) {
                String version = s.version;
                if (version != null) {
                    for (int k = 0; k < version.length(); ++k) {
                        char ch = version.charAt(k);
                        if (Character.isDigit(ch) && '0' != ch) {
                            needInit = false;
                            break;
                        }
                    }

                    if (!needInit) {
                        break;
                    }
                }
            }
        }

        if (needInit) {
            // Runs on a separate thread: copies each init file, runs the update with parameter 7
            // pointing at the copy, then refreshes info and closes the updater.
            new Thread() {
                @Override
                public void run()
                {
                    String targetDir = sContext.getApplicationInfo().dataDir + "/";
                    // createDefaultUpdater returns null without an engine, and the thread then
                    // ends before copying anything.
                    McsUpdate updater = createDefaultUpdater();
                    if (updater == null) {
                        return;
                    }
                    for (String fn : INIT_FILES) {
                        String localPath = targetDir + fn;
                        try {
                            FileStorage.copyAsset(sContext, targetDir, fn, fn);
                            McsUpdate.UpdateResult2 result2 = updater.exec(new McsParameter[] {
                                new McsParameter(7, localPath),
                            });
                            if (result2 != null) {
                                for (McsUpdate.ScannerResult r : result2.results) {
                                    String currentVer = r.name;
                                    String newVer = r.version;
                                    // Records are cleared when a result's version is non-null and
                                    // differs from its name field; one clear per file is enough,
                                    // so the loop stops there.
                                    if (newVer != null && (currentVer == null || !currentVer.equals(newVer))) {
                                        clearScanRecords();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog2.debug(getName(), "Error initial update from " + fn, e);
                        } finally {
                            // The copied file is deleted whether the update succeeded or threw.
                            FileStorage.deleteFile(localPath);
                        }
                    }
                    refreshInfo();
                    closeUpdater(updater);
                }
            }.start();
        }
    }

    /**
     * Empty while info is null.
     */
    public final String getVersion()
    {
        McsInfo i = info;
        return i != null ? i.version : "";
    }

    /**
     * Joins the versions of scanners 2 and 3 with ".", e.g. "5" and "12" give "5.12".
     */
    public final String getVersionNumber()
    {
        McsInfo i = info;
        return i != null ? i.scanners[2].version + "." + i.scanners[3].version : "";
    }

    public final String getDescription()
    {
        McsInfo i = info;
        return i != null && i.description != null ? i.description : "";
    }

    /**
     * Sends the same value to three properties. With a scanner it is one set call; otherwise
     * setProperty applies it to the engine or keeps it pending.
     */
    public final synchronized void setScanHttpTimeout(int value)
    {
        try {
            if (scan != null) {
                DebugLog2.debug(TAG, "setScanHttpTimeout :" + value);
                McsProperty.Set ps = new McsProperty.Set();
                ps.set("2001", new McsProperty((long) value));
                ps.set("2003", new McsProperty((long) value));
                ps.set("2002", new McsProperty((long) value));
                scan.setProperty(ps);
            } else {
                setProperty("2001", new McsProperty((long) value));
                setProperty("2003", new McsProperty((long) value));
                setProperty("2002", new McsProperty((long) value));
            }
        } catch (McsException e) {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.verbose(TAG, "Error setScanHttpTimeout" + e);
            }
        }
    }

    /**
     * Set once in the constructor and always at least 1.
     */
    final private int baseThreads;
    private int currentThreads = 0;
    /**
     * Equals the core count plus one; applyThreadCount ignores requests above it.
     */
    private final int maxThreads;

    /**
     * Null whenever the engine is stopped; fillBatch then completes objects with a null result.
     */
    private McsScan scan = null;

    /**
     * Null while stopped; the methods above copy it to a local before use where they do not hold
     * the lock.
     */
    public AndroidDevicePropertyProvider mcsEngine = null;
    /**
     * Tracer installed on each engine by startTrace.
     */
    public LogListener traceConfig = null;

    /**
     * With 4 cores, maxThreads is 5 and COOP gives (5 + 1) / 2 = 3 base threads; policy is fixed
     * to COOP, so the other branches do not run. Starts with one thread, then updateThreadCount
     * with no load posts a stop after idleDelayMs unless work arrives.
     */
    private McsScanEngine()
    {
        int cores = McsScanEngine.detectCpuCount();
        maxThreads = cores + 1;
        int count;
        final SysResPolicy policy = SysResPolicy.COOP;
        switch (policy) {
            case MIN:
                count = 1;
                break;
            case CONSERV:
                count = (maxThreads + 1) / 4;
                break;
            case COOP:
                count = (maxThreads + 1) / 2;
                break;
            case MAX:
                count = maxThreads;
                break;
            default:
                count = 1;
                break;
        }
        // Guards a zero result, e.g. CONSERV with maxThreads 2 gives 3 / 4 = 0, which becomes 1.
        baseThreads = count > 0 ? count : 1;

        McsEnv.addListener(this);
        startEngine(1);
        refreshInfo();
        startInitialUpdate();
        updateThreadCount();
    }

    /**
     * Stops the engine after the superclass finalizer, even if that finalizer throws.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        try {
            super.finalize();
        } finally {
            stopEngine();
        }
    }

    /**
     * Creates the data directories first in every case, but stores the application context and
     * parameters only when both are non-null.
     */
    public static void init(Context context, McsParameter[] params)
    {
        FileStorage.createDirs(McsEnv.getDataDir(context));
        if (context != null && params != null) {
            synchronized (McsScanEngine.class) {
                sContext = context.getApplicationContext();
                sParameters = params;
            }
        }
    }

    /**
     * Skipped once a context is set; otherwise loads parameters through McsEnv and calls init.
     */
    public static void initContext(Context context)
    {
        if (sContext != null) {
            return;
        }
        McsParameter[] params = McsEnv.getParameters(context);
        init(context, params);
    }

    /**
     * Affects only engines created by later startEngine calls.
     */
    public static void setParameters(McsParameter[] params)
    {
        synchronized (McsScanEngine.class) {
            sParameters = params;
        }
    }

    /**
     * Throws until init has stored both context and parameters; the first successful call runs the
     * constructor, which starts the engine.
     */
    public static synchronized McsScanEngine getInstance()
    {
        if (sInstance == null) {
            if (sParameters == null || sContext == null) {
                throw new IllegalStateException("Call initEnv first");
            }
            sInstance = new McsScanEngine();
        }
        return sInstance;
    }

    /**
     * Hex-encodes the "5012" property bytes with two lowercase digits each, e.g. {0x0A, 0xFF}
     * gives "0aff". Returns null for a null task, a missing property, empty bytes or a failed
     * read.
     */
    public static String getScanHash(McsScan.AppScanTask t) {
        String hashValStr = null;
        if (null != t) {
            try {
                McsProperty hashval = t.getProperty("5012", 0);
                if (null != hashval) {
                    byte[] hashValBytes = hashval.getBinary().array();

                    if (hashValBytes.length > 0) {
                        StringBuilder sb = new StringBuilder();

                        for (byte b : hashValBytes) {
                            // Masking maps negative bytes to 0..255, and single digits are padded
                            // with a leading zero.
                            String hex = Integer.toHexString(b & 0xff);
                            if (hex.length() == 1) {
                                sb.append('0');
                            }
                            sb.append(hex);
                        }
                        hashValStr = sb.toString();
                    }
                }
            } catch (McsException e) {
                e.printStackTrace();
            }
        }

        return hashValStr;
    }

    /**
     * Stored for engines created later and pushed to the current engine right away.
     */
    public final synchronized void setPegNumber(String p)
    {
        pegNumber = p;
        AndroidDevicePropertyProvider tmpEngine = mcsEngine;
        if (tmpEngine != null) {
            try {
                tmpEngine.setProperty("2", new McsProperty(p));
            } catch (McsException e) {
                DebugLog2.debug(TAG, "Error updating PEG number", e);
            }
        }
    }

    /**
     * Selects how the constructor derives baseThreads from maxThreads.
     */
    public static enum SysResPolicy {
        MIN,
        CONSERV,
        COOP,
        MAX
    }

    /**
     * onScanCompleted gets a null result when an object could not be scanned, and hash may be
     * null.
     */
    public static interface ScanCallback {
        public void onScanCompleted(ScanObj scanObj, Result result, String hash);
        public void onScanProgress(ScanObj scanObj, String detail, long subscanCount);
    }
}
