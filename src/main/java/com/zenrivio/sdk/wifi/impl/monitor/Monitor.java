package com.zenrivio.sdk.wifi.impl.monitor;

import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.result.WifiRisk;

/**
 * A real-time monitor of the connected network.
 */
public interface Monitor {

	void start();

	void stop();

	boolean isRunning();

	/**
	 * The risk the monitor last found on the object, or null.
	 */
	WifiRisk getRisk(ScanObject object);
}
