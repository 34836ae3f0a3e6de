package com.zenrivio.sdk.wifi.builder;

import com.zenrivio.sdk.framework.config.SDKCommonConfig;

/**
 * Configuration source of the Wi-Fi security SDK.
 */
public class WifiConfig extends SDKCommonConfig {

	public WifiConfig(boolean configFileEncrypted, int configFileRawId, String sdkConfigKey) {
		super(configFileEncrypted, configFileRawId, sdkConfigKey);
	}
}
