/*
 * Keeps whether the EULA was accepted, and when, in an EncryptedPreferencesSettings store that
 * uses the Encryptor given to the constructor. Each static method looks that storage up by name
 * through StorageManagerDelegate.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.EncryptedPreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

/**
 * Encapsulates eula specific settings.
 * 
 */
public final class EulaSettings extends EncryptedPreferencesSettings  {

	EulaSettings(Context appContext, Encryptor encryptor) {
		super(appContext, "", encryptor);
	}

	private static Storage getStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("");
	}

	public static boolean isEulaAccepted(Context appContext) {
		// Stays false until setEulaAccepted has stored a value.
		return ((SettingsStorage)getStorage(appContext)).getBoolean("eula_accepted", false);
	}

	public static void setEulaAccepted(Context appContext, boolean eulaAccepted) {
		SettingsStorage.Transaction transaction = ((SettingsStorage)getStorage(appContext)).transaction();
		transaction.putBoolean("eula_accepted", eulaAccepted);
		transaction.commit();
	}


	public static long getEulaAcceptedTime(Context appContext) {
		// A missing entry also returns 0, so callers cannot tell "never recorded" from a stored
		// time of 0.
		return ((SettingsStorage)getStorage(appContext)).getLong("eula_accepted_utc_time", 0);
	}

	/**
	 * The flag and the time are saved in separate commits, so setEulaAccepted and this method must
	 * both be called to record an acceptance fully.
	 */
	public static void setEulaAcceptedTime(Context appContext, long utcTime) {
		SettingsStorage.Transaction transaction = ((SettingsStorage)getStorage(appContext)).transaction();
		transaction.putLong("eula_accepted_utc_time", utcTime);
		transaction.commit();
	}
}
