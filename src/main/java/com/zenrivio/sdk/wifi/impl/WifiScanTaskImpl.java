package com.zenrivio.sdk.wifi.impl;

import android.content.Context;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.ScanObserver;
import com.zenrivio.sdk.wifi.ScanStrategy;
import com.zenrivio.sdk.wifi.WifiScanState;
import com.zenrivio.sdk.wifi.WifiScanTask;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.impl.result.WifiReputationImpl;
import com.zenrivio.sdk.wifi.impl.scanner.ArpScanner;
import com.zenrivio.sdk.wifi.impl.scanner.KarmaScanner;
import com.zenrivio.sdk.wifi.impl.scanner.NeighborSpoofingScanner;
import com.zenrivio.sdk.wifi.impl.scanner.OpenWifiScanner;
import com.zenrivio.sdk.wifi.impl.scanner.SSLStripScanner;
import com.zenrivio.sdk.wifi.impl.scanner.Scanner;
import com.zenrivio.sdk.wifi.result.WifiRisk;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This class performs Wi-Fi security scan on Wi-Fi objects. The events are
 * dispatched using reference to a ScanObserver.
 */
public class WifiScanTaskImpl implements WifiScanTask, Runnable {

	private static final String TAG = "WifiScanTaskImpl";

	/**
	 * Listener to notify when caller calls stop.
	 *
	 */
	public interface TaskCancelListener {
		/**
		 * This method will be called when caller calls stop to stop scanning.
		 *
		 * @param task
		 *            - reference to the WifiScanTask which is being canceled.
		 */
		public void onTaskCanceled(WifiScanTaskImpl task);
	}

	// Current state of scan
	private WifiScanStateImpl mScanState = new WifiScanStateImpl();

	private ScanObserver mObserver = null;
	private ScanStrategy mStrategy = null;
	private Context mContext = null;
	/**
	 * A copy of the caller's collection, so clearing or removing here leaves the caller's
	 * collection unchanged.
	 */
	private ArraySet<ScanObject> mAllObjs = null; // objects set by user
	private List<Scanner> mScanners = new LinkedList<Scanner>();
	private ScanCB mScanCB = new ScanCB();
	private TaskCancelListener mTaskCancelListener;

	// Key is ObjectID of ScanObject, value is a List which contains the names of its pending scanners. To
	// make WifiScanTaskImpl thread-safe, we must lock it before we change it.
	private HashMap<String, ArrayList<String>> mScanTable = new HashMap<String, ArrayList<String>>();
	/**
	 * Guards mScanTable only; the per-object lists inside are changed outside this lock in
	 * finished().
	 */
	private Object SYNC_TABLE = new Object();

	// Key is ObjectID of ScanObject, value is its scanner result. To
	// make WifiScanTaskImpl thread-safe, we must lock it before we change it.
	private HashMap<String, WifiReputationImpl> mScanResult = new HashMap<String, WifiReputationImpl>();
	/**
	 * Guards mScanResult.
	 */
	private Object SYNC_RESULT = new Object();

	public WifiScanTaskImpl(Context context, Collection<ScanObject> objs, ScanStrategy strategy, ScanObserver observer) {
		// user call WifiSecurityScanImpl.scan, we will create scanners and
		// init scanners for each object.
		init(context, objs, strategy, observer);

		// The open-Wi-Fi scanner is always added; the others only when enabled in the
		// configuration.
		OpenWifiScanner scanner = new OpenWifiScanner(mContext);
		// Every scanner reports to the same callback, which counts down that object's pending
		// scanners.
		scanner.setScanCB(mScanCB);
		mScanners.add(scanner);

		if (WifiConfigUtil.getInstance(mContext).isARPDetectionEnabled()) {
			ArpScanner arpScanner = new ArpScanner(mContext);
			arpScanner.setScanCB(mScanCB);
			mScanners.add(arpScanner);
		}

		if (WifiConfigUtil.getInstance(mContext).isNeighborSpoofingDetectionEnabled()) {
			NeighborSpoofingScanner nsScanner = new NeighborSpoofingScanner(mContext);
			nsScanner.setScanCB(mScanCB);
			mScanners.add(nsScanner);
		}

		if (WifiConfigUtil.getInstance(mContext).isSSLStripDetectionEnabled()) {
			SSLStripScanner sslStripScanner = new SSLStripScanner(mContext);
			sslStripScanner.setScanCB(mScanCB);
			mScanners.add(sslStripScanner);
		}

		if (WifiConfigUtil.getInstance(mContext).isKarmaDetectionEnabled()) {
			KarmaScanner karmaScanner = new KarmaScanner(mContext);
			karmaScanner.setScanCB(mScanCB);
			mScanners.add(karmaScanner);
		}
	}

