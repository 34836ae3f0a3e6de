package com.zenrivio.sdk.wifi.impl;

import com.zenrivio.sdk.wifi.WifiScanState;

/**
 * State of a {@link WifiScanTaskImpl}; the task locks on it while it changes the status.
 */
public class WifiScanStateImpl implements WifiScanState {

	private volatile int mStatus = 0;
	private volatile long mStartTime = 0;

	@Override
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	@Override
	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}
}
