/*
 * Keeps the eula_required flag in the "com.zenrivio.pref_ua" settings. process copies the flag
 * from a settings map through the static context set by the constructor, and isEulaRequired reads
 * it back with a caller default.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.Map;

/**
 * Encapsulates EULA specific settings.
 * 
 */
public final class UaSettings extends PreferencesSettings implements PolicyPref {

	private static Context appContext;
	
	UaSettings(Context appContext) {
		super(appContext, "com.zenrivio.pref_ua");
		UaSettings.appContext = appContext.getApplicationContext();
	}

	public static Boolean isEulaRequired(Context appContext, Boolean defaultValue) {
		// Returns defaultValue until process has stored a flag.
		return ((SettingsStorage)getStorage(appContext)).getBoolean("eula_required", defaultValue);
	}

	private static Storage getStorage(Context appContext) {
		return new StorageManagerDelegate(appContext).getStorage("com.zenrivio.pref_ua");
	}

	@Override
	public void process(Map<String, Object> settings) {
		// Unboxing throws NullPointerException when the map lacks eula_required, and a non-Boolean
		// value throws ClassCastException. In either case nothing is written.
		boolean b = (Boolean)settings.get("eula_required");
		SettingsStorage.Transaction tran = ((SettingsStorage)getStorage(appContext)).transaction();
		tran.putBoolean("eula_required", b);
		tran.commit();
	}
}
