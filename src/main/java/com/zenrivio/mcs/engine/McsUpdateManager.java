package com.zenrivio.mcs.engine;

import android.util.Log;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsUpdate;

import java.util.concurrent.atomic.AtomicBoolean;

public final class McsUpdateManager {

	/** The running. */
	private final AtomicBoolean running = new AtomicBoolean(false);

	/** The cancel requested. */
	private final AtomicBoolean cancelRequested = new AtomicBoolean(false);

	public final CollectionSet<UpdateListener> updateListeners = new ArraySet<UpdateListener>();

	public boolean includeFlag = false;

	private McsParameter[] updateParams;

	private McsEnv.McsProxy updateProxy;

	private String pegName;

	private int lastStatus = 0;

	private int lastProgress = 0;
	/** The status listener. */
	private final McsUpdate.UpdateListener statusListener = new McsUpdate.UpdateListener() {
		@Override
		public boolean updateStatus(final McsUpdate.Status status) {
			boolean result = true;
			if (status != null) {
				// Only progress code 5 records counts and can cancel. All statuses, including 5,
				// still go to onStatus.
				if (status.progress == 5) {
					result = reportProgress(status.flags, status.total);
				}
				for (final UpdateListener listener : updateListeners.getSnapshot()) {
					listener.onStatus(status);
				}
			}
			return result;
		}
	};

	/**
	 * The McsScanEngine instance
	 */
	public final McsScanEngine scanEngine;

	/**
	 * The McsUpdateManager instance
	 */
	private static McsUpdateManager instance;

	/**
	 * Instantiates a new mcs update manager.
	 */
	private McsUpdateManager() {
		this.scanEngine = McsScanEngine.getInstance();
	}
	
	/**
	 * This function starts update load from file
	 *
	 * @param path
	 *            The latest file from signature delta location.
	 */
	public synchronized void updateFromFile(final String path) {
		
		if (DebugLog2.isLoggable("McsEngineUpdate", Log.DEBUG)) {
			DebugLog2.verbose("McsEngineUpdate", "updateFromFile path is " + path);
		}
		// Only the flag is checked here. The synchronized method plus startUpdate setting it
		// before the thread starts keeps a second request from overlapping.
		if (running.get()) {
			return;
		}

		updateParams = new McsParameter[1];
		updateParams[0] = new McsParameter(7, path);
		startUpdate();
	}

	/**
	 * Update from url.
	 *
	 * @param pegNumber
	 *            the peg number
	 * @param uvUrl
	 *            the uv url
	 * @param mlUrl
	 *            the ml url
	 * @param mcsUrl
	 *            the mcs url, may be null
	 * @param updateProxy
	 *            the update proxy
	 */
	public synchronized void updateFromUrl(final String pegNumber, final String uvUrl,
			final String mlUrl, final String mcsUrl, final McsEnv.McsProxy updateProxy) {

		if (DebugLog2.isLoggable("McsEngineUpdate", Log.DEBUG)) {
			DebugLog2.verbose("McsEngineUpdate", String.format("updateFromURL PEG %s uvUrl %s mlUrl %s mcsUrl %s",
							pegNumber, uvUrl, mlUrl, mcsUrl));
		}

		if (running.get()) {
			return;
		}

		pegName = pegNumber;

		// Parameters are the two URLs and the include flag, plus the mcs URL when it is given. The
		// array size must match.
		int count = 3;
		if (mcsUrl != null) {
			count++;
		}
		updateParams = new McsParameter[count];

		int cntr = 0;

		// uvUrl and mlUrl
		int val = includeFlag ? 1 : 0;
		updateParams[cntr++] = new McsParameter(9, uvUrl);
		updateParams[cntr++] = new McsParameter(10, mlUrl);
		updateParams[cntr++] = new McsParameter(13, val);

		if (mcsUrl != null) {
			updateParams[cntr++] = new McsParameter(8, mcsUrl);
			
		}
		// updateFromFile leaves pegName and updateProxy unchanged, so a file update reuses values
		// from the last URL update.
		this.updateProxy = updateProxy;

		startUpdate();

	}

