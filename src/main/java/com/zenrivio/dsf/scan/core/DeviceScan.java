/*
 * Runs a device scan on its own thread: startScan builds a ScanThread that walks the chosen
 * enumerators, tags each object with the session sequence number, and passes it through a
 * per-scheme ScanExecutor to the scan tasks that support that type. Tasks report back through one
 * shared ScannerCallback, which ignores objects from other sessions, counts finished items and
 * errors, merges threat results into the results map and notifies observers. The scan thread and
 * the callbacks share atomic counters, the pauseLock and static waitLock monitors, and the
 * ScanStats instance that getReport reads. Configuration calls only take effect while the state is
 * STOPPED. Each session ends with the thread waiting for outstanding results, setting the state to
 * STOPPED and calling onScanDone.
 */
package com.zenrivio.dsf.scan.core;

import android.content.Context;
import android.os.SystemClock;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.EventTracker2;
import com.zenrivio.android.debug.TraceableWakeLock;
import com.zenrivio.dsf.common.ContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class implements a device scan function using a set of {@link
 * ContentEnumerator}s, a set of {@link ScanTask2}s, and a {@link
 * ScanExecutor}.
 *
 */
public final class DeviceScan {

    private static final String DEVSCAN_TAG = "DeviceScan";

    private static final String DEVSCAN_THREAD_TAG = "DeviceScan:ScanThread";

    private static final String DEVSCAN_CALLBACK_TAG = "DeviceScan:ScanCB";

    /**
     * Counter for the scan session sequence numbers.
     */
	private static final AtomicInteger scanSeqCounter = new AtomicInteger(0);

    /**
     * A lock object for waiting.
     */
    private static final Object waitLock = new Object();

    /**
     * The current state of the scan.
     */
    private ScanState state;

    /**
     * Outcome passed to onScanDone; UNDONE until waitForParking sets ABORTED or FINISHED, and
     * waitForRefScans can set ABORTED again when an abort arrives while it waits.
     */
    private DoneState doneState;

    /**
     * Kept in the order they were added; the ScanThread constructor picks from these by type name
     * when a scan starts.
     */
    private final List<ContentEnumerator> enumerators = new LinkedList<ContentEnumerator>();

    /**
     * Each task gets execute and reset calls per enumerator, and close on abort or when reference
     * scans remain; addScanner gives every task here scannerListener as its listener.
     */
    private final List<ScanTask2> scanners = new LinkedList<ScanTask2>();

    /**
     * Executors keyed by their getName; findPolicy looks them up by enumerator type or object
     * scheme and falls back to defaultPolicy when no entry matches.
     */
    private final Map<String, ScanExecutor> policies = new HashMap<String, ScanExecutor>();


    private ScanExecutor defaultPolicy = new DefaultScanExecutor();

    /**
     * Observers are always iterated through getSnapshot, and are called both on the scan thread
     * and from the thread that delivers each task callback.
     */
    public final CollectionSet<ScanObserver2> observers = new ArraySet<ScanObserver2>();

    // scannerListener is the listener to each ScanTask that is in charge
    // of passing scan results back to the application listener
    private final ScanTask2.ScanTaskListener scannerListener = new ScannerCallback();

    // Following members are for multi-thread control
    private final AtomicInteger activeScans = new AtomicInteger(0); // number of scans in progress
    /**
     * Added to only on the hybrid path; waitForParking and the parked flag in reports both need it
     * at zero.
     */
    private final AtomicInteger queuedScans = new AtomicInteger(0); // number of scans pending queue
    /**
     * Back-pressure thresholds for activeScans: the scan thread blocks after a dispatch pushes the
     * count above highWaterMark (64), but onResult only wakes it once a decrement brings the count
     * below lowWaterMark (20). For example, a thread that blocked at 65 stays asleep until results
     * bring the count down to 19, unless the scan is aborted.
     */
    private int lowWaterMark = 20;
	private int highWaterMark = 64;

    /**
     * PAUSED is honoured by waitIfPaused, PARKING means enumeration is over and the thread is
     * waiting for outstanding results, and ABORTING is set only by abortScan.
     */
    enum ScanState {
        STOPPED,
        SCANNING,
        PAUSED,
        PARKING,
        ABORTING
    }

    public enum DoneState { UNDONE, FINISHED, TIMEDOUT, ABORTED }

    /**
     * Per-session counters built in the ScanThread constructor; the scan thread and task callbacks
     * write them, and getReport copies them into a ScanProgress.
     */
    final class ScanStats {
        long startTime;
        long endTime;
        /**
         * Fraction from 0 to 1 for each enumerator, combined by enumerator weight in getProgress.
         */
        final Map<ContentEnumerator, Float> progressByEnumerator;
        String lastType = "";
        String lastName = "";
        String lastLocation = "";
        private String lastAppPackage = "";
        final AtomicReference<ScanObj> lastObject = new AtomicReference<ScanObj>();
        private final AtomicLong scannedCount = new AtomicLong(0);
        final AtomicLong itemsDone = new AtomicLong(0);
        final AtomicLong errorCount = new AtomicLong(0);
        final AtomicLong finishedCount = new AtomicLong(0);
        final AtomicLong bytesScanned = new AtomicLong(0);
        private final AtomicLong resultCount = new AtomicLong(0);
        private final AtomicLong resultFileCount = new AtomicLong(0);
        /**
         * The per-type maps get a counter for every enumerator name in the constructor, so later
         * code only looks entries up; a scheme without an entry is skipped. Enumerators with the
         * same name end up sharing one counter, because each put replaces the previous one.
         */
        final Map<String, AtomicLong> finishedByType = new HashMap<String, AtomicLong>();
        final Map<String, AtomicLong> bytesByType = new HashMap<String, AtomicLong>();
        /**
         * Rebuilt from the results map on every getReport call rather than updated as results
         * arrive.
         */
        private final Map<String, AtomicLong> resultsByType = new HashMap<String, AtomicLong>();
        private final Map<String, AtomicLong> resultBytesByType = new HashMap<String, AtomicLong>();