	/**
	 * Creates a WifiScanTaskImpl that scans with the given scanners.
	 *
	 * @param context
	 * @param scanners
	 * @param objs
	 * @param strategy
	 * @param observer
	 */
	public WifiScanTaskImpl(Context context, List<Scanner> scanners, Collection<ScanObject> objs,
	                        ScanStrategy strategy, ScanObserver observer) {
		init(context, objs, strategy, observer);
		if (scanners == null) {
			return;
		}
		// Null entries are dropped, and each scanner is added before its callback is set.
		for (Scanner scanner : scanners) {
			if (scanner != null) {
				mScanners.add(scanner);
				scanner.setScanCB(mScanCB);
			}
		}
	}

	private void init(Context context, Collection<ScanObject> objs,
	                  ScanStrategy strategy, ScanObserver observer) {
		mContext = context;
		mObserver = observer;
		// The default strategy returns 1 for every object, so each is scanned by all scanners.
		if (strategy == null) {
			// default strategy: scan every object with all scanners
			mStrategy = new ScanStrategy() {
				@Override
				public int getTechnology(ScanObject obj) {
					return 1;
				}
			};
		} else {
			mStrategy = strategy;
		}

		if (objs != null) {
			mAllObjs = new ArraySet<ScanObject>();
			for (ScanObject obj : objs) {
				mAllObjs.add(obj);
			}
		} else {
			// An empty set avoids null checks later, though a task with no objects never reaches
			// completion through finished().
			mAllObjs = new ArraySet<ScanObject>();
		}

		// initialize mScanState
		initScanState();
	}

	/**
	 * Sets listener to notify when caller calls stop.
	 *
	 * @param listener
	 *            - {@link TaskCancelListener} instance.
	 */
	public void setOnTaskCancelListener(TaskCancelListener listener) {
		mTaskCancelListener = listener;
	}

	@Override
	public WifiScanState getState() {
		return mScanState;
	}

	/**
	 * Statuses used: 0 finished, 1 created, 2 running, 4 cancelled, 5 stopped.
	 */
	@Override
	public void stopScan() {
		// The check and the change share one lock, so a finished scan is never marked cancelled.
		synchronized (mScanState) {
			// 0: finished, 5: already stopped; 4: cancelled
			if (mScanState.getStatus() == 0
					|| mScanState.getStatus() == 5) {
				return;
			} else {
				mScanState.setStatus(4);
			}
		}
		if (mTaskCancelListener != null) { // notify manager.
			// Called outside the lock, so the listener may take its own locks without holding
			// mScanState.
			mTaskCancelListener.onTaskCanceled(this);
		}
		// Empties the object set so run() and finished() see no pending work.
		mAllObjs.clear();
	}

	/**
	 * Scanner will scan Object from top to bottom in mScanners in current
	 * implementation so this function is used to create the scanner list for each object we want to
	 * scan.
	 * Objects whose technology is 0 are removed and not scanned.
	 */
	private void prepareScanObjects() {
		// Iterates over a snapshot because objects with technology 0 are removed from the set
		// during the loop.
		Collection<ScanObject> snapshot = mAllObjs.getSnapshot();
		for (ScanObject obj : snapshot) {
			int scanType = mStrategy.getTechnology(obj);
			// Any value other than 0 or 1 leaves the object in the set with no scan table entry,
			// so it is never scanned and the scan does not complete.
			switch (scanType) {
				case 1:
					synchronized (SYNC_TABLE) {
						// add object and all its scanner to a scan table. If a scanner scans this object done,
						// it will remove itself from the object scanner array. When array is empty, we consider it scanned done.
						ArrayList<String> scannerList = new ArrayList<String>();
						for (Scanner scanner : mScanners) {
							scannerList.add(scanner.getScannerName());
						}
						// Objects with the same ID share one entry; the later one replaces the
						// earlier.
						mScanTable.put(obj.getID(), scannerList);
					}
					break;
				case 0:
					// Such objects are dropped, so leftObjects in finished() counts only objects
					// being scanned.
					mAllObjs.remove(obj);
					break;
			}
		}
	}

