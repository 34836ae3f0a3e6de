/*
 * Keeps one lazily created, process-wide instance backed by the preferences storage named by
 * STORAGE_NAME, and reads from it whether the system verifier is enabled.
 */
package com.zenrivio.systemprovider.config;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.storage.PreferencesStorage;
import com.zenrivio.android.storage.StorageManagerDelegate2;

public final class SystemVerifierConfig {

	private static final String STORAGE_NAME = "sys.provider.storage";
	private static final String SYSTEM_VERIFIER_ENABLE = "system_verifier_enabled";
	
	private static final String TAG = "SysProviderConfig";
	
	private static final Object LOCK = new Object();
	
	private static SystemVerifierConfig sInstance = null;
	
	public static SystemVerifierConfig getInstance(Context context){
		synchronized (LOCK) {
			// A null context before the first creation makes this return null; once an instance
			// exists, the context is ignored.
			if(sInstance == null && context != null){
				sInstance = new SystemVerifierConfig(context);
			}
		}
		return sInstance;
	}
	
	private PreferencesStorage mStorage;
	
	public boolean isSystemVerifierEnabled(){
		// Treated as enabled when the key was never stored.
		boolean val = mStorage.getBoolean(SYSTEM_VERIFIER_ENABLE, true);

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "isSystemVeriferEnabled: " + val);
		}
		
		return val;
	}
	
	private SystemVerifierConfig(Context context) {
		Context appContext = context.getApplicationContext();
		// Storage is resolved once from the application context and reused for every read.
		mStorage = (PreferencesStorage) new StorageManagerDelegate2(appContext).getStorage(STORAGE_NAME);
	}
}
