/*
 * Runs device scans from a queue and passes each scan's callbacks to that task's own observers and
 * to the manager's observers. startScan or startScanAsync wraps a request in a ScanTask2 and adds
 * it to pendingScans. startNextScan then moves the head of that list into activeScans, builds a
 * DeviceScan from the request's scanners, enumerators and executors, and attaches the task as its
 * observer. When a scan reports done, its task detaches, leaves activeScans and calls
 * startNextScan, so the queue moves on by itself. Both lists are guarded by scanLock, and most
 * entry points return early while FeatureToggle reports the feature disabled.
 */
package app.impl;

import android.content.Context;

import app.core.FeatureToggle;
import app.core.ScanController;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanProgress;
import com.zenrivio.dsf.scan.core.ScanResult2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues device scans and forwards their events to observers.
 */
public final class DeviceScanMgrImpl extends FeatureToggle implements ScanController
{
    private static Object instanceLock = new Object();
    private static DeviceScanMgrImpl instance;

	/**
	 * Creates the single instance on the first call under instanceLock. A null context is refused
	 * only while no instance exists, so a later call with null still returns the existing manager.
	 */
	public static DeviceScanMgrImpl getInstance(Context context){
        synchronized (instanceLock)
        {
            if (instance == null)
            {
                if (context == null)
                {
                    return null;
                }
                instance = new DeviceScanMgrImpl(context);
                DebugLog2.debug(LOG_TAG , "New DeviceScanMgrImpl instance");
            }
            return instance;
        }
	}

    private static final String LOG_TAG = "DeviceScanMgrImpl";

	private Context appContext = null;

	/**
	 * Guards activeScans and pendingScans in every method that reads or changes them; each
	 * ScanTask2 uses its own monitor for its deviceScan field.
	 */
	Object scanLock = new Object();
    /**
     * Manager-wide observers, which get every task's events through notifyTaskProgress after that
     * task's own observers.
     */
    private CollectionSet<ScanController.ScanObserver2> observers = new ArraySet<ScanController.ScanObserver2>();

	/**
	 * Holds tasks that have a DeviceScan attached or about to be attached; pendingScans holds
	 * waiting tasks in FIFO order.
	 */
	private final List<ScanTask2> activeScans = new LinkedList<ScanTask2>();
	final List<ScanTask2> pendingScans = new LinkedList<ScanTask2>();

	/**
	 * One queued request; as the DeviceScan observer it notifies its own observers first, then
	 * sends the same event id to the manager through notifyTaskProgress.
	 */
	final class ScanTask2 implements ScanController.ScanSession, DeviceScan.ScanObserver2 {
        final CollectionSet<ScanController.ScanObserver2> observers = new ArraySet<ScanController.ScanObserver2>((byte) 0);

		ScanController.ScanRequest config = null;
		private DeviceScan deviceScan = null;
		/**
		 * Report saved by detachScan; volatile so that getResult on another thread sees it once
		 * deviceScan has been cleared.
		 */
		private volatile ScanProgress scanThread;

		public ScanTask2(final ScanController.ScanRequest config, final ScanController.ScanObserver2 observer) {
			this.config = config;

            if (observer != null)
			{
				observers.add(observer);
			}
		}

		@Override
		public final ScanController.ScanRequest getRequest() {
			return this.config;
		}

		// -------------------------------------
		// Device scan interface.
		@Override
		public final void onScanStart() {
            for (ScanController.ScanObserver2 item: observers.getSnapshot())
            {
                item.onStart();
            }
            // Event id 1 maps to onStart in notifyTaskProgress; ids 5, 3, 6 and 4 are used by the
            // callbacks below.
            DeviceScanMgrImpl.this.notifyTaskProgress(1, null, 0);
		}

		@Override
        public final void onItemScanned(ScanObj obj, int threatCount)
		{
            for (ScanController.ScanObserver2 item: observers.getSnapshot())
            {
                item.onObjectScanned(obj, threatCount);
            }
            DeviceScanMgrImpl.this.notifyTaskProgress(5, obj, threatCount);
		}

