/*
 * Typed read access to the in-memory license configuration store named policy.license.config,
 * looked up by the keys in LicenseConfigKeys. String values come back as stored; boolean and
 * integer values are parsed with fixed fallbacks.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

public final class PolicyLicenseConfig extends PpConfigurationStorage {
	PolicyLicenseConfig() {
		super("policy.license.config");
	}

	static String getPrimaryConfig(Context paramContext) {
		return getConfigValue(paramContext, LicenseConfigKeys.primaryKey);
	}

	static boolean isLicenseEnabled(Context paramContext) {
		Object localObject = getConfigValue(paramContext, LicenseConfigKeys.enabledKey);
		// A missing value reads as false, and parseBoolean accepts only "true" in any letter case,
		// so "yes" or "1" also give false.
		if (localObject == null)
			return false;
		return Boolean.parseBoolean((String) localObject);
	}

	static int getCountConfig(Context paramContext) {
		int configInt = getConfigInt(paramContext, LicenseConfigKeys.countKey, 0);
		return configInt;
	}

	static int getRetryConfig(Context paramContext) {
		// Retry falls back to -1, while the count above falls back to 0.
		int configInt = getConfigInt(paramContext, LicenseConfigKeys.retryKey, -1);
		return configInt;
	}

	static String getSecondaryConfig(Context paramContext) {
		return getConfigValue(paramContext, LicenseConfigKeys.secondaryKey);
	}

	static String getAffiliateConfig(Context paramContext) {
		return getConfigValue(paramContext, LicenseConfigKeys.affiliateKey);
	}

	public static Storage getStorage(Context paramContext) {
		return new StorageManagerDelegate(paramContext)
				.getStorage("policy.license.config");
	}

	private static String getConfigValue(Context paramContext, String paramString) {
		// The storage registered under this name must be an InMemoryConfigurationStorage, or this
		// cast throws ClassCastException.
		return ((InMemoryConfigurationStorage) getStorage(paramContext))
				.getConfigValue(paramString);
	}

	private static int getConfigInt(
			Context paramContext, String paramString, int paramInt) {
		// parseInt throws NumberFormatException for null as well as for non-numeric text, so "12"
		// gives 12 while a missing value or "abc" returns the caller's default.
		try {
			Object localObject = getConfigValue(paramContext, paramString);
			paramInt = Integer.parseInt((String) localObject);
			return paramInt;
		} catch (NumberFormatException e) {
		}
		return paramInt;
	}
}
