/*
 * Gives each point product an int flag, read through getPointProductEnum, and each flag is a
 * single bit.
 */
package com.zenrivio.sdk;

public enum POINTPRODUCTS {
	
	VIRUS_SCAN (0x00000002),
	APP_PRIVACY (0x00000010),
	WIFI_PROTECT (0x00000100),
	SITE_ADVISOR (0x00000004),
	ANTI_THEFT (0x00000001),
	/**
	 * This holds the same value as ANTI_THEFT, so the two cannot be told apart by value.
	 */
	USER_DATAMANAGER(0x00000001),
	CSID(0x00080000),
	MEMORY_CLEANER (0x00000400),
	BATTERY_OPTIMIZER (0x00000200),
	DATA_MANAGER (0x00000800),
	APPLOCK(0x00000020),
	STORAGE_CLEANER(0x00001000),
	APP_PROFILE(0x00000040),
	/*
	 * Call SMS filter module
	 */
	CALL_SMS_FILTER(0x00000008);
	
	
	int mValue;
	POINTPRODUCTS(int v) {
		mValue = v;
	}

	public final int getPointProductEnum() {
		return mValue;
	}

}