	@Override
	public void run() {
		/** notify caller that we will begin scan **/
		if (mObserver != null) {
			// onStart is sent before the cancel check, so even a cancelled task reports start and
			// then completion.
			mObserver.onStart();
		}

		/** check scan cancel **/
		boolean scanCancelled = false;
		synchronized (mScanState) {
			if (mScanState.getStatus() == 4) {
				scanCancelled = true;
			} else {
				// Marked running only when not cancelled, under the same lock as stopScan.
				mScanState.setStatus(2);
			}
		}

		if (scanCancelled) {
			if (mObserver != null) {
				mObserver.onComplete();
			}
			return;
		}

		prepareScanObjects();

		if (mAllObjs.size() <= 0) { // nothing to scan, so the scan is finished
			synchronized (mScanState) {
				mScanState.setStatus(0);
			}
			if (mObserver != null) {
				mObserver.onComplete();
			}
			return;
		}

		// A new snapshot, taken after objects with technology 0 were removed.
		Collection<ScanObject> snapshot = mAllObjs.getSnapshot();
		for (ScanObject obj : snapshot) {
			// Check each scanner to see whether this obj is just for this scanner
			synchronized (mScanState) { // scanCancelled check again.
				if (mScanState.getStatus() == 4) {
					scanCancelled = true;
				}
			}

			if (scanCancelled) {
				synchronized (SYNC_TABLE) {
					// Cleared so late callbacks find no entry and return early.
					mScanTable.clear();
				}
				return;
			}

			// Scanners run in list order; scan() may report finished() at once, which removes its
			// name from this list.
			for (Scanner scanner : mScanners) {
				// scanners will notice task if current scanner scan this object done (no matter positive or negative)
				ArrayList<String> list;
				synchronized (SYNC_TABLE) {
					// Fetched for each scanner because a scanner finishing may change the list.
					list = mScanTable.get(obj.getID());
				}
				if (list != null) {
					if (list.contains(scanner.getScannerName())) {
						scanner.scan(obj);
					}
				}
			}
		}
	}

	/**
	 * This method initializes the security scan state.
	 */
	private void initScanState() {
		mScanState.setStatus(1);
		mScanState.setStartTime(System.currentTimeMillis());
	}

	class ScanCB implements Scanner.ScanCB {

		private ScanCB() {
		}

		@Override
		public void scanning(Scanner scanner, ScanObject obj) {
			DebugLog2.verbose(TAG, "Scanning...");
		}

		@Override
		public void report(Scanner scanner, ScanObject obj) {
		}

		@Override
		public void finished(Scanner scanner, ScanObject obj, WifiRisk risk) {
			DebugLog2.verbose(TAG, "finished");
			// Null arguments are ignored, so such a report leaves the object pending.
			if (scanner == null || obj == null) {
				return;
			}

			ArrayList<String> scannerList;
			synchronized (SYNC_TABLE) {
				scannerList = mScanTable.get(obj.getID());
				if (scannerList == null) {
					return;
				}
			}
			// This scanner is done with the object
			scannerList.remove(scanner.getScannerName());
			int leftScans = scannerList.size();

			if (DebugLog2.isLoggable(TAG, 3)) {
				DebugLog2.verbose(TAG,
						"left scanner result is " + leftScans + "\n" + obj.getID() + "; " + scanner.getScannerName());
			}

			WifiReputationImpl result = null;

			// For each obj, there is a result object
			synchronized (SYNC_RESULT) {
				result = mScanResult.get(obj.getID());
				if (result == null) {
					result = new WifiReputationImpl(obj);
				}
				// A null risk means this scanner found nothing; the object still counts as
				// scanned.
				if (risk != null) {
					result.addRisk(risk);
				}
				mScanResult.put(obj.getID(), result);
			}

			/**
			 * check scan cancel
			 */
			boolean scanCancelled = false;
			synchronized (mScanState) { // scanCancelled check again.
				if (mScanState.getStatus() == 4) {
					scanCancelled = true;
				}
			}

			if (scanCancelled) { // notify caller and return;
				if (mObserver != null) {
					// May be called once for each late scanner callback after cancellation.
					mObserver.onComplete();
				}
				return;
			}

			int leftObjects = mAllObjs.size();

			// For example with 3 scanners, leftScans goes 2, 1, 0 and only the last report sends
			// onScanned.
			if (leftScans <= 0) {
				// all scanners finished this object, so report it and remove it
				if (mObserver != null) {
					mObserver.onScanned(result);
				}
				// obj has been scanned
				mAllObjs.remove(obj);
				leftObjects = mAllObjs.size();
				if (DebugLog2.isLoggable(TAG, 3)) {
					DebugLog2.verbose(TAG, "leftObjects is " + leftObjects);
				}
			}
			// Reached only when the set empties; the object that empties it reports completion.
			if (leftObjects <= 0) { // finished
				synchronized (mScanState) {
					mScanState.setStatus(0);
				} // close lock ASAP

				if (mObserver != null) {
					mObserver.onComplete();
				}
			}
		}
	}
}
