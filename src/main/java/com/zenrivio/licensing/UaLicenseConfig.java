/*
 * Reads values from the "ua.license.config" storage, cast to InMemoryConfigurationStorage, using
 * the UaConfigKeys keys. The value under the first key is returned as a raw string, and the value
 * under the second is parsed into an enabled flag.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

public final class UaLicenseConfig extends PpConfigurationStorage {

	UaLicenseConfig() {
		super("ua.license.config");
	}


	static String getFirstConfigValue(Context appContext) {
		return readConfigValue(appContext, UaConfigKeys.firstKey);
	}

	static Storage getStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("ua.license.config");
	}

	private static String readConfigValue(Context appContext, String key) {
		return ((InMemoryConfigurationStorage)getStorage(appContext)).getConfigValue(key);
	}
	
	public static Boolean isEnabled(Context appContext) {
		String isEnabled = readConfigValue(appContext, UaConfigKeys.secondKey);
		// A missing value gives false, and parseBoolean returns true only for "true" in any letter
		// case, so "yes" or "1" also read as false.
		return isEnabled == null ? false : Boolean.parseBoolean(isEnabled);
	}
}