        public ScanStats(final List<ContentEnumerator> enums) {
            progressByEnumerator = new HashMap<ContentEnumerator, Float>(enums.size());
            for (ContentEnumerator e : enums) {
                progressByEnumerator.put(e, 0.0F);
                finishedByType.put(e.getName2(), new AtomicLong(0));
                bytesByType.put(e.getName2(), new AtomicLong(0));
                resultsByType.put(e.getName2(), new AtomicLong(0));
                resultBytesByType.put(e.getName2(), new AtomicLong(0));
            }
            // startTime and endTime come from elapsedRealtime, so the duration includes time the
            // device spent asleep.
            startTime = SystemClock.elapsedRealtime();
            endTime = 0;
        }

        public final long getDuration() {
            // An endTime of 0 means the scan is still running, so the current clock is used and
            // the duration keeps growing.
            long end = (endTime == 0 ? SystemClock.elapsedRealtime() : endTime);
            if (end > startTime) {
                return end - startTime;
            } else {
                // Safely deal with the wrap-around situation
                return (Long.MAX_VALUE - startTime + end);
            }
        }

        /**
         * Used as a status line: the location and last object are cleared, so a report shows only
         * this text.
         */
        public final void setLastName(final String name) {
            lastName = name;
            lastLocation = null;
            lastObject.set(null);
        }

        /**
         * count is the number of dispatched tasks plus reference results for the object, so
         * scannedCount sums units of work, not objects.
         */
        public final void recordProgress(final ScanObj obj, final int count) {
           lastType = obj.scheme;
            lastName = obj.getHost();
            lastLocation = null;
            recordAppName(obj);
            lastObject.set(obj);
            scannedCount.addAndGet(count);
        }

        /**
         * Only APP-scheme objects update lastAppPackage, so the last app's path stays in reports
         * while other types are being scanned.
         */
        final void recordAppName(ScanObj obj) {
            if (ContentType.APP.mTypeName.equals(obj.scheme)) {
                lastAppPackage = obj.getPath();
            }
        }

        /**
         * Used for enumerators that yield nothing or have no supporting task, so their weight
         * still counts as done.
         */
        public final void markComplete(ContentEnumerator e) {
            progressByEnumerator.put(e, 1.0F);
        }

        private float getProgress() {
            // Check completion status
            if (endTime != 0) return 1.0F;

            // Summarize the weighted progresses of all enumerators
            float total = 0, done = 0;
            // Once endTime is set the scan counts as complete regardless of per-enumerator values;
            // otherwise the result is the weighted average, e.g. weights 1 and 3 at progress 1.0
            // and 0.5 give (1 + 1.5) / 4 = 0.625.
            for (Map.Entry<ContentEnumerator, Float> entry
                    : progressByEnumerator.entrySet()) {
                float w = entry.getKey().getWeight();
                total += w;
                final Float value = progressByEnumerator.get(entry.getKey());
                done += (value == null) ? 0 : value * w;
            }
            return (done / total);
        }

