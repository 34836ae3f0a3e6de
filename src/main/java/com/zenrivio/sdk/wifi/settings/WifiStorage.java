/*
 * Key names and defaults for an encrypted settings store named wifi.sdk.storage; the constructor
 * passes that name and the given Encryptor to EncryptedSettings.
 */
package com.zenrivio.sdk.wifi.settings;

import android.content.Context;

import com.zenrivio.android.storage.EncryptedSettings;
import com.zenrivio.android.storage.Encryptor;

public class WifiStorage extends EncryptedSettings {

	public static final String WIFI_STORAGE_NAME = "wifi.sdk.storage";
	public static final String WIFI_ENCRYPTION_KEY = "wifi_encryption_key";
	public static final String WIFI_SERVER_URL = "wifi_server_url";
	public static final String WIFI_REPORT_ENABLED = "wifi_report_enabled";
	public static final String WIFI_AFFID = "wifi.affid";
	/**
	 * These three values are HTTP header names rather than settings keys.
	 */
	public static final String WIFI_HTTP_CUSTOM_HEADER_KEY = "x-mcafee-mac-key";
	public static final String WIFI_MFE_APP_TOKEN = "x-mcafee-app-token";
	public static final String WIFI_REPORT_CONTENT_TYPE = "Content-Type";
	public static final String WIFI_DATA_REPORT_INTERVAL = "wifi.data.report.interval";
	public static final String WIFI_SECURITY_SDK_VER = "wifi.sdk.ver";
	public static final String WIFI_PACKAGE_NAME = "wifi.package.name";
	public static final String WIFI_PACKAGE_VERSION = "wifi.package.version";
	public static final String WIFI_PACKAGE_ID = "wifi.package.id";
	public static final String WIFI_DEVICE_ID = "wifi.device.id";
	public static final String WIFI_KARMA_DETECTION_ENABLED = "karma.enabled";
	/**
	 * Defaults for the keys above: both switches default to on and the affiliate id to 0.
	 */
	public static final boolean DEFAULT_WIFI_KARMA_DETECTION_ENABLED = true;
	public static final boolean DEFAULT_WIFI_REPORT_ENABLED = true;
	public static final int WIFI_AFFID_DEFAULT = 0;
	/**
	 * 86,400,000 ms is 24 × 60 × 60 × 1000, one day.
	 */
	public static final long WIFI_DATA_REPORT_INTERVAL_DEFAULT = 86400000;
	public static final String WIFI_DEVICE_ID_DEFAULT = "";

	/**
	 * Each default pairs with the key declared on the line after it.
	 */
	public static final int DEFAULT_SSL_STRIP_DETECTION_TTL = 2;
	public static final String WIFI_SSL_STRIP_DETECTION_TTL = "sslstrip.detection.ttl";

	public static final int DEFAULT_SSL_STRIP_DETECTION_TIME_OUT = 20;
	public static final String WIFI_SSL_STRIP_DETECTION_TIME_OUT = "sslstrip.detection.timeout";

	public WifiStorage(Context ctx, Encryptor encryptor) {
		super(ctx, WIFI_STORAGE_NAME, encryptor);
	}
}
