package com.zenrivio.sdk.wifi.impl.result;

/**
 * Authentication of a Wi-Fi network, as read from its capabilities or saved configuration.
 */
public enum WifiAuthType {
	NONE,
	WEP,
	WPA_PSK,
	WPA2_PSK,
	WPA_EAP,
	RSN,
	IEEE8021X,
	OTHERS
}
