package com.zenrivio.sdk.wifi;

/**
 * State of a Wi-Fi scan task. Status: 0 finished, 1 created, 2 running, 4 cancelled, 5 stopped.
 */
public interface WifiScanState {

	int getStatus();

	long getStartTime();
}
