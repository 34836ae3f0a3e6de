/*
 * Runs engine updates one at a time. startUpdate either joins the running or first queued
 * McsUpdateTask or queues a new one, and startNextTask hands the head of pendingTasks to the
 * shared McsUpdateManager. Each task registers its EngineListener with the engine; the listener
 * moves the task's state from Ready through Connecting, Downloading and Installing to Succeeded,
 * Failed or Canceled, and passes each event to the task's observers and then to the manager's. On
 * finish the listener detaches, clears activeTask and starts the next queued task. activeTask and
 * pendingTasks are guarded by scanLock, and cancelling only sets a flag that the engine reads back
 * through shouldCancel.
 */
package app.impl;

import android.content.Context;

import app.core.FeatureToggle;
import app.core.UpdateController;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.McsUpdate;
import com.zenrivio.mcs.engine.McsUpdateManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class McsUpdateMgrImpl extends FeatureToggle implements UpdateController {

    private static Object instanceLock = new Object();
    private static McsUpdateMgrImpl instance;

    /**
     * The context is checked for null only before the first creation and is not stored.
     */
    public static McsUpdateMgrImpl getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                if (context == null) {
                    return null;
                }
                instance = new McsUpdateMgrImpl();
            }
            return instance;
        }
    }

    private CollectionSet<UpdateController.UpdateListener> observers = new ArraySet<UpdateController.UpdateListener>();
    /**
     * One engine is shared by every task, so each task sets it up again in startNextTask before
     * its update begins.
     */
    private final McsUpdateManager engine = McsUpdateManager.getInstance();
    Object scanLock = new Object();
    private McsUpdateTask activeTask = null;
    final List<McsUpdateTask> pendingTasks = new LinkedList<McsUpdateTask>();

    private McsUpdateMgrImpl() {
    }


    private void startNextTask() {
        McsUpdateTask task = null;

        do {
            synchronized (scanLock) {
                // Promotion needs both an empty activeTask slot and a queued task; otherwise this
                // call does nothing.
                if (activeTask == null && !pendingTasks.isEmpty()) {
                    task = pendingTasks.remove(0);
                    activeTask = task;
                    break;
                }
                break;
            }
        } while (false);

        if (task != null) {
            task.attachEngine(engine);

            // includeFlag is set on the shared engine for each task, so each update uses its own
            // request's allowMetered value.
            engine.includeFlag = (task.request.allowMetered);
            // Type 1 updates from a local file.
            if (task.request.type == 1) {
                engine.updateFromFile(task.request.localPath);
            } else {
                this.engine.updateFromUrl(
                        task.request.fallbackPath,
                        task.request.primaryPath,
                        task.request.secondaryPath,
                        task.request.tertiaryPath,
                        task.request.proxy);
            }
        }
    }

    /**
     * These three getters read straight from the engine's scanEngine; getLocale returns its
     * version number.
     */
    @Override
    public final String getUrl() {
        return engine.scanEngine.getDescription();
    }

    @Override
    public final String getVersion() {
        return engine.scanEngine.getVersion();
    }

    @Override
    public final String getLocale() {
        return engine.scanEngine.getVersionNumber();
    }


    /**
     * Holds a request with its state, progress and cancel flag; engine callbacks write these
     * fields and the getters read them.
     */
    final class McsUpdateTask implements UpdateController.UpdateTask2 {
        final CollectionSet<UpdateController.UpdateListener> observers = new ArraySet<UpdateController.UpdateListener>((byte) 0);

        final class EngineListener implements McsUpdateManager.UpdateListener {

            @Override
            public final void onStart() {
                state = UpdateController.UpdateState2.Connecting;
                for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
                    item.onStart();
                }
                notifyMcsUpdateStart();
            }

            @Override
            public final boolean shouldCancel() {
                return cancelRequested;
            }

            @Override
            public final void onProgress(int current, int total) {
                state = UpdateController.UpdateState2.Downloading;

                // Progress is the fraction current / total, for example 512 of 2048 gives 0.25; a
                // total of 0 leaves the previous value unchanged.
                if (total != 0) {
                    progress = (float) current / total;
                }

                // Reaching total switches to Installing within the same call; with current 0 and
                // total 0 this also happens.
                if (current == total) {
                    state = UpdateController.UpdateState2.Installing;
                }

                for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
                    item.onTaskChanged(McsUpdateTask.this);
                }
                notifyMcsUpdateProgress(McsUpdateTask.this);
            }

            @Override
            public final void onStatus(final McsUpdate.Status status) {
                // Status changes go only to manager-wide listeners, not to the task's own
                // observers.
                if (!FeatureToggle.isEnabled())
                    return;
                for (final UpdateController.UpdateListener item : McsUpdateMgrImpl.this.observers.getSnapshot()) {
                    item.onStatusChanged(status);
                }
            }

            @Override
            public final void onFinished(boolean succeeded, boolean terminated,
                                         boolean updated, McsUpdate.UpdateResult2 info) {
                if (succeeded) {
                    state = UpdateController.UpdateState2.Succeeded;
                } else {
                    // A failure counts as Canceled when a cancel was requested or the engine
                    // reports terminated; for example, succeeded false, terminated false and
                    // cancelRequested true gives Canceled.
                    state = cancelRequested || terminated ?
                            UpdateController.UpdateState2.Canceled :
                            UpdateController.UpdateState2.Failed;
                }

                progress = 1.0f;
                // isFinished follows updated, not succeeded, so a successful run with updated
                // false leaves it false.
                finished = updated;

                // Detaches first, so the listener is off the engine before observers hear of the
                // finish and before the next task attaches.
                detachEngine();

                for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
                    item.onTaskProgress(McsUpdateTask.this, info);
                }
                notifyMcsUpdateFinish(McsUpdateTask.this, info);

                McsUpdateTask currTask = McsUpdateTask.this;
                // activeTask is cleared only if it still refers to this task; the next task then
                // starts outside the lock.
                synchronized (scanLock) {
                    if (activeTask == currTask) {
                        activeTask = null;
                    }
                }

                startNextTask();
            }

        }

        /**
         * A single listener instance lets detachEngine remove the same object that attachEngine
         * added.
         */
        private final EngineListener engineListener = new EngineListener();
        final UpdateRequest request;

        UpdateController.UpdateState2 state = UpdateController.UpdateState2.Ready;
        float progress = 0.0f;
        boolean cancelRequested = false;
        volatile boolean finished = false;

        public McsUpdateTask(UpdateRequest request, final UpdateController.UpdateListener callback) {
            this.request = request;
            if (callback != null) {
                observers.add(callback);
            }
        }

        @Override
        public final UpdateRequest getRequest() {
            return request;
        }

        @Override
        public final boolean isFinished() {
            return finished;
        }

        @Override
        public final UpdateController.UpdateState2 getState() {
            return state;
        }

        @Override
        public final float getProgress() {
            return progress;
        }

        private McsUpdateManager engine = null;

        final void detachEngine() {
            McsUpdateManager ss;

            synchronized (this) {
                ss = engine;
                if (ss == null) {
                    return;
                }
                engine = null;
            }
            ss.updateListeners.remove(engineListener);
        }

        @Override
        public final void cancel() {
            McsUpdateMgrImpl.this.cancelMcsUpdate(this);
        }

        /**
         * Only Ready, Connecting and Downloading accept a cancel; in Installing or a final state
         * the call has no effect.
         */
        final void requestCancel() {
            switch (state) {
                case Ready:
                case Connecting:
                case Downloading:
                    cancelRequested = true;
                    state = UpdateController.UpdateState2.Canceling;
                    break;
                default:
                    break;
            }

        }

        /**
         * Used for tasks that never started: marks them Canceled with full progress and reports
         * the finish with null info to task observers and then to manager listeners.
         */
        final void onCancelled() {
            cancelRequested = true;
            state = UpdateController.UpdateState2.Canceled;
            progress = 1.0f;
            for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
                item.onTaskProgress(McsUpdateTask.this, null);
            }
            notifyMcsUpdateFinish(McsUpdateTask.this, null);
        }

        final void removeObserver(final UpdateController.UpdateListener callback) {
            observers.remove(callback);
        }

        final void attachEngine(McsUpdateManager engine) {
            synchronized (this) {
                this.engine = engine;
                engine.updateListeners.add(engineListener);
            }
        }
    }

    private void cancelMcsUpdate(final McsUpdateTask task) {
        DebugLog2.verbose(LOG_TAG, "cancelDeviceScan.");
        if (!FeatureToggle.isEnabled())
            return;
        synchronized (scanLock) {
            // A pending task is removed and reported cancelled at once; otherwise the task only
            // gets the cancel flag.
            Iterator<McsUpdateTask> it = pendingTasks.iterator();
            while (it.hasNext()) {
                if (task == it.next()) {
                    it.remove();
                    task.onCancelled();
                    return;
                }
            }
            task.requestCancel();
        }
    }

    @Override
    public final void cancelAll() {
        DebugLog2.verbose(LOG_TAG, "cancelMcsUpdate.");
        if (!FeatureToggle.isEnabled())
            return;
        synchronized (scanLock) {
            // Each pending task is removed before it is notified; the active task is only flagged
            // and ends through its listener's onFinished.
            Iterator<McsUpdateTask> it = pendingTasks.iterator();
            while (it.hasNext()) {
                McsUpdateTask task = it.next();
                it.remove();
                task.onCancelled();
            }

            if (activeTask != null)
                activeTask.requestCancel();
        }

    }

    private static final String LOG_TAG = "McsUpdateMgrImpl";

    private void notifyMcsUpdateStart() {
        DebugLog2.verbose(LOG_TAG, "notifiyMcsUpdateStart.");
        if (!FeatureToggle.isEnabled())
            return;
        for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
            item.onStart();
        }
    }

    private void notifyMcsUpdateFinish(final McsUpdateTask task, McsUpdate.UpdateResult2 info) {
        DebugLog2.verbose(LOG_TAG, "notifyMcsUpdateFinish.");
        if (!FeatureToggle.isEnabled())
            return;
        for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
            item.onTaskProgress(task, info);
        }
    }

    private void notifyMcsUpdateProgress(final McsUpdateTask task) {
        if (!FeatureToggle.isEnabled())
            return;
        for (final UpdateController.UpdateListener item : observers.getSnapshot()) {
            item.onTaskChanged(task);
        }
    }

    @Override
    public final void addListener(UpdateController.UpdateListener observer) {
        observers.add(observer);
    }

    @Override
    public final void removeListener(UpdateController.UpdateListener observer) {
        observers.remove(observer);

        synchronized (scanLock) {
            // Local copy of the field, read under scanLock.
            McsUpdateTask activeTask = this.activeTask;
            if (activeTask != null) {
                activeTask.removeObserver(observer);
            }

            for (final McsUpdateTask task : pendingTasks) {
                task.removeObserver(observer);
            }
        }
    }

    @Override
    public final UpdateController.UpdateTask2 getCurrentTask() {
        if (!FeatureToggle.isEnabled())
            return null;

        synchronized (scanLock) {
            return activeTask;
        }
    }

    @Override
    public final UpdateController.UpdateTask2 startUpdate(UpdateController.UpdateRequest config,
                                                          final UpdateListener callback) {
        if (!FeatureToggle.isEnabled())
            return null;

        McsUpdateTask task = null;

        do {
            synchronized (scanLock) {
                // Any running or queued task is joined instead of starting another: the callback
                // is added to that task and config is not used.
                if (activeTask != null || !pendingTasks.isEmpty()) {
                    if (activeTask == null) {
                        task = pendingTasks.get(0);
                    } else {
                        task = activeTask;
                    }
                    if (callback != null) {
                        task.observers.add(callback);
                    }
                    break;
                }
                task = new McsUpdateTask(config, callback);
                pendingTasks.add(task);
                break;
            }
        } while (false);

        startNextTask();
        return task;
    }

    @Override
    public final void onDisabled() {
        // Pending tasks are reported cancelled and dropped; the running task only gets the cancel
        // flag.
        synchronized (scanLock) {
            for (final McsUpdateTask item : pendingTasks) {
                item.onCancelled();
            }
            pendingTasks.clear();


            final McsUpdateTask active = activeTask;
            if (active != null) {
                active.requestCancel();
            }
        }
    }
}