		@Override
		public final void onScanDone(DeviceScan.DoneState result, List<ScanResult2> events) {
            // Filter all trusted applications.
            final List<ScanResult2> items = new LinkedList<ScanResult2>(events);
            // The copy is filtered, not events itself; if PackageMonitorImpl returns no instance,
            // nothing is removed.
            if (items.size() > 0)
            {
                PackageMonitorImpl xacm = PackageMonitorImpl.getInstance(appContext);

                if (xacm != null)
                {
                    Iterator<ScanResult2> it = items.iterator();
                    while (it.hasNext())
                    {
                        final ScanResult2 item = it.next();
                        // Only APP-scheme results are checked, so a result whose path containsPath
                        // reports is dropped, while results of any other scheme are kept.
                        if (item.obj.scheme.equals(ContentType.APP.mTypeName)) {
                            if (xacm.containsPath(item.obj.getPath()))
                            {
                                it.remove();
                            }
                        }
                    }
                }
            }

            // Detaches before leaving activeScans, so getResult switches to the saved report and
            // this task is removed from the DeviceScan's observers.
            detachScan();

            synchronized (scanLock) {
				activeScans.remove(this);
            }

            // FINISHED maps to event 6, and every other DoneState is reported with 4, the same id
            // used for cancelled pending tasks.
            final int eventId = result == DeviceScan.DoneState.FINISHED ? 6 : 4;

            for (ScanController.ScanObserver2 item: observers.getSnapshot())
            {
                // Task observers and the manager's observers below receive the filtered copy.
                item.onBatch(eventId, items);
            }

			DeviceScanMgrImpl.this.notifyTaskProgress(eventId, items, 0);

			// Fills the slot this task just freed; without this call, pending tasks would wait
			// until another startScan or startScanAsync.
			startNextScan();
		}

		@Override
		public final void onThreatFound(ScanResult2 event) {
            // Filter trusted application if any.
            do
            {
                // A threat on an APP-scheme object whose path containsPath reports is dropped
                // before any observer sees it.
                if (event.obj.scheme.equals(ContentType.APP.mTypeName))
                {
                    PackageMonitorImpl xacm = PackageMonitorImpl.getInstance(appContext);

                    if (xacm.containsPath(event.obj.getPath()))
                    {
                        return;
                    }
                }
            } while (false);

            for (ScanController.ScanObserver2 item: observers.getSnapshot())
            {
                item.onEvent(event);
            }
			DeviceScanMgrImpl.this.notifyTaskProgress(3, event, 0);
		}

		/**
		 * Prefers the report saved at detach, otherwise asks the attached DeviceScan for a live
		 * report, and returns null before the task is attached.
		 */
		@Override
		public final ScanProgress getResult() {
			ScanProgress report = null;
			do {
				if (this.scanThread != null) {
					report = this.scanThread;
					break;
				}
				DeviceScan ss;
				synchronized (this) {
					ss = this.deviceScan;
				}
				if (null == ss) {
					break;
				}
				report = ss.getReport();
			} while (false);
			return (report);
		}

		/**
		 * Reads deviceScan under the task's monitor but calls abortScan outside it; a task with no
		 * scan attached is left unchanged.
		 */
		final void abort() {
			DeviceScan ss;
			synchronized (this) {
				ss = this.deviceScan;
			}
			if (null == ss) {
				return;
			}
			ss.abortScan();
		}

		/**
		 * Detaches from the scan and keeps its last report.
		 */
		private void detachScan() {
			DeviceScan ss;

			// Clearing deviceScan inside the lock makes any second call return early, so the
			// report is captured and the observer removed only once.
			synchronized (this) {
				ss = this.deviceScan;
				if (ss == null) {
					return;
				}
				this.deviceScan = null;
			}

			this.scanThread = ss.getReport();
			ss.observers.remove(this);
		}

		@Override
		public final void cancel() {
			// Goes through the manager, which checks under scanLock whether the task is still
			// pending or already active.
			DeviceScanMgrImpl.this.cancelDeviceScan(this);
		}

		/**
		 * Used for tasks removed before they started: observers get event 4 with an empty list
		 * instead of scan results.
		 */
		final void notifyCancelled() {
			final List<ScanResult2> emptyResults = Collections.emptyList();
            for (ScanController.ScanObserver2 item: observers.getSnapshot())
            {
                item.onBatch(4, emptyResults);
            }
            DeviceScanMgrImpl.this.notifyTaskProgress(4, emptyResults, 0);
		}

