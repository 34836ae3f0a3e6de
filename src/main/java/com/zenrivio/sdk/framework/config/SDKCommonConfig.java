package com.zenrivio.sdk.framework.config;

/**
 * Where an SDK's configuration comes from: a raw resource, possibly a signed and encoded map of
 * which the entry under the config key is the configuration.
 */
public class SDKCommonConfig {

	private final boolean configFileEncrypted;
	private final int configFileRawId;
	private final String sdkConfigKey;

	public SDKCommonConfig(boolean configFileEncrypted, int configFileRawId, String sdkConfigKey) {
		this.configFileEncrypted = configFileEncrypted;
		this.configFileRawId = configFileRawId;
		this.sdkConfigKey = sdkConfigKey;
	}

	public boolean isConfigFileEncrypted() {
		return configFileEncrypted;
	}

	public int getConfigFileRawId() {
		return configFileRawId;
	}

	public String getSdkConfigKey() {
		return sdkConfigKey;
	}
}
