package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.zenrivio.android.network.NetworkManager;
import com.zenrivio.android.network.NetworkManagerDelegate;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.impl.PendingScanStore.PendingScanEntry;
import com.zenrivio.dsf.threat.ThreatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Management of the pending scans
 */
public final class PendingScanManager {
	/**
	 * Memory cache of the pending entries
	 */
	final HashMap<String, PendingScanEntry> entries;
	/**
	 * Flag to indicate if this object is in action
	 */
	volatile boolean running = false;
	/**
	 * Application context
	 */
	private final Context context;
	/**
	 * Persistent store behind the entries map. Only keys listed in pendingKeys are written back to
	 * it, by flushPending.
	 */
	private final PendingScanStore cacheStore;
	/**
	 * Flag to indicate if the network connection is available
	 */
	volatile boolean networkConnected;
	/**
	 * Keys of the updated records
	 */
	final HashSet<String> pendingKeys = new HashSet<String>();
	/**
	 * Scan result listener
	 */
	private final ScanResultListener scanResultListener = new ScanResultListener();
	/**
	 * Network observer
	 */
	private final NetworkChangeListener networkListener = new NetworkChangeListener();
	/**
	 * Singleton instance
	 */
	private static PendingScanManager instance;

	/**
	 * Gets instance of the manager
	 * @param ctx - application context
	 * @return singleton
	 */
	public static synchronized PendingScanManager getInstance(Context ctx) {
		// The first context passed in is kept for the life of the process. Contexts passed on
		// later calls are ignored.
		if (instance == null) {
			instance = new PendingScanManager(ctx);
		}
		return instance;
	}

	/**
	 * Constructor
	 * @param ctx - application context
	 */
	private PendingScanManager(Context ctx) {
		context = ctx;
		cacheStore = PendingScanStore.getInstance(ctx);
		entries = new HashMap<String, PendingScanEntry>();
	}

	/**
	 * Start watching the network status and pending entries
	 */
	public synchronized void start() {
		running = true;
		//copy to entries
		synchronized (entries) {
			// The store is the source of truth on start. Entries are keyed by package name, so if
			// two records share a package, the one loaded last wins.
			entries.clear();
			List<PendingScanEntry> storedEntries = cacheStore.loadPending();
			for (PendingScanEntry record : storedEntries) {
				entries.put(record.packageName, record);
			}
		}
		//check connectivity
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// A null active network counts as disconnected.
		networkConnected = (info != null && info.isConnected());
		//start watching network change
		NetworkManagerDelegate delegate = new NetworkManagerDelegate(context);
		// Once registered, onAvailable may start scanning the entries loaded above.
		delegate.registerNetworkObserver(NetworkManager.Constraint.Any, networkListener);
	}

	/**
	 * Stop watching network status and flush the pending changes
	 */
	public synchronized void stop() {
		running = false;
		// Flush runs before the observer is removed, so keys changed while running are persisted.
		flushPending();
		NetworkManagerDelegate delegate = new NetworkManagerDelegate(context);
		delegate.unregisterNetworkObserver(networkListener);
	}

	/**
	 * Flush the changes to the cache store
	 */
	void flushPending() {
		// The entries lock also guards pendingKeys. Both are only touched while holding it.
		synchronized (entries) {
			if (!pendingKeys.isEmpty()) {
				ArrayList<PendingScanEntry> changedEntries = new ArrayList<PendingScanEntry>();
				for (String key : pendingKeys) {
					PendingScanEntry newEntry = entries.get(key);
					changedEntries.add(newEntry);
				}
				// Keys are cleared before saving, so only entries changed since the last flush are
				// written.
				pendingKeys.clear();
				cacheStore.savePending(changedEntries);
			}
		}
	}