		/**
		 * Sets the field and registers as observer under one monitor, so abort and detachScan see
		 * either no scan or one this task already observes.
		 */
		final void attach(DeviceScan scan) {
			synchronized (this) {
				this.deviceScan = scan;
				scan.addObserver(this);
			}
		}

		final void removeObserver(final ScanController.ScanObserver2 observer) {
			if (null != observer) {
				observers.remove(observer);
			}
		}
	}

	/**
	 * Promotes at most one pending task per call, and only while activeScans is below
	 * maxConcurrent; the DeviceScan is built and started outside scanLock.
	 */
	private void startNextScan() {
		ScanTask2 task = null;

		do {
			synchronized (scanLock) {
				if (activeScans.size() >= this.maxConcurrent) {
					break;
				}
				if (pendingScans.isEmpty()) {
					break;
				}
				task = pendingScans.remove(0);
				activeScans.add(task);
				break;
			}
		} while (false);

		if (task != null) {
			// The enumerator names gathered in this loop are passed to startScan as the list of
			// schemes.
			DeviceScan scan = new DeviceScan(appContext);
			List<String> schemes = new LinkedList<String>();
			for (final com.zenrivio.dsf.scan.core.ScanTask2 scanner : task.config.scanners) {
				scan.addScanner(scanner);
			}
			for (final ContentEnumerator enumerator : task.config.contents) {
				scan.addEnumerator(enumerator);
				schemes.add(enumerator.getName2());
			}
			for (final ScanExecutor executor : task.config.types) {
				scan.addPolicy(executor);
			}

			task.attach(scan);
			scan.startScan(schemes);
		}
	}

	@Override
	public final Collection<ScanController.ScanSession> getTasks(final ScanController.ScanTaskFilter filter) {
        if (!FeatureToggle.isEnabled())
            return Collections.emptyList();

		synchronized (scanLock) {
			// A null filter returns a copy of all active tasks; pending tasks are not included,
			// with or without a filter.
			if (null == filter) {
				return new ArrayList<ScanController.ScanSession>(activeScans);
			}

			final LinkedList<ScanController.ScanSession> matches = new LinkedList<ScanController.ScanSession>();
			for (final ScanSession c : activeScans) {
				if (filter.accepts(c, true)){
					matches.add(c);
				}
			}
			return matches;
		}
	}

	@Override
	public final ScanController.ScanSession startScan(final ScanController.ScanRequest config, 
            final ScanController.ScanObserver2 callback) {
        if (!FeatureToggle.isEnabled())
            return null;

		ScanTask2 task = null;
		do {
			synchronized (scanLock) {
				// With maxConcurrent at 1, any running or queued task makes this call join the
				// first active task, or else the first pending one; the callback is added to it
				// and config is not used.
				if (activeScans.size() + pendingScans.size() >= this.maxConcurrent) {
					if (!activeScans.isEmpty()) {
						task = activeScans.get(0);
					} else {
						task = pendingScans.get(0);
					}
					if (null != callback) {
						task.observers.add(callback);
					}
					break;
				}
				task = new ScanTask2(config, callback);
				pendingScans.add(task);
				break;
			}
		} while (false);

		// Also runs when joining; startNextScan promotes only if a slot is free and a task is
		// pending.
		startNextScan();
		return task;
	}

    @Override
    public final ScanController.ScanSession startScanAsync(final ScanController.ScanRequest config,
            final ScanController.ScanObserver2 observer) {
        if (!FeatureToggle.isEnabled())
            return null;

        // Unlike startScan, this always queues a new task whatever the queue length, so requests
        // run one after another in order.
        final ScanTask2 task = new ScanTask2(config, observer);
        synchronized (scanLock) {
            pendingScans.add(task);
        }

        startNextScan();
        return task;
    }
    
    /**
	 * Cancel a specific scan.
	 */
	private void cancelDeviceScan(final ScanTask2 task) {
		DebugLog2.verbose(LOG_TAG, "cancelDeviceScan.");
        if (!FeatureToggle.isEnabled())
            return;

		// A pending task is removed and reported cancelled at once; a task not found in
		// pendingScans is sent abort instead.
		synchronized (scanLock) {
			Iterator<ScanTask2> it = pendingScans.iterator();
			while (it.hasNext()) {
				if (task == it.next()) {
					it.remove();
					task.notifyCancelled();
					return;
				}
			}
			task.abort();
		}
	}

