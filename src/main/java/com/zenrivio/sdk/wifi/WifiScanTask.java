package com.zenrivio.sdk.wifi;

/**
 * A running Wi-Fi scan.
 */
public interface WifiScanTask {

	WifiScanState getState();

	void stopScan();
}
