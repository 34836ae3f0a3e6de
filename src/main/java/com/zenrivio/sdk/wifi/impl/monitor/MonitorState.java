package com.zenrivio.sdk.wifi.impl.monitor;

/**
 * Life cycle of a monitor: Idle, then Starting (start requested), then Running.
 */
public enum MonitorState {
	Idle,
	Starting,
	Running
}
