/*
 * Runs the Wi-Fi SDK initialization step by loading configuration attributes through the inherited
 * loadConfig. It uses the context and WifiConfig given at construction, and the WifiConfig may be
 * null.
 */
package com.zenrivio.sdk.wifi.builder;

import android.content.Context;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.framework.config.ConfigRawAttributesLoader;
import com.zenrivio.sdk.framework.core.SDKBuilder;

/**
 * This class contains the builder for SDK and SDK initialization.
 *
 */
public class WifiSdkBuilder extends ConfigRawAttributesLoader implements SDKBuilder {

	private final Context context;
	private final WifiConfig wifiConfig;
	private boolean isFileEncrypted = true;

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public WifiSdkBuilder(Context context, WifiConfig wifiConfig) {
		this.context = context;
		this.wifiConfig = wifiConfig;
	}

	/**
	 * Initializer for the SDK.
	 */
	@Override
	public void init() {
		boolean isConfigLoaded = loadConfig(context, wifiConfig);
		if (DebugLog2.isLoggable(WifiSdkBuilder.class.getName(), 3)) {
			DebugLog2.verbose(WifiSdkBuilder.class.getName(), "init() isConfigLoaded : " + isConfigLoaded);
		}
		// A false result from loadConfig becomes an IllegalArgumentException, so callers of init
		// must be ready for it.
		if (!isConfigLoaded) {
			throw new IllegalArgumentException("SA Config initialization failed.");
		}
	}
}
