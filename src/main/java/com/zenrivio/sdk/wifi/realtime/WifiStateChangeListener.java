package com.zenrivio.sdk.wifi.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.ScanObserver;
import com.zenrivio.sdk.wifi.ScanStrategy;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.impl.WifiScanTaskImpl;
import com.zenrivio.sdk.wifi.impl.Utils.IDUtils;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.monitor.ArpTableMonitor;
import com.zenrivio.sdk.wifi.impl.monitor.MonitorCB;
import com.zenrivio.sdk.wifi.impl.monitor.NeighborSpoofingMonitor;
import com.zenrivio.sdk.wifi.impl.result.WifiReputationImpl;
import com.zenrivio.sdk.wifi.result.WifiRisk;
import com.zenrivio.sdk.wifi.settings.WifiNetworkScanUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Real-time scan: scans each access point the device connects to, and keeps the ARP and
 * neighbour monitors running on it, reporting everything to the observer.
 */
public class WifiStateChangeListener extends BroadcastReceiver implements MonitorCB {

	private static final String TAG = "WifiStateChangeListener";

	private final ScanStrategy mStrategy;
	private final ScanObserver mObserver;

	/** The access point last scanned; empty while not connected. */
	private String mConnectedID = "";

	public WifiStateChangeListener(ScanStrategy strategy, ScanObserver observer) {
		mStrategy = strategy;
		mObserver = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		final String action = intent != null ? intent.getAction() : null;

		if (!WifiUtils.isWifiConnected(appContext)) {
			onDisconnected(appContext);
			return;
		}

		AccessPoint ap = WifiUtils.getCurrentAccessPoint(appContext);
		String id = ap.getID();
		if (TextUtils.isEmpty(id)) {
			return;
		}

		boolean rescan = WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
				&& WifiNetworkScanUtil.getInstance(appContext).takeScanTriggered();
		synchronized (this) {
			if (id.equals(mConnectedID) && !rescan) {
				return;
			}
			if (!id.equals(mConnectedID)) {
				IDUtils.setCurrentConnectId(IDUtils.generateLongID(appContext));
				IDUtils.setCurrentConnectTime(System.currentTimeMillis());
			}
			mConnectedID = id;
		}
		DebugLog2.verbose(TAG, "scan connected access point on " + action);

		List<ScanObject> objs = new ArrayList<ScanObject>();
		objs.add(ap);
		TaskExecutor.execute(new WifiScanTaskImpl(appContext, objs, mStrategy, mObserver));

		ArpTableMonitor arpMonitor = ArpTableMonitor.getInstance(appContext);
		arpMonitor.setObserver(this);
		arpMonitor.start();
		NeighborSpoofingMonitor neighborMonitor = NeighborSpoofingMonitor.getInstance(appContext);
		neighborMonitor.setObserver(this);
		neighborMonitor.start();
	}

	private void onDisconnected(Context context) {
		synchronized (this) {
			if (TextUtils.isEmpty(mConnectedID)) {
				return;
			}
			mConnectedID = "";
		}
		ArpTableMonitor.getInstance(context).stop();
		NeighborSpoofingMonitor.getInstance(context).stop();
	}

	/**
	 * A monitor found a risk on the connected access point.
	 */
	@Override
	public void onFinished(AccessPoint ap, WifiRisk risk) {
		if (mObserver != null && risk != null) {
			mObserver.onScanned(new WifiReputationImpl(ap, Collections.singletonList(risk)));
		}
	}
}
