package com.zenrivio.sdk.wifi.content;

/**
 * An object a Wi-Fi scan looks at (an access point or a network).
 */
public interface ScanObject {

	/**
	 * Key of the object within a scan.
	 */
	String getID();
}