        /**
         * The result counters are zeroed and rebuilt on each call, so repeated calls do not double
         * count; any exception while building turns into a null report.
         */
        public final ScanProgress getReport() {
            try {
                resultCount.set(0);
                resultFileCount.set(0);
                for (AtomicLong ai : resultsByType.values()) {
                    ai.set(0);
                }
                for (AtomicLong ai : resultBytesByType.values()){
                    ai.set(0);
                }
                // Take a snapshot of the entries at this time before using them
                for (ScanResult2 result : new ArrayList<ScanResult2>(DeviceScan.this.results.values())) {
                    resultCount.incrementAndGet();
                    // resultFileCount sums the threat entries of all results, and
                    // resultBytesByType receives the same threat count per scheme.
                    resultFileCount.addAndGet(result.threats.length);
                    final String type = result.obj.scheme;
                    AtomicLong resultsByTypeValue = resultsByType.get(type);
                    if (resultsByTypeValue != null) {
                        resultsByTypeValue.incrementAndGet();
                    }
                    AtomicLong resultBytesByTypeValue = resultBytesByType.get(type);
                    if (resultBytesByTypeValue != null) {
                        resultBytesByTypeValue.addAndGet(result.threats.length);
                    }
                }

                // The parked flag is true only while the thread waits in PARKING with no active or
                // queued scans, i.e. after the last task result has come in.
                final ScanProgress report = new ScanProgress(
                        lastObject.get(), lastType, lastName, lastLocation, lastAppPackage,
                        getProgress(), getDuration(),
                        (state == ScanState.PARKING && activeScans.get() == 0
                         && queuedScans.get() == 0),
                        scannedCount.get(), itemsDone.get(), errorCount.get(),
                        finishedCount.get(), bytesScanned.get(),
                        resultCount.get(), resultFileCount.get(),
                        finishedByType, bytesByType,
                        resultsByType, resultBytesByType);
                return report;
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Callbacks registered with addObserver; onScanStart and onScanDone run on the scan thread,
     * the other two inside onResult.
     */
    public interface ScanObserver2 {
        void onScanStart();
        void onScanDone(DoneState done, List<ScanResult2> results);
        void onItemScanned(ScanObj obj, int priority);
        void onThreatFound(ScanResult2 result);
    }

    /**
     * One listener shared by all tasks; each callback first returns when the state is STOPPED and
     * then compares the object's KEY_SEQNUM tag with scanSeqNum, so objects dispatched by an
     * earlier session change nothing.
     */
    final class ScannerCallback implements ScanTask2.ScanTaskListener {

        @Override
        public final void onProgress(final ScanTask2 task, final ScanObj obj,
                final String location, final long bytes) {
            if (state == ScanState.STOPPED) {
                return;
            }
            // The tag is put on each object by the scan thread before dispatch, so an object
            // without it is treated as not belonging to this session.
            Integer seq = (Integer) obj.getAttribute(KEY_SEQNUM);
            // Verify that the object being scanned is owned by current scan session
            if (seq != null && seq.intValue() == scanSeqNum) {
                // Bytes for a scheme with no per-type counter still add to the total bytesScanned.
                stats.lastType = obj.scheme;
                stats.lastName = obj.getHost();
                stats.lastLocation = location;
                stats.recordAppName(obj);
                stats.lastObject.set(obj);
                stats.bytesScanned.addAndGet(bytes);
                AtomicLong bytesByTypeValue = stats.bytesByType.get(obj.scheme);
                if (bytesByTypeValue != null) {
                    bytesByTypeValue.addAndGet(bytes);
                }
            } else {
                if (DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG, 4)) {
                    DebugLog2.debug(DEVSCAN_CALLBACK_TAG, "Scanner (" + task.getId() +
                                    ") finished for object (" + obj.getHost() +
                                    ") that I do not own.");
                }
            }
        }

        /**
         * The error is logged before any check, but only counted when the object is null or
         * belongs to the current session.
         */
        @Override
        public final void onError(ScanTask2 task, ScanObj obj, String msg) {
            if (DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG, 6)) {
                DebugLog2.warning(DEVSCAN_CALLBACK_TAG, "[" + task.getId() + "] "
                                +  (obj != null ? obj.getHost() : "Unknown Object") + " : error " + msg);
            }
            if (state == ScanState.STOPPED) {
                return;
            }
            if (obj != null) {
                Integer seq = (Integer) obj.getAttribute(KEY_SEQNUM);
                // Verify that the object being scanned is owned by current scan session
                if (seq == null || seq.intValue() != scanSeqNum) {
                    if (DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG, 4)) {
                        DebugLog2.debug(DEVSCAN_CALLBACK_TAG, "Scanner (" + task.getId() +
                                        ") finished for object (" + obj.getHost() +
                                        ") that I do not own.");
                    }
                    return;
                }
            }
            // Count the error
            stats.errorCount.incrementAndGet();
        }

