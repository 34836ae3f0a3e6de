package com.zenrivio.sdk.wifi.settings;

import android.content.Context;

import com.zenrivio.android.storage.Encryptor;

/**
 * Reads the Wi-Fi SDK's settings from {@link WifiStorage}; a value not stored gives its default.
 */
public class WifiConfigUtil {

	public static final String WIFI_ARP_DETECTION_ENABLED = "arp.enabled";
	public static final String WIFI_NEIGHBOR_SPOOFING_DETECTION_ENABLED = "neighbor.spoofing.enabled";
	public static final String WIFI_SSL_STRIP_DETECTION_ENABLED = "sslstrip.enabled";
	public static final String WIFI_OAS_ARP_INTERVAL = "oas.arp.interval";
	public static final String WIFI_ODS_ARP_INTERVAL = "ods.arp.interval";
	public static final String WIFI_OAS_NEIGHBOR_SPOOFING_INTERVAL = "oas.neighbor.spoofing.interval";
	public static final String WIFI_SSL_AUTH_URL = "sslstrip.auth.url";
	public static final String WIFI_SSL_AUTH_TOKEN = "sslstrip.auth.token";

	/** Seconds between two looks at the ARP or neighbour table. */
	private static final long DEFAULT_INTERVAL = 5;

	private static WifiConfigUtil sInstance = null;

	private final WifiStorage mStorage;

	private WifiConfigUtil(Context context) {
		mStorage = getWifiStorageNewInstance(context);
	}

	public static synchronized WifiConfigUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiConfigUtil(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * A new handle on the SDK's encrypted storage, for the framework's storage service.
	 */
	public static WifiStorage getWifiStorageNewInstance(Context context) {
		return new WifiStorage(context, new Encryptor(context));
	}

	public boolean isARPDetectionEnabled() {
		return mStorage.getBoolean(WIFI_ARP_DETECTION_ENABLED, true);
	}

	public boolean isNeighborSpoofingDetectionEnabled() {
		return mStorage.getBoolean(WIFI_NEIGHBOR_SPOOFING_DETECTION_ENABLED, true);
	}

	public boolean isKarmaDetectionEnabled() {
		return mStorage.getBoolean(WifiStorage.WIFI_KARMA_DETECTION_ENABLED,
				WifiStorage.DEFAULT_WIFI_KARMA_DETECTION_ENABLED);
	}

	public boolean isSSLStripDetectionEnabled() {
		return mStorage.getBoolean(WIFI_SSL_STRIP_DETECTION_ENABLED, true);
	}

	public long getOasArpInterval() {
		return mStorage.getLong(WIFI_OAS_ARP_INTERVAL, DEFAULT_INTERVAL);
	}

	public long getOdsArpInterval() {
		return mStorage.getLong(WIFI_ODS_ARP_INTERVAL, DEFAULT_INTERVAL);
	}

	public long getOasNeighborSpoofingInterval() {
		return mStorage.getLong(WIFI_OAS_NEIGHBOR_SPOOFING_INTERVAL, DEFAULT_INTERVAL);
	}

	/** Hours a stored SSL check result stays valid. */
	public int getSSLStripDetectionTTL() {
		return mStorage.getInt(WifiStorage.WIFI_SSL_STRIP_DETECTION_TTL,
				WifiStorage.DEFAULT_SSL_STRIP_DETECTION_TTL);
	}

	/** Seconds the SSL check waits for the server. */
	public int getWifiSSLStripDetectionTimeout() {
		return mStorage.getInt(WifiStorage.WIFI_SSL_STRIP_DETECTION_TIME_OUT,
				WifiStorage.DEFAULT_SSL_STRIP_DETECTION_TIME_OUT);
	}

	public String getWifiSSLAuthURL() {
		return mStorage.getString(WIFI_SSL_AUTH_URL, "");
	}

	public String getWifiSSLAuthToken() {
		return mStorage.getString(WIFI_SSL_AUTH_TOKEN, "");
	}
}
