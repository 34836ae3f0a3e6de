/*
 * Wraps a Wi-Fi network identified by its SSID alone, which also serves as its ID; the SSID may be
 * null.
 */
package com.zenrivio.sdk.wifi.content;

/**
 * This class indicates Wi-Fi Network
 *
 */
public class WifiNetwork implements ScanObject {

	private String mSSID;

	public WifiNetwork(String SSID) {
		mSSID = SSID;
	}

	public String getSSID() {
		return mSSID;
	}

	@Override
	public String getID() {
		return getSSID();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WifiNetwork rhs = (WifiNetwork) o;
		// Two networks with null SSIDs count as equal, which matches hashCode returning 0 for
		// null.
		if (mSSID != null) {
			return mSSID.equals(rhs.mSSID);
		} else if (rhs.mSSID == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return (mSSID != null) ? mSSID.hashCode() : 0;
	}
}
