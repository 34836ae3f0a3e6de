/*
 * Reads typed values from the "analytics.license.config" configuration storage, using the keys in
 * AnalyticsConfigKeys. Each getter fetches the storage through StorageManagerDelegate and casts it
 * to InMemoryConfigurationStorage. It then returns the raw string, or parses it into an int or a
 * boolean.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

public final class AnalyticsConfigStorage extends PpConfigurationStorage {

	AnalyticsConfigStorage() {
		super("analytics.license.config");
	}

	static int getPrimaryIntConfig(Context appContext) {
		return getIntConfig(appContext, AnalyticsConfigKeys.firstKey);
	}

	static boolean getFirstFlag(Context appContext) {
		return getBooleanConfig(appContext, AnalyticsConfigKeys.secondKey);
	}

	static boolean getSecondFlag(Context appContext) {
		return getBooleanConfig(appContext, AnalyticsConfigKeys.thirdKey);
	}

	static String getStringConfig(Context appContext) {
		return readConfigValue(appContext, AnalyticsConfigKeys.fourthKey);
	}

	private static String readConfigValue(Context appContext, String key) {
		return ((InMemoryConfigurationStorage) getStorage(appContext)).getConfigValue(key);
	}

	private static boolean getBooleanConfig(Context appContext, String key) {
		String value = readConfigValue(appContext, key);
		// A missing value yields false, and Boolean.parseBoolean gives false for any text other
		// than "true" in any letter case.
		return value == null ? false : Boolean.parseBoolean(value);
	}

	private static int getIntConfig(Context appContext, String key) {
		int result;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both a missing key and a value like "abc" give -1.
			result = Integer.parseInt(readConfigValue(appContext, key));
		}catch(NumberFormatException e) {
			result = -1;
		}
		return result;
	}

	static Storage getStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("analytics.license.config");
	}

}