        /**
         * Runs once per dispatched task result and is synchronized on the callback, so results
         * merge one at a time; the locks inside are taken in the order results, pauseLock, then
         * the object.
         */
        @Override
        public final synchronized void onResult(ScanTask2 task, ScanObj obj,
                ScanResult2 res, boolean foundThreat) {
            if (obj == null) {
                throw new IllegalArgumentException();
            }
            if (state == ScanState.STOPPED) {
                return;
            }
            Integer seq = (Integer) obj.getAttribute(KEY_SEQNUM);
            // Verify that the object being scanned is owned by current scan session
            if (seq != null && seq.intValue() == scanSeqNum) {
                // Join the result list
                boolean finished = false;
                synchronized (results) {
                    // Scanning is finished. If pausing is requested,
                    // a thread may be waiting. Wake the thread up.
                    synchronized (pauseLock) {
                        // waitForParking waits on pauseLock while PARKING, so each result lets it
                        // check the counters before its 1000 ms timeout ends.
                        if (state == ScanState.PARKING) {
                            pauseLock.notifyAll();
                        }
                    }

                    // Add the task finished count
                    stats.itemsDone.incrementAndGet();

                    // Reduce the active scan count and wake up
                    // waiting threads when queue level is low
                    // enough
                    if (activeScans.decrementAndGet() < lowWaterMark) {
                        // Every owned result decrements activeScans, but notifyLock fires only
                        // below lowWaterMark, so a scan thread blocked above highWaterMark is not
                        // woken until the count drops that far.
                        notifyLock();
                    }

                    // pendingScans holds the number of tasks dispatched for this object, and the
                    // object counts as finished only when it reaches 0; with three tasks the third
                    // result takes it from 1 to 0 and finishedCount rises once. An object without
                    // the counter counts as finished on its first result.
                    synchronized (obj) {
                        AtomicInteger pendingScans = (AtomicInteger) obj.getAttribute(KEY_PENDINGSCANS);
                        finished = true;
                        if (pendingScans != null) {
                            pendingScans.decrementAndGet();
                            // Some tasks for this object have not finished. Skip
                            if (pendingScans.get() != 0) {
                                finished = false;
                            }
                        }
                    }
                    if (finished) {
                        stats.finishedCount.incrementAndGet();
                        AtomicLong finishedByTypeValue = stats.finishedByType.get(obj.scheme);
                        if (finishedByTypeValue != null) {
                            finishedByTypeValue.incrementAndGet();
                        } else {
                            DebugLog2.info(DEVSCAN_TAG + ".Statistics", "Logical error, itemFinished but was not belonged");
                        }
                        // Update the progress of the enumerator that supplied the object
                        Float value = (Float) obj.getAttribute(KEY_PROGRESS);
                        // The progress value only moves forward per enumerator, so an object that
                        // finishes late cannot lower what a later object already reported.
                        ContentEnumerator e = (ContentEnumerator) obj.getAttribute(KEY_BYENUM);
                        // Dropping the enumerator link keeps a later result for the same object
                        // from updating progress again.
                        obj.removeAttribute(KEY_BYENUM);
                        if (value != null && e != null) {
                            Float old = stats.progressByEnumerator.get(e);
                            if ((old != null) && (value > old)) {
                                stats.progressByEnumerator.put(e, value);
                            }
                        }
                    }

                    // Combine with the previous results
                    if (foundThreat) {
                        // No threat details supplied; use the task's
                        // priority as the object's score
                        if (res == null || res.threats == null) {
                            // Without threat details, the task's priority raises obj.maxScore but
                            // never lowers it.
                            final int score = task.getPriority();

                            // Sets the maxScore
                            if (score > obj.maxScore) {
                                obj.maxScore = score;
                            }
                        }
                        // The previous result for the object is removed and handed to the policy
                        // with the new one; a non-null choice is stored back, while a null choice
                        // leaves the object with no entry in results.
                        final ScanExecutor policy = findPolicy(obj.scheme);
                        ScanResult2 choice = policy.selectHigher(results.remove(obj), res);
                        // Record suspicious things
                        if (choice != null) {
                            results.put(obj, choice);
                            if (DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG,
                                                    5)) {
                                DebugLog2.info(DEVSCAN_CALLBACK_TAG,
                                                    "[" + task.getId() + "] "
                                                    + obj.getHost()
                                                    + " : threat detected");
                            }
                            // Time spent in observer callbacks is summed per outcome and logged in
                            // seconds when the scan ends.
                            long start = System.currentTimeMillis();
                            for (ScanObserver2 sl : observers.getSnapshot()) {
                                sl.onThreatFound(choice);
                            }
                            long delta = System.currentTimeMillis() - start;
                            threatNotifyMillis += delta;
                        } else {
                            if (res != null && DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG, 5)) {
                                DebugLog2.info(DEVSCAN_CALLBACK_TAG,
                                        "[" + task.getId() + "] "
                                        + obj.getHost()
                                        + " : threat detected, but ignored by scan policy");
                            }
                            long start = System.currentTimeMillis();
                            for (ScanObserver2 sl : observers.getSnapshot()) {
                                // Reached when the policy returned no result, so observers hear of
                                // the object as scanned; results with foundThreat false reach
                                // neither observer method.
                                sl.onItemScanned(obj, task.getPriority());
                            }
                            long delta = System.currentTimeMillis() - start;
                            cleanNotifyMillis += delta;
                        }
                    }
                } // End synchronized (results)
            } else {
                if (DebugLog2.isLoggable(DEVSCAN_CALLBACK_TAG, 4)) {
                    DebugLog2.debug(DEVSCAN_CALLBACK_TAG,
                            "Scanner (" + task.getId() + ") finished for object ("
                            + obj.getHost() + ") that I do not own.");
                }
            }
        }

        @Override
        public final void onFinish() {
            for (ScanObserver2 sl : observers.getSnapshot()) {
            }
        }
    }

    /**
     * Control thread for one session; its constructor runs on the caller's thread inside
     * startScan, so stats is replaced before the thread starts and before the state becomes
     * SCANNING.
     */
    final class ScanThread extends Thread {

        /**
         * Holds enumerators in the order of the requested types, so scanning proceeds type by
         * type; a type listed twice adds its enumerators twice.
         */
        private final List<ContentEnumerator> scanList = new LinkedList<ContentEnumerator>();

        public ScanThread(List<String> typesList) {
            super("DeviceScan Ctrl");
            // Categorize the queue by type
            for (String t : typesList) {
                // Null entries in the requested list are skipped.
                if (t == null) continue;
                for (ContentEnumerator e : enumerators) {
                    final String type = e.getName2();
                    if (type == null) {
                        // An enumerator with no type name is split per requested scheme, and this
                        // happens once for each non-null entry of typesList.
                        scanList.addAll(
                                PassiveContentEnumerator
                                    .partitionByScheme(e, typesList));
                        if (DebugLog2.isLoggable(DEVSCAN_THREAD_TAG,
                                                5)) {
                            DebugLog2
                                    .info(
                                            DEVSCAN_THREAD_TAG,
                                            "Enumerator ["
                                            + e.getDisplayName()
                                            + "] does not specify a type. "
                                            + "Performance penalty applied!");
                        }
                    } else if (type.equals(t)) {
                        scanList.add(e);
                    }
                }
            }
            // Initialize the stats class
            stats = new ScanStats(scanList);
        }

        /**
         * Runs the whole session: wake lock, onScanStart, one pass over each enumerator in
         * scanList, then waiting for task results and reference scans, onScanDone and wake lock
         * release.
         */
        @Override
        public void run() {
            DebugLog2.debug(DEVSCAN_THREAD_TAG, "Thread started");

            // Acquire wakelock
            try {
                // A lock is created only when none exists yet; any failure to create or acquire it
                // leaves the scan running without one.
                if (appContext != null && wakeLock == null) {
                    wakeLock = new TraceableWakeLock(appContext,
                            "VSM",
                            DEVSCAN_TAG + scanSeqNum);
                    // EventTracker2.begin is checked before acquire, while isHeld still reflects
                    // the state before this acquire.
                    if (!wakeLock.wakeLock.isHeld()) {
                        EventTracker2.begin(wakeLock);
                    }
                    wakeLock.wakeLock.acquire();
                    DebugLog2.debug(DEVSCAN_TAG, "wakelock acquired");
                }
            } catch (Exception ex) {
                wakeLock = null;
            }

            for (ScanObserver2 sl : observers.getSnapshot()) {
                sl.onScanStart();
            }

            for (final ContentEnumerator e : scanList) {
                // Each enumerator is opened, rewound and, after its objects are dispatched,
                // closed, whether or not any task supports it.
                e.open();
                final String type = e.getName2();
                e.reset();

                // An enumerator with nothing to yield is marked complete at once.
                if (!e.hasNext()) {
                    stats.markComplete(e);
                } else {
                    // Activate scanner tasks for current enumerator
                    final List<ScanTask2> supportedTasks = new LinkedList<ScanTask2>();
                    // Only tasks whose supported types include the enumerator's name take part; a
                    // task returning no type list is skipped.
                    for (ScanTask2 task : getScanners()) {
                        final List<String> tt = task.getSupportedTypes();
                        if (tt == null || !tt.contains(type)) continue;
                        supportedTasks.add(task);
                    }
                    if (supportedTasks.size() == 0) {
                        if (DebugLog2.isLoggable(DEVSCAN_THREAD_TAG, 5)) {
                            DebugLog2.info(DEVSCAN_THREAD_TAG, "No scanner registered for " + type);
                        }
                        stats.markComplete(e);
                    } else {
                        // Tasks are executed before any object is dispatched and reset after the
                        // enumerator is done or before the thread blocks on a full queue.
                        for (ScanTask2 task : supportedTasks) {
                            task.execute();
                        }
                        // Sort the supportedTasks by ascending progress value
                        Collections.sort(supportedTasks, new Comparator<ScanTask2>() {
                            @Override
                            public final int compare(ScanTask2 t1, ScanTask2 t2) {
                                // Sorts ascending by getProgress, so the task reporting the lowest
                                // progress comes first in the list passed to dispatch.
                                return (t1.getProgress() - t2.getProgress());
                            }
                        });
                        // ====== Hybrid Mode Scheduling
                        final List<ScanTask2> hybridTasks = new LinkedList<ScanTask2>();
                        for (ScanTask2 task : supportedTasks) {
                            // No task is selected for hybrid scheduling
                        }
                        // Switch the enumerator
                        ContentEnumerator scanEnum = e;
                        // The hybrid path caches the objects, dispatches them to the hybrid tasks,
                        // then rewinds the cache so the main loop sees the same objects again;
                        // with an empty hybridTasks list the main loop reads the enumerator
                        // directly.
                        if (!hybridTasks.isEmpty()) {
							// Cache the objects to list first
                            scanEnum = new CachedContentEnumerator(e);
                            while (scanEnum.hasNext()) {
                                // Check pause request
                                if (waitIfPaused()) {
                                    break;
                                }
                                final ScanObj obj = scanEnum.next();
                                int taskCount = 0;
                                // Link the object and scanObj together
                                AtomicInteger pendingScans;
                                synchronized (obj){
                                    obj.addAttribute(KEY_SEQNUM, scanSeqNum);
                                    obj.addAttribute(KEY_PENDINGSCANS, new AtomicInteger(0));
                                    obj.addAttribute(KEY_BYENUM, e);
                                    pendingScans = (AtomicInteger) obj.getAttribute(KEY_PENDINGSCANS);
                                }

                                ScanExecutor.ScanCounts cnt = findPolicy(type).dispatch(hybridTasks, obj);
                                taskCount += cnt.taskCount;
                                pendingScans.addAndGet(taskCount);
                                queuedScans.addAndGet(cnt.taskCount);
                                refScans.addAndGet(cnt.resultCount);
                                stats.recordProgress(obj, taskCount + cnt.resultCount);
                            }
                            // Activate left over scanner tasks
                            for (ScanTask2 task : hybridTasks) {
                                task.reset();
                            }
                            // Rewind the cached objects for the main loop
                            scanEnum.reset();
                        }
						// Main queue scheduling loop
                        while (scanEnum.hasNext()) {
                            // Check pause request
                            if (waitIfPaused()) {
                                break;
                            }
                            // Tagging happens under the object's monitor, which onResult also
                            // takes, so the session number, pending counter and enumerator link
                            // are all in place before dispatch lets any task report on it.
                            final ScanObj obj = scanEnum.next();
                            int taskCount = 0;
                            AtomicInteger pendingScans;
                            synchronized (obj) {
	                          	// Link the object and scanObj together
								obj.addAttribute(KEY_SEQNUM, scanSeqNum);
								obj.addAttribute(KEY_PENDINGSCANS, new AtomicInteger(0));
								obj.addAttribute(KEY_BYENUM, e);
								pendingScans = (AtomicInteger) obj
										.getAttribute(KEY_PENDINGSCANS);
							}

                            // The policy for the enumerator's type decides which tasks run the
                            // object; cnt.taskCount feeds pendingScans and activeScans, while
                            // cnt.resultCount counts reference scans tracked in refScans.
                            ScanExecutor.ScanCounts cnt = findPolicy(type).dispatch(supportedTasks, obj);
                            taskCount += cnt.taskCount;
                            pendingScans.addAndGet(taskCount);
                            refScans.addAndGet(cnt.resultCount);
                            stats.recordProgress(obj, taskCount + cnt.resultCount);
							int newActiveScans = activeScans.addAndGet(cnt.taskCount);

                            // Evaluate scan queue level
                            if (newActiveScans > highWaterMark) {
                                // Activate left over scanner tasks
								for (ScanTask2 task : supportedTasks) {
									task.reset();
								}
                                // The outer loop stops waiting once the state leaves SCANNING; the
                                // inner loop on waitLock also stops on ABORTING, which abortScan
                                // signals through notifyLock.
                                while (activeScans.get() > highWaterMark
                                        && state == ScanState.SCANNING) {
                                    long start = System.currentTimeMillis();
                                    synchronized (waitLock) {
                                        while (activeScans.get() > highWaterMark
                                                && state != ScanState.ABORTING) {
                                            try {
                                                waitLock.wait();
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    }
                                    long delta = System.currentTimeMillis() - start;
                                    if (DebugLog2.isLoggable(DEVSCAN_TAG, 3)) {
                                        DebugLog2.verbose(DEVSCAN_TAG, "Waited " + delta
                                                + " ms for pending scans");
                                    }
                                }
							}
                        }

                        // Activate left over scanner tasks
						for (ScanTask2 task : supportedTasks) {
							task.reset();
						}
					}
                }
                // After closing, an abort or a pending pause is checked before the next
                // enumerator; an abort skips the rest of scanList.
                e.close();
                if (waitIfPaused()) {
                    break;
                }
            }
            // Scanning is finished
            waitForParking();

            // Reference scans are waited for only after task results have settled or the scan was
            // aborted.
            waitForRefScans();

            // Reset local state
            state = ScanState.STOPPED;
            // With state now STOPPED, late callbacks are ignored and startScan can begin a new
            // session; setting endTime freezes getDuration and makes getProgress report 1.0.
            stats.endTime = SystemClock.elapsedRealtime();
            stats.lastObject.set(null);
            // Whole seconds, logged as minutes and seconds: 125 seconds prints as 2m5s.
            long duration = stats.getDuration() / 1000;
            if (DebugLog2.isLoggable(DEVSCAN_THREAD_TAG, 4)) {
                DebugLog2.debug(DEVSCAN_THREAD_TAG, "Device Scan finished in " + duration / 60
                        + "m" + (duration % 60) + "s");
                DebugLog2.debug(DEVSCAN_THREAD_TAG,
                        "Time used in clean notifications : "
                        + String.format("%.2f", cleanNotifyMillis / 1000.0F));
                DebugLog2.debug(DEVSCAN_THREAD_TAG,
                        "Time used in threat notifications: "
                        + String.format("%.2f", threatNotifyMillis / 1000.0F));
            }
            // The result list is copied while holding the results monitor, so observers receive a
            // list that onResult cannot change.
            synchronized (results) {
                // Report the scan data
                final List<ScanResult2> resultList = new LinkedList<ScanResult2>(results
                        .values());
                for (ScanObserver2 sl : observers
                        .getSnapshot()) {
                    sl.onScanDone(doneState, resultList);
                }
            }

            // Release wakelock
			try {
				// Release is attempted only while the underlying lock is held; exceptions are
				// swallowed and the field is cleared either way, so the next scan creates a new
				// lock.
				final TraceableWakeLock wl = wakeLock;
			    if (wl != null && wl.wakeLock.isHeld()) {
			        wakeLock.release();
                    DebugLog2.debug(DEVSCAN_TAG, "wakelock released");
			    } else {
                    DebugLog2.debug(DEVSCAN_TAG, "wakelock failed to release");
			    }
			} catch (Exception ex) {
			}
			wakeLock = null;

            if (DebugLog2.isLoggable(DEVSCAN_THREAD_TAG, 4)) {
                DebugLog2.debug(DEVSCAN_THREAD_TAG, "Thread terminated, scan count = "
                                + stats.finishedCount);
            }
        }

        /**
         * If the state is "paused," this function will wait for a wakeup
         * call until the state variable is changed.
         */
        private boolean waitIfPaused() {
            // Wait until somebody notifies of state change
            while (state == ScanState.PAUSED) {
                // The state is read again inside pauseLock before waiting; abortScan changes the
                // state and notifies while holding this lock, so an abort during a pause wakes
                // this wait.
                synchronized (pauseLock) {
                    try {
                        if (state == ScanState.PAUSED) {
                            pauseLock.wait();
                        }
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // true tells the caller to stop dispatching because abortScan was called.
            return (state == ScanState.ABORTING);
        }

        /**
         * Wait for queued scans to finish.
         */
        private void waitForParking() {
            // Wait until everything is finished.
            synchronized (pauseLock) {
                // An abort already in progress keeps ABORTING, so the loop below exits at once
                // with doneState ABORTED.
                if (state != ScanState.ABORTING) {
                    state = ScanState.PARKING;
                }
            }
            // ABORTED is the default outcome; only seeing both counters at 0 while still PARKING
            // changes it to FINISHED.
            doneState = DoneState.ABORTED;
            while (true) {
                synchronized (pauseLock) {
                    if (state != ScanState.PARKING) {
                        break;
                    }
                    try {
                        // The counters are checked only after a wait, so even an idle finish takes
                        // up to 1000 ms unless a result notifies sooner; on success the state
                        // stays PARKING, which waitForRefScans relies on.
                        pauseLock.wait(1000);
                        if (activeScans.get() == 0 && queuedScans.get() == 0) {
                            doneState = DoneState.FINISHED;
                            DebugLog2.debug(DEVSCAN_THREAD_TAG, "Scan finished successfully");
                            break;
                        }
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        private void waitForRefScans() {
            // Clears the status text and the last object shown by getReport.
            stats.setLastName("");
            if (refScans.get() <= 0) {
                DebugLog2.debug(DEVSCAN_THREAD_TAG, "No need to wait for reference scans");
                return;
            }
            // Wait for signature scans to finish
            int waitMillis = 1000 * refWaitSeconds;
            DebugLog2.debug(DEVSCAN_THREAD_TAG, "Waiting for RefScans");
            int i = 0;
            final int waitStep = 200;
            // Polls in 200 ms steps while the state is PARKING, for at most 1000 * refWaitSeconds
            // ms; with refWaitSeconds at 0, as startScan leaves it, the loop ends at once.
            while (i < waitMillis && refScans.get() > 0) {
                if (state == ScanState.PARKING) {
                    // Waiting on the thread's own monitor serves as a timed pause; the status
                    // shows (i / 100) % 20 pairs of dots, e.g. 1000 ms gives 10 pairs, and it
                    // starts over from none every 2000 ms.
                    synchronized (this) {
                        try {
                            wait(waitStep);
                            i += waitStep;
                            int j = (i / 100) % 20;
                            StringBuilder sb = new StringBuilder();
                            for (int k = 0; k < j; k++) {
                                sb.append("..");
                            }
                            stats.setLastName(sb.toString());
                        } catch (InterruptedException ex) {
                        }
                    }
                } else {
                    // Leaving PARKING for ABORTING records the scan as aborted; any other state
                    // ends the wait without changing doneState.
                    if (state == ScanState.ABORTING) {
                        doneState = DoneState.ABORTED;
                    }
                    break;
                }
            }

            // Clean up the scanning queue
            if (refScans.get() > 0) {
                // Every task is closed when reference scans remain, whether the wait ran out or
                // the scan was aborted.
                for (ScanTask2 task : getScanners()) {
                    task.close();
                }
            }
            if (refScans.get() <= 0) {
                DebugLog2.debug(DEVSCAN_THREAD_TAG, "Reference scans finished");
            } else {
                if (DebugLog2.isLoggable(DEVSCAN_THREAD_TAG, 5)) {
                    DebugLog2.info(DEVSCAN_THREAD_TAG, "Reference scans did not finish, "
                                    + refScans.get() + " undone");
                }
            }
        }

        @Override
        protected final void finalize() {
            DebugLog2.info(DEVSCAN_THREAD_TAG, "garbage collected");
        }
    }

    /**
     * Milliseconds spent in onItemScanned callbacks this session; reset by startScan and logged at
     * the end of run.
     */
    private long cleanNotifyMillis = 0;

    /**
     * Milliseconds spent in onThreatFound callbacks this session, kept the same way as
     * cleanNotifyMillis.
     */
    private long threatNotifyMillis = 0;

    /**
     * Created by the scan thread at the start of a session and set back to null after release.
     */
    private TraceableWakeLock wakeLock = null;

    /**
     * Keeps the application context, which the scan thread passes to TraceableWakeLock; a new
     * instance starts STOPPED with doneState UNDONE.
     */
    public DeviceScan(Context context) {
        this.appContext = context.getApplicationContext();
        this.state = ScanState.STOPPED;
        this.doneState = DoneState.UNDONE;
    }

    /**
     * Adds a specified content enumerator to this device scan.
     *
     * @param enumerator
     *            A {@link ContentEnumerator} to add.
     */
    public final synchronized void addEnumerator(ContentEnumerator enumerator) {
        // A null enumerator is ignored, and changes are refused while a scan is running, so the
        // list stays as it was when the scan started.
        if (enumerator == null) {
            return;
        }
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot add content enumerator while scanning");
            return;
        }
        enumerators.add(enumerator);
    }

    /**
     * Clears all the added content enumerators.
     */
    private synchronized void removeEnumerators() {
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot remove content enumerator while scanning");
            return;
        }
        enumerators.clear();
    }

    /**
     * Adds a specified scan task to the specified device scan.
     *
     * @param task
     *            A {@link ScanTask2} to add.
     */
    public final synchronized void addScanner(ScanTask2 task) {
        if (task == null) {
            return;
        }
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot add scanner while scanning");
            return;
        }
        scanners.add(task);
        // The task gets the shared scannerListener, so its callbacks update this scan's counters
        // and results.
        task.setListener(scannerListener);
    }

    /**
     * Clears all the added scan tasks.
     */
    private synchronized void removeScanners() {
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot remove scanner while scanning");
            return;
        }

        Iterator<ScanTask2> iterator = scanners.iterator();

        while (iterator.hasNext()) {
            ScanTask2 scanner = iterator.next();

            scanner.setListener(null);
            iterator.remove();
        }
    }

    /**
     * Adds a specified execute policy this device scan.
     *
     * @param policy
     *            A {@link ScanExecutor} to add.
     */
    public final synchronized void addPolicy(ScanExecutor policy) {
        if (policy == null) {
            return;
        }
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot add scan policy while scanning");
            return;
        }
        // A policy with the same name replaces the earlier one; the name is matched against
        // enumerator types and object schemes.
        policies.put(policy.getName(), policy);
    }

    /**
     * Clears all the added scan policies.
     */
    private synchronized void removePolicies() {
        if (state != ScanState.STOPPED) {
            DebugLog2.info(DEVSCAN_TAG, "Cannot remove scan policy while scanning");
            return;
        }
        policies.clear();
    }

    /**
     * Each removal is refused unless the state is STOPPED, so calling this during a scan leaves
     * the configuration as it is.
     */
    public final synchronized void clearConfig() {
        removeEnumerators();
        removeScanners();
        removePolicies();
    }

    /**
     * Adds an observer to the device scan.
     * @param listener the observer to add
     */
    public final void addObserver(ScanObserver2 listener) {
        // No state check here, so observers can be added during a scan.
        this.observers.add(listener);
    }

    private ScanExecutor findPolicy(String scheme) {
        synchronized (this) {
            ScanExecutor executor = policies.get(scheme);
            return ((executor == null) ? this.defaultPolicy : executor);
        }
    }

    /**
     * Returns the live list, not a copy; the lock covers only the read of the field, not the
     * caller's iteration.
     */
    private synchronized List<ScanTask2> getScanners() {
        return scanners;
    }

    /**
     * waitLock is static, so this wakes waiting scan threads of every DeviceScan instance; each
     * one re-checks its own activeScans before going on.
     */
    private static void notifyLock() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    private final Context appContext;

    /**
     * Raised by each dispatch's resultCount; waitForRefScans waits on it after parking.
     */
    private final AtomicInteger refScans = new AtomicInteger(0);

    private int refWaitSeconds = 0;

    /**
     * One entry per object whose threat result the policy kept; guarded by its own monitor in
     * onResult and at the end of run.
     */
    private final Map<ScanObj, ScanResult2> results = new HashMap<ScanObj, ScanResult2>();

    /**
     * Object attribute keys shared by the dispatch loops in ScanThread and by the callbacks.
     */
    private final static String KEY_SEQNUM = "DeviceScan.SeqNum";

    private final static String KEY_PENDINGSCANS = "DeviceScan.PendingScans";

    private final static String KEY_BYENUM = "DeviceScan.ByEnumerator";

    /**
     * Only read here, in onResult, as the progress to credit to the object's enumerator.
     */
    private final static String KEY_PROGRESS = "DeviceContentEnumerator.Progress";

    /**
     * Session number from the static scanSeqCounter, shared by all instances and compared with
     * each object's KEY_SEQNUM tag.
     */
    private Integer scanSeqNum = 0;

    /**
     * Null until the first startScan, so getReport returns null before any scan has started.
     */
    private ScanStats stats = null;

    public final ScanProgress getReport() {
        if (stats == null) {
            return null;
        }
        return stats.getReport();
    }

	/**
     * Starts a scan on this specified device scan in a new thread.
     *
     * @return true if the scan was successfully started.
     */
    public final synchronized boolean startScan(List<String> list) {
        // state is checked and changed under pauseLock, the same lock abortScan and waitForParking
        // use for their state changes.
        synchronized (pauseLock) {
            if (state != ScanState.STOPPED) {
                return false;
            }

            // A new number makes callbacks still arriving for objects of an earlier session fail
            // the KEY_SEQNUM check.
            scanSeqNum = scanSeqCounter.incrementAndGet();

			if(DebugLog2.isLoggable(DEVSCAN_TAG, 4)){
				DebugLog2.debug(DEVSCAN_TAG, "Scanning with " + enumerators.size()
						+ " enumerators, " + scanners.size()
						+ " scanners, " + policies.size() + " scan policies");
			}

            // Per-session data is reset before the thread is built, so reports and onScanDone only
            // cover this session.
            results.clear();
            activeScans.set(0);
            queuedScans.set(0);
            refScans.set(0);
            refWaitSeconds = 0;

            doneState = DoneState.UNDONE;
            cleanNotifyMillis = 0;
            threatNotifyMillis = 0;
            // The constructor builds scanList and a new ScanStats on this thread, while the state
            // is still STOPPED.
            final ScanThread thread = new ScanThread(list);

            // Change state to scanning
            state = ScanState.SCANNING;
            // The state is set before start, so the thread begins in SCANNING.
            thread.start();
        }
        return true;
    }

    /**
     * Monitor for pause and parking waits; startScan, abortScan and waitForParking change state
     * while holding it.
     */
    private final Object pauseLock = new Object();

    /**
     * Interrupt if the scan is in progress.
     */
    public final synchronized void abortScan() {
        synchronized (pauseLock) {
            // Only a running scan can be aborted; STOPPED and ABORTING are left as they are.
            if (state == ScanState.SCANNING || state == ScanState.PAUSED || state == ScanState.PARKING) {
				DebugLog2.info(DEVSCAN_TAG, "abort device scan");
                // With the wait at 0, waitForRefScans does not poll for reference scans.
                refWaitSeconds = 0;
                state = ScanState.ABORTING;

                // Every registered task is closed, not only those working for the current
                // enumerator.
                for (ScanTask2 task : scanners) {
                    task.close();
                }
                // Wake up threads waiting for the scan queue or a pause
                notifyLock();
                pauseLock.notifyAll();
            }
        }
    }

    @Override
    protected final void finalize() {
        DebugLog2.info(DEVSCAN_TAG, "garbage collected");
    }
}
