package com.zenrivio.sdk.wifi;

import com.zenrivio.sdk.wifi.result.WifiReputation;

/**
 * Receives the events of a Wi-Fi scan task.
 */
public interface ScanObserver {

	void onStart();

	/**
	 * One object scanned by every scanner, with the risks found on it.
	 */
	void onScanned(WifiReputation reputation);

	void onComplete();
}
