/*
 * Provides the Wi-Fi security service. On-demand scans run WifiScanTaskImpl instances on a shared
 * thread pool executor. Real-time scanning registers a broadcast receiver for Wi-Fi and location
 * changes and switches the ARP and neighbor monitors on. Each submitted task gets a cancel
 * listener, so stopScan on the task also removes it from the executor queue. enableRealTimeScan
 * and disableRealTimeScan are synchronized and share mListener, which is non-null only while a
 * receiver is registered.
 */
package com.zenrivio.sdk.wifi.impl;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.zenrivio.android.collections.ThreadHelper;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.sdk.wifi.ScanObserver;
import com.zenrivio.sdk.wifi.ScanStrategy;
import com.zenrivio.sdk.wifi.WifiScanTask;
import com.zenrivio.sdk.wifi.WifiSecurityManager;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.impl.monitor.ArpTableMonitor;
import com.zenrivio.sdk.wifi.impl.monitor.NeighborSpoofingMonitor;
import com.zenrivio.sdk.wifi.realtime.WifiStateChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This class scans specified list of {@link ScanObject} for security risk with
 * specified {@link ScanStrategy}.
 *
 */
public final class WifiSecurityScanImpl extends GenericDelegable2 implements
		WifiSecurityManager {

	private static String TAG = "WifiSecurityScanImpl";
	/**
	 * Passed with TAG to ThreadHelper.createExecutor in the constructor; the resulting executor is
	 * shared by every scan this instance starts.
	 */
	private static final int QUERY_THREAD_POOL_SIZE = 2;

	private WifiScanTaskImpl.TaskCancelListener mTaskCancelListener = new WifiScanTaskImpl.TaskCancelListener() {
		@Override
		public void onTaskCanceled(WifiScanTaskImpl task) {
			if (task != null) {
				// ThreadPoolExecutor.remove only drops a task that is still waiting in the queue;
				// a task that is already running sees status 4 itself and stops.
				mExecutor.remove(task); // Remove from queue
			}
		}
	};

	private Context mContext = null;
	private WifiStateChangeListener mListener = null;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public WifiSecurityScanImpl(Context context) {
		super(context);

		/** create thread pool ASAP **/
		mContext = context.getApplicationContext();
		mExecutor = ThreadHelper.createExecutor(QUERY_THREAD_POOL_SIZE, TAG);
	}

	@Override
	public final String getName() {
		return "mfe.wifi";
	}

	@Override
	public final WifiScanTask scan(ScanObject obj,
	                               ScanStrategy strategy, ScanObserver observer)
			throws IllegalArgumentException {
		if (obj == null) {
			return null;
		}

		List<ScanObject> list = new ArrayList<ScanObject>();
		list.add(obj);
		return scan(list, strategy, observer);
	}

	@Override
	public final WifiScanTask scan(Collection<ScanObject> objs,
	                               ScanStrategy strategy, ScanObserver observer)
			throws IllegalArgumentException {

		// Null or empty input starts nothing and returns null instead of a task, so callers must
		// check the result.
		if (objs == null || objs.size() == 0) {
			return null;
		}

		WifiScanTaskImpl task = new WifiScanTaskImpl(mContext, objs, strategy,
				observer);
		// The listener is set before execute, so a stopScan issued right after scan can already
		// pull the task from the queue.
		task.setOnTaskCancelListener(mTaskCancelListener);
		mExecutor.execute(task);

		return task;
	}

	@Override
	public final synchronized void enableRealTimeScan(ScanStrategy strategy,
			ScanObserver observer) {
		// Unregistering the previous receiver first stops repeated calls from leaving two
		// receivers active.
		if (mListener != null) {
			mContext.unregisterReceiver(mListener);
		}
		mListener = new WifiStateChangeListener(strategy, observer);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
		// android.os.Build.VERSION_CODES.O_MR1 is defined with 27
		if (Build.VERSION.SDK_INT >= 27) {
			filter.addAction("android.location.PROVIDERS_CHANGED");
			filter.addAction("android.net.wifi.SCAN_RESULTS");
		}
		// android.os.Build.VERSION_CODES.O is defined with 26
		if (Build.VERSION.SDK_INT >= 26) {
			filter.addAction("com.zenrivio.permission.ACCESS_FINE_LOCATION_GRANTED");
		}
		mContext.registerReceiver(mListener, filter);

		// Enable ARP monitor for ARP cache poisoning detection
		ArpTableMonitor.getInstance(mContext).setMonitorEnabled(true);

		// Enable Neighbor monitor for Neighbor spoofing detection
		NeighborSpoofingMonitor.getInstance(mContext).setMonitorEnabled(true);
	}

	@Override
	public final void enableRealTimeScanService(ScanStrategy strategy, ScanObserver observer,
			int notificationId, Notification notification) {
		// The notification id and Notification are not used; this behaves exactly like
		// enableRealTimeScan.
		enableRealTimeScan(strategy, observer);
	}

	@Override
	public final void disableRealTimeScanService() {
		disableRealTimeScan();
	}

	@Override
	public final synchronized void disableRealTimeScan() {
		if (mListener != null) {
			mContext.unregisterReceiver(mListener);
		}
		ArpTableMonitor.getInstance(mContext).setMonitorEnabled(false);
		NeighborSpoofingMonitor.getInstance(mContext).setMonitorEnabled(false);
		// Clearing the field makes a later enable or disable skip unregisterReceiver, which throws
		// IllegalArgumentException for a receiver that is not registered.
		mListener = null;
	}

	private ThreadPoolExecutor mExecutor;
}
