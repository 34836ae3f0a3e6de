package com.zenrivio.sdk.wifi;

import android.app.Notification;

import com.zenrivio.sdk.wifi.content.ScanObject;

import java.util.Collection;

/**
 * The Wi-Fi security point product: on-demand scans of access points or networks, and real-time
 * scanning of the network the device connects to.
 */
public interface WifiSecurityManager {

	/**
	 * Scans one object; null when there is nothing to scan.
	 */
	WifiScanTask scan(ScanObject obj, ScanStrategy strategy, ScanObserver observer)
			throws IllegalArgumentException;

	/**
	 * Scans the objects; null when there is nothing to scan.
	 */
	WifiScanTask scan(Collection<ScanObject> objs, ScanStrategy strategy, ScanObserver observer)
			throws IllegalArgumentException;

	/**
	 * Scans each network the device connects to and reports it to the observer.
	 */
	void enableRealTimeScan(ScanStrategy strategy, ScanObserver observer);

	void enableRealTimeScanService(ScanStrategy strategy, ScanObserver observer,
			int notificationId, Notification notification);

	void disableRealTimeScanService();

	void disableRealTimeScan();
}