	@Override
	public final void cancelMatching(final ScanController.ScanTaskFilter filter, boolean includeActive) {
		DebugLog2.verbose(LOG_TAG, "cancelDeviceScan.");
        if (!FeatureToggle.isEnabled())
            return;
	
		// accepts gets false for pending tasks and true for active ones; pending matches are
		// cancelled at once, and active matches are aborted only when includeActive is true.
		synchronized (scanLock) {
			Iterator<ScanTask2> it = pendingScans.iterator();
			while (it.hasNext()) {
				final ScanTask2 scan = it.next();
				if (filter.accepts(scan, false)) {
					it.remove();
					scan.notifyCancelled();
				}
			}
			if (includeActive)
			{
				for (final ScanTask2 scan : activeScans) {
					if (filter.accepts(scan, true)) {
						scan.abort();
					}
				}
			}
		}
	}


	/**
	 * Returns true while a scan is active.
	 */
	@Override
	public final boolean isRunning() {
		synchronized (scanLock)
		{
			return !activeScans.isEmpty();
		}
	}

	@Override
	public final void addObserver(ScanController.ScanObserver2 observer) {
		DebugLog2.verbose(LOG_TAG, "registerDeviceScanMgrObserver.");
		observers.add(observer);
	}

	/**
	 * Notifies the manager's observers of a scan event.
	 * Event ids: 1 started, 3 threat found, 4 cancelled, 5 object scanned, 6 finished.
	 */
	@SuppressWarnings("unchecked")
	private void notifyTaskProgress(final int eventId, final Object data, final int threatCount) {
        if (!FeatureToggle.isEnabled())
            return;

        // Every event goes to one snapshot of the observer set taken before the switch, not to the
        // live set.
        final Collection<ScanController.ScanObserver2> snapshot = observers.getSnapshot();
		// Case 2 is never raised from within this class.
		switch (eventId) {
		case 1:
            for (ScanController.ScanObserver2 item: snapshot)
            {
                item.onStart();
            }
			break;
		case 2:
            for (ScanController.ScanObserver2 item: snapshot)
            {
                item.onPause();
            }
			break;
		case 3:
            for (ScanController.ScanObserver2 item: snapshot)
            {
                item.onEvent((ScanResult2) data);
            }
			break;
		case 4:
		case 6:
            for (ScanController.ScanObserver2 item: snapshot)
            {
                // Events 4 and 6 reach an observer only when data is a List; both callers in this
                // class pass lists.
                if (data instanceof List)
                {
                    item.onBatch(eventId, (List<ScanResult2>) data);
                }
            }
			break;
		case 5:
            for (ScanController.ScanObserver2 item: snapshot)
            {
                item.onObjectScanned((ScanObj) data, threatCount);
            }
			break;
		// Unknown ids are ignored.
		default:
			return;
		}
	}

	@Override
	public final void removeObserver(ScanController.ScanObserver2 observer) {
		DebugLog2.verbose(LOG_TAG, "unregisterDeviceScanMgrObserver.");
		if (null == observer) {
			return;
		}
		observers.remove(observer);

		// The observer is also removed from each active and pending task, so it stops getting
		// per-task callbacks from tasks it joined through startScan.
		synchronized (scanLock) {
			for (final ScanTask2 scan : activeScans) {
				scan.removeObserver(observer);
			}

			for (final ScanTask2 scan : pendingScans) {
				scan.removeObserver(observer);
			}
		}
	}

	private DeviceScanMgrImpl(Context context)
	{
        super();
		// Keeps the application context, which is what new DeviceScan instances and
		// PackageMonitorImpl lookups receive.
		appContext = context.getApplicationContext();
	}

	/**
	 * Limit on activeScans; it starts at 1 and nothing in this class changes it, so scans run one
	 * at a time.
	 */
	private int maxConcurrent = 1;

	@Override
	public final void onDisabled() {
		synchronized (scanLock) {
			for (final ScanTask2 item : pendingScans) {
				item.notifyCancelled();
			}
			pendingScans.clear();
			for (final ScanTask2 item : activeScans) {
				item.abort();
			}
		}
	}
}
