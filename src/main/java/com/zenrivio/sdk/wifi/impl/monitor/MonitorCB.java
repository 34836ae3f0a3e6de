package com.zenrivio.sdk.wifi.impl.monitor;

import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.result.WifiRisk;

/**
 * Told when a monitor finds a risk on an access point.
 */
public interface MonitorCB {

	void onFinished(AccessPoint ap, WifiRisk risk);
}
