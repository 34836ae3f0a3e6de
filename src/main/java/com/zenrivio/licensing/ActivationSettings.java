/*
 * Stores and reads a device id string under "DevId" in the "com.zenrivio.stp_act" settings
 * storage. Each static method looks that storage up again through StorageManagerDelegate instead
 * of going through an instance.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

/**
 * Holds the device id in the activation preferences.
 */
public final class ActivationSettings extends PreferencesSettings {
	ActivationSettings(Context appContext) {
		super(appContext, "com.zenrivio.stp_act");
	}

	private static Storage getStorage(Context context) {
		return new StorageManagerDelegate(context).getStorage("com.zenrivio.stp_act");
	}

	public static String getDevId(Context context) {
		// Returns the empty default when no id has been saved, which PrefsEncryptor.getDeviceId
		// treats as "read the id from the phone".
		return ((SettingsStorage)getStorage(context)).getString("DevId", "");
	}

	public static void setDevId(Context context, String devId) {
		SettingsStorage.Transaction tran = ((SettingsStorage)getStorage(context)).transaction();
		tran.putString("DevId", devId);
		tran.commit();
	}
}