	/**
	 * Records the progress and passes it to the listeners.
	 *
	 * @return false if the update should be cancelled
	 */
	private boolean reportProgress(int flags, int total) {
		lastStatus = flags;
		lastProgress = total;
		// Once cancelled, the request stays cancelled for the rest of this run. Listeners are no
		// longer asked.
		if (cancelRequested.get())
			return false;
		for (final UpdateListener listener : updateListeners.getSnapshot()) {
			listener.onProgress(flags, total);
			// The first listener that asks to cancel stops the loop. Later listeners get no
			// progress for this tick.
			if (listener.shouldCancel()) {
				cancelRequested.set(true);
				return false;
			}
		}
		return true;
	}

	/**
	 * Start update.
	 */
	private void startUpdate() {
		// running is set before the thread starts, so a second request made right away is ignored.
		// cancelRequested is cleared so an earlier run's cancel cannot carry over.
		running.set(true);
		cancelRequested.set(false);
		new Thread() {
			@Override
			public void run() {

				for (final UpdateListener listener : updateListeners.getSnapshot()) {
					listener.onStart();
				}

				McsUpdate.UpdateResult2 results = null;
				McsUpdate updater = null;
				boolean succeeded = false;
				boolean updated = false;

				try {
					scanEngine.setPegNumber(pegName);
					updater = scanEngine.createUpdater(statusListener, updateProxy);

					results = (McsUpdate.UpdateResult2) updater.exec(updateParams);

					if (results != null) {
						final McsUpdate.ScannerResult scanResults[] = results.results;
						for (int i = 0, len = scanResults.length; i < len; i++) {							
							final McsUpdate.ScannerResult res = scanResults[i];
							// Any scanner with a non-empty version that differs from its name
							// marks the run as updated.
							if (!res.version.isEmpty() && !res.version.equals(res.name)) {
								// Updated Available
								updated = true;
							}
							
							// A single scanner with scanTime 0 is enough to report success.
							if(res.scanTime==0) {
								succeeded = true;
							}
						}
					}
					scanEngine.refreshInfo();
				} catch (final Exception e) {
					if (DebugLog2.isLoggable("McsEngineUpdate", Log.ERROR)) {
						DebugLog2.warning("McsEngineUpdate", "onFinished exception:"
								+ e);
						if (e instanceof McsException) {
							DebugLog2.warning("McsEngineUpdate", "onFinished error code:"
									+ ((McsException) e).mError);
						}
					}
				} finally {
					// closeUpdater runs even when createUpdater threw, so it may receive null.
					scanEngine.closeUpdater(updater);
					
				}

				DebugLog2.verbose("McsEngineUpdate", "onFinished succeeded is " + succeeded);

				final boolean cancelled = cancelRequested.get();
				lastStatus = 0;
				lastProgress = 0;
				// running is cleared before onFinished, so a listener can start the next update
				// from that callback. The clearScanRecords that follows may then overlap it.
				running.set(false);

				// ensure that listeners have a chance to react before clearing
				for (final UpdateListener listener : updateListeners.getSnapshot()) {
					listener.onFinished(succeeded, cancelled, updated, results);
				}

				if(updated) {
					// clear the scan records at the end of the update
					scanEngine.clearScanRecords();
				}
				
			}
		}.start();

		DebugLog2.debug("McsEngineUpdate", "update request kicked");
	}

	/**
	 * Gets the single instance of McsUpdateManager.
	 *
	 * @return single instance of McsUpdateManager
	 */
	public synchronized static McsUpdateManager getInstance() {
		// The method is synchronized, so concurrent first calls build only one instance.
		if (instance == null) {
			instance = new McsUpdateManager();
		}
		return instance;
	}

	/**
	 * Listener for the progress and result of an update.
	 * 
	 */
	public interface UpdateListener {

		/**
		 * Should return <code>true</code> if the update should be canceled.
		 *
		 * @return true, if successful
		 */
		boolean shouldCancel();

		/**
		 * This method is called once the update has been started.
		 */
		void onStart();

		/**
		 * This method is called to update the progress of the update.
		 *
		 * @param itemCount
		 *            the item count
		 * @param totalCount
		 *            the total count
		 */
		void onProgress(int itemCount, int totalCount);

		/**
		 * This method is called to indicate a status code.
		 *
		 * @param status
		 *            the status
		 */
		void onStatus(McsUpdate.Status status);

		/**
		 * This method is called when the update has completed.
		 *
		 * @param succeeded
		 *            the succeeded
		 * @param cancelled
		 *            the cancelled
		 * @param updated
		 *            the updated
		 * @param results
		 *            the results
		 */
		void onFinished(boolean succeeded, boolean cancelled, boolean updated, McsUpdate.UpdateResult2 results);
	}
}
