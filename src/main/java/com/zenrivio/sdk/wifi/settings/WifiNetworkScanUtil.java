package com.zenrivio.sdk.wifi.settings;

import android.content.Context;

/**
 * Remembers that the SDK asked the system for a Wi-Fi scan, so that the scan results it brings are
 * checked again.
 */
public class WifiNetworkScanUtil {

	private static WifiNetworkScanUtil sInstance = null;

	private boolean mScanTriggered = false;

	private WifiNetworkScanUtil() {
	}

	public static synchronized WifiNetworkScanUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiNetworkScanUtil();
		}
		return sInstance;
	}

	public synchronized void onScanTriggered() {
		mScanTriggered = true;
	}

	/**
	 * True once after each {@link #onScanTriggered()}.
	 */
	public synchronized boolean takeScanTriggered() {
		boolean triggered = mScanTriggered;
		mScanTriggered = false;
		return triggered;
	}
}