	/**
	 * Dispatch given set of scanner IDs and scan type do the scan
	 * @param pEntries - pending to scan entries that shares the same scanner IDs and scan type
	 */
	private void dispatchEntries(List<PendingScanEntry> pEntries) {
		// One scanner serves the whole group. It is configured from the first entry alone, because
		// every entry in pEntries shares the same scanners value and scan type. For example,
		// scanners 1 gives local off and cave off, and scanners 9 gives local on and cave on.
		McsObjectScanner scanner = null;
		for (PendingScanEntry entry : pEntries) {
			boolean needInit = false;
			if (scanner == null) {
				needInit = true;
				scanner = new McsObjectScanner(context);
				//local scan unless the scanners value is 1, cave scan when bit 8 is set
				scanner.localScan = (entry.scanners != 1);
				scanner.cloudScan = true;
				scanner.caveScan = ((entry.scanners & 8) == 8);
				scanner.setListener(scanResultListener);
				scanner.scanFlags = entry.scanType; 
			}
			//scan the package
			AppScanObj appObj = new AppScanObj(context, entry.packageName);
			if (needInit) {
				// The scanner is started once, before the first package is processed. Later
				// entries are fed into the same running scanner.
				scanner.execute();
			}
			scanner.process(appObj);
		}
		if (scanner != null) {
			// An empty list never creates a scanner, so there is nothing to reset.
			scanner.reset();
		}
	}

	/**
	 * Listener that saves the found threats
	 */
	static final class ScanResultListener implements ScanTask2.ScanTaskListener {
		@Override
		public void onProgress(ScanTask2 task, ScanObj scanObj, String file, long progress) {
			//ignored
		}
		@Override
		public void onFinish() {
			//ignored
		}
		@Override
		public void onError(ScanTask2 task, ScanObj scanObj, String exception) {
			//ignored
		}
		@Override
		public void onResult(ScanTask2 task, ScanObj scanObj, ScanResult2 result, boolean threatFound) {
			// Results without at least one threat are dropped.
			if (!threatFound || result == null || result.threats == null || result.threats.length == 0) {
				return;
			}
			// Only the first threat of a result is recorded.
			Threat threat = result.threats[0];
			ThreatManager tm = ThreatManager.getInstance();
			// A threat the ThreatManager reports as vanished is not added again.
			if (tm.checkVanished(threat)) {
				return;
			}
			tm.addThreat(threat, false);
		} 
	}

	/**
	 * The listener that monitor the network change and perform scan action
	 */
	final class NetworkChangeListener implements NetworkManager.NetworkObserver {
		@Override
		public void onAvailable() {
			networkConnected = true;
			// An empty map returns here without starting a thread.
			synchronized (entries) {
				if (entries.isEmpty()) {
					return;
				}
				//perform the actions in async mode
				new Thread() {
					public void run() {
						//do the scan in batch
						HashMap<Pair<Integer, Integer>, ArrayList<PendingScanEntry>> groups = 
								new HashMap<Pair<Integer, Integer>, ArrayList<PendingScanEntry>>();
						// Grouping and clearing happen under one lock. Entries added after this
						// point stay in the map for the next onAvailable.
						synchronized (entries) {
							//group entries by scanners and scan type
							ArrayList<PendingScanEntry> list;
							Pair<Integer, Integer> pair;
							for (PendingScanEntry entry : entries.values()) {
								// Pair compares by value, so entries with equal scanners and scan
								// type land in the same group.
								pair = new Pair<Integer, Integer>(entry.scanners, entry.scanType);
								list = groups.get(pair);
								if (list == null) {
									list = new ArrayList<PendingScanEntry>();
									groups.put(pair, list);
								}
								list.add(entry);
							}
							//clear entries
							entries.clear();
							pendingKeys.clear();
							//clear the records from the store
							cacheStore.clearPending();
						}//end synchronized (entries)
						//do dispatch
						for (ArrayList<PendingScanEntry> plist : groups.values()) {
							// Dispatch runs outside the lock, so long scans never block updates to
							// entries.
							dispatchEntries(plist);
						}
					}
				}.start();
			}
		}

		@Override
		public void onLost() {
			networkConnected = false;
		}
	}
}
