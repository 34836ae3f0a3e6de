/*
 * Reads and writes a device id string under "DevId", like ActivationSettings, but in the settings
 * storage named in its constructor. Each static call looks that storage up again through
 * StorageManagerDelegate.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

final class DeviceIdSettings extends PreferencesSettings {

	DeviceIdSettings(Context appContext) {
		super(appContext, "");
	}


	static String getDevId(Context appContext) {
		// Gives the empty default when no id has been saved.
		return ((SettingsStorage)getStorage(appContext)).getString("DevId", "");
	}

	static void setDevId(Context appContext, String devId) {
		SettingsStorage.Transaction tran = ((SettingsStorage)getStorage(appContext)).transaction();
		tran.putString("DevId", devId);
		tran.commit();
	}

	private static Storage getStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("");
	}
	
}
