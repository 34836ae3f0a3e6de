/*
 * Stores VSM settings as typed properties in an EncryptedSettings store. The KEY_AFFID and
 * KEY_CLOUD_SERVER_* keys are the exception: they live only in the in-memory map mSecurityData and
 * restart from fixed defaults on each construction. The constructor first brings stored data up to
 * VERSION, copying older values or writing defaults. Getters throw IllegalArgumentException for a
 * key found in neither place. Setters commit a one-entry transaction, or update the map, then pass
 * the changed key to each registered listener. Three version keys are answered by McsScanEngine
 * rather than storage.
 */
package com.zenrivio.vsm.impl;

import android.content.Context;

import com.zenrivio.android.storage.EncryptedSettings;
import com.zenrivio.android.storage.Encryptor;
import com.zenrivio.android.storage.PreferencesStorage;
import com.zenrivio.android.storage.Storage2.Transaction;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.sdk.vsm.VSMProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropertiesImpl implements VSMProperties {
	/**
	 * Stored under KEY_VERSION; when the stored number differs, the constructor's migration runs
	 * once and then records this value.
	 */
	public static final int VERSION = 5;

	private static final String KEY_VERSION = "prop_version";

	public static final String KEY_ENCRYPT_KEY = "ek";
	
	public static final String KEY_CLOUD_SERVER_URL = "com.zenrivio.vsm.cc.ss.ur";
	public static final String KEY_CLOUD_SERVER_KEY = "com.zenrivio.vsm.cc.ss.kk";
	public static final String KEY_CLOUD_SERVER_AUTH_KEY = "com.zenrivio.vsm.cc.ss.ak";
	public static final String KEY_CLOUD_SERVER_API_VERSION_VALUE = "com.zenrivio.vsm.cc.ss.aa.vv.vv";
	public static final String KEY_CLOUD_SERVER_API_VERSION = "com.zenrivio.vsm.cc.ss.aa.vv";
	public static final String KEY_CLOUD_SERVER_API_NAME_VALUE = "com.zenrivio.vsm.cc.ss.aa.nn.vv";
	public static final String KEY_CLOUD_SERVER_API_NAME = "com.zenrivio.vsm.cc.ss.aa.nn";
	public static final String KEY_AFFID = "com.zenrivio.vsm.affid";
	
	public static final String KEY_REAL_TIME_SCAN_APP_STRATEGY = "com.zenrivio.vsm.real.time.scan.app.strategy";
	public static final String KEY_REAL_TIME_SCAN_APP = "com.zenrivio.vsm.real.time.scan.app";
	public static final String KEY_REAL_TIME_SCAN_MESSAGE_STRATEGY= "com.zenrivio.vsm.real.time.scan.message.strategy";
	public static final String KEY_REAL_TIME_SCAN_MESSAGE= "com.zenrivio.vsm.real.time.scan.message";
	public static final String KEY_REAL_TIME_SCAN_FILE_STRATEGY = "com.zenrivio.vsm.real.time.scan.file.strategy";
	public static final String KEY_REAL_TIME_SCAN_FILE = "com.zenrivio.vsm.real.time.scan.file";

	public static final String KEY_MCS_PEG_NUMBER = "mcs.peg_number";
	public static final String KEY_MCS_INFECTION_SERVER_URL = "mcs.infection_server_url";
	public static final String KEY_MCS_INFECTION_SERVER_KEY = "mcs.infection_server_key";
	public static final String KEY_MCS_ALLOW_DAT_DOWNGRADE = "mcs.allow_downgrade";
	public static final String KEY_MCS_ML_UPDATE_URL = "mcs.ml_dat_url";
	public static final String KEY_MCS_UV_UPDATE_URL = "mcs.uv_dat_url";

	public static final String KEY_CLOUD_CLIENT_VERSION = "cloud.client_version";
	public static final String KEY_CLOUD_CLIENT_COUNTRY_CODE = "cloud.client_country_code";


	public static final String KEY_GAID = "gaid";
	public static final String KEY_GAID_OPT_OUT = "gaid_opt_out";
	public static final String KEY_ORIGIN_COUNTRY = "origin_country";

	/**
	 * 24 * 7 = 168; this and DEFAULT_TTL_FOR_UNKNOWN_APP are the defaults this class writes for
	 * cloud.ttl_for_safe_app and cloud.ttl_for_unknown_app.
	 */
	public static final int DEFAULT_TTL_FOR_SAFE_APP = 24 * 7;
	public static final int DEFAULT_TTL_FOR_UNKNOWN_APP = 24;

	public final static boolean DEFAULT_ENABLE_SIGNATURE_TELEMETRY = true;

	/**
	 * internal to manage if it had been initialized
	 */
	static final String KEY_IS_INITIALIZED = "prop_initialized";

	/**
	 * Receives only the changed key, synchronously on the setter's thread, in registration order.
	 */
	public static interface PropertyChangeListener {
		public void onPropertyChanged(String key);
	}

	private final EncryptedSettings mEncSettings;
	/**
	 * In-memory values for KEY_AFFID and the KEY_CLOUD_SERVER_* keys; setString keeps them here
	 * instead of the encrypted store, and a new instance starts again from the defaults at the end
	 * of initDefaultValue.
	 */
	private final HashMap<String, String> mSecurityData = new HashMap<String, String>();
	private final List<PropertyChangeListener> mObservers = new ArrayList<>(1);

	/**
	 * The store must exist before initDefaultValue, which reads and migrates it.
	 */
	public PropertiesImpl(Context ctx, String name, Encryptor enc) {
		mEncSettings = new EncryptedSettings(ctx, name, enc);
		initDefaultValue(ctx, name);
	}

	/**
	 * check if the given key exist in the properties
	 *
	 * @param key
	 * @throws IllegalArgumentException
	 */
	private void checkContains(String key) throws IllegalArgumentException {
		// A key exists when it is in the encrypted store or in mSecurityData; a key never written
		// by the migration or a setter throws.
		if (!mEncSettings.contains(key) && !mSecurityData.containsKey(key)) {
			throw new IllegalArgumentException(
					String.format("the given property %s doesn't exist", key));
		}
	}

	// no property is read-only at the moment
	private void checkReadOnly(String key) throws IllegalArgumentException {
	}

	/**
	 * Each put helper copies the value src already holds for key, or the given default when src
	 * has none, into the pending transaction. putInt(tran, "oas_file_scan_ss_interval", 3000, old)
	 * keeps a stored 5000 and writes 3000 only when the key is absent.
	 */
	private void putBoolean(Transaction tran, String key, boolean in,
			PreferencesStorage src) {
		tran.putBoolean(key, src.getBoolean(key, in));
	}

	private void putInt(Transaction tran, String key, int in,
						PreferencesStorage src) {
		tran.putInt(key, src.getInt(key, in));
	}

	private void putString(Transaction tran, String key, String in,
			PreferencesStorage src) {
		tran.putString(key, src.getString(key, in));
	}

	/**
	 * init the default values
	 *
	 * @param ctx
	 * @param name
	 */
	private void initDefaultValue(Context ctx, String name) {
		/*
		 * migrate from an old version
		 */
		int oldver = mEncSettings.getInt(KEY_VERSION, 0);
		// A fresh store reads version 0. Versions below 4 rewrite the full key set, and version 4
		// gets only the six vsm.ca keys. Any other value, such as one above 5, just has its
		// version rewritten. Nothing is written before the single commit below.
		if (oldver != VERSION) {
			Transaction tran = mEncSettings.transaction();
			if (oldver < 4) {
				// old data migrate

				PreferencesStorage old = mEncSettings;
				// with no recorded version, take the values from the legacy storage if it was initialized
				if (oldver <= 0) {
					// With no recorded version, a legacy PreferencesStorage of the same name is
					// the source when its KEY_IS_INITIALIZED flag is true. Otherwise the encrypted
					// store is the source, so present keys keep their values and missing ones get
					// defaults.
					PreferencesStorage settings = new PreferencesStorage(ctx,
							name);
					if (settings.getBoolean(KEY_IS_INITIALIZED, false)) {
						// it's the old version
						old = settings;
					}
				}

				//vsm strategy
				putBoolean(tran, KEY_REAL_TIME_SCAN_APP, false, old);
				putBoolean(tran, KEY_REAL_TIME_SCAN_MESSAGE, false, old);
				putBoolean(tran, KEY_REAL_TIME_SCAN_FILE, false, old);
			    // McsScan extra parameters
				putString(tran, "com.zenrivio.vsm.unified_version", "", old);
				putString(tran, "com.zenrivio.vsm.mcs_version", "", old);
				putString(tran, "com.zenrivio.vsm.dat_version", "", old);
				//mcs scan engine extra parameters
				putString(tran, KEY_MCS_PEG_NUMBER, "", old);
				putBoolean(tran, KEY_MCS_ALLOW_DAT_DOWNGRADE, false, old);
				putString(tran, KEY_MCS_INFECTION_SERVER_URL, null, old);
				putString(tran, KEY_MCS_INFECTION_SERVER_KEY, null, old);
				//enhance scan api
				putBoolean(tran, "cloud.enhance_scan_api", true, old);
				//enable mcs sig telemetry
				putBoolean(tran, "mcs.enable_signature_telemetry", true, old);

				// The default watch list is JSON with one entry marking /sdcard as watched.
				putString(tran, "oas_file_scan_watch_path","{\"values\":[{\"path\":\"/sdcard\",\"isWatched\":true}]}", old);


				putString(tran, "mcs.instance_id", "", old);
				putString(tran, KEY_GAID, "", old);
				putString(tran, KEY_ORIGIN_COUNTRY, "unknown", old);
				putString(tran, KEY_CLOUD_CLIENT_VERSION,"", old);
				putString(tran, KEY_CLOUD_CLIENT_COUNTRY_CODE,"", old);
				//mcs disable autotelemetry config
				putBoolean(tran, "mcs.disable_autotelemetry", false, old);

				//the connection timeout for the cloud server
				putInt(tran, "com.zenrivio.vsm.cloud.connect.timeout", 50,old);
				//the connection timeout for mcs download and update process
				putInt(tran, "com.zenrivio.vsm.mcs.update.connect.timeout", 60,old);
				// Configurable OAS settings
				putInt(tran, "oas_file_scan_ss_interval", 3000, old);
				putInt(tran, "oas_file_scan_ss_threshold", 300, old);
				putInt(tran, KEY_GAID_OPT_OUT, 2, old);
				putInt(tran, "cloud.ttl_for_safe_app", DEFAULT_TTL_FOR_SAFE_APP, old);
				putInt(tran, "cloud.ttl_for_unknown_app", DEFAULT_TTL_FOR_UNKNOWN_APP, old);

				putBoolean(tran, "oas_file_scan", true, old);
				putBoolean(tran, "oas_app_preinstall", true, old);
				putBoolean(tran, "oas_package_scan", true, old);
				putBoolean(tran, "oas_message_scan", true, old);

				putInt(tran, KEY_REAL_TIME_SCAN_APP_STRATEGY, -1, old);
				putInt(tran, KEY_REAL_TIME_SCAN_MESSAGE_STRATEGY, 1, old);
				putInt(tran, KEY_REAL_TIME_SCAN_FILE_STRATEGY, 1, old);

				// The flag is removed through the encrypted store's transaction; the legacy
				// PreferencesStorage is not changed here.
				tran.remove(KEY_IS_INITIALIZED);

				putInt(tran, "vsm.ca.lupopt", -1, old);
				putBoolean(tran, "vsm.ca.can.use", false, old);
				putBoolean(tran, "vsm.ca.force.use", false, old);
				putString(tran, "vsm.ca.ss.ur", "", old);
				putString(tran, "vsm.ca.ss.app.kk", "", old);
				putString(tran, "vsm.ca.ss.shared.kk", "", old);
			} else if (4 == oldver) {
				// Unlike the branch above, these six keys are set to fixed values without reading
				// existing ones, so earlier vsm.ca values are overwritten.
				tran.putInt("vsm.ca.lupopt", -1);

				tran.putBoolean("vsm.ca.can.use", false);

				tran.putBoolean("vsm.ca.force.use", false);

				tran.putString("vsm.ca.ss.ur", "");

				tran.putString("vsm.ca.ss.app.kk", "");

				tran.putString("vsm.ca.ss.shared.kk", "");
			}
			//record the version code
			tran.putInt(KEY_VERSION, VERSION);
			// The version is written in the same transaction as the migrated values, so they are
			// committed together.
			tran.commit();

		}

		// Reset on every construction, whether or not a migration ran.
		mSecurityData.put(KEY_AFFID,"0");
		mSecurityData.put(KEY_CLOUD_SERVER_URL, "");
		mSecurityData.put(KEY_CLOUD_SERVER_KEY, "");
		mSecurityData.put(KEY_CLOUD_SERVER_AUTH_KEY, "");
		mSecurityData.put(KEY_CLOUD_SERVER_API_VERSION, "");
		mSecurityData.put(KEY_CLOUD_SERVER_API_VERSION_VALUE, "");
		mSecurityData.put(KEY_CLOUD_SERVER_API_NAME, "");
		mSecurityData.put(KEY_CLOUD_SERVER_API_NAME_VALUE, "");
	}

	private void notifyObserver(String key, Object v) {
		for (PropertyChangeListener listener : mObservers) {
			listener.onPropertyChanged(key);
		}
	}

	@Override
	public boolean getBoolean(String key) throws IllegalArgumentException {
		// The one-argument getters use defaults false, 0, 0L and null and still throw for an
		// unknown key.
		return getBoolean(key, false);
	}

	/**
	 * Reads mSecurityData first, so for the in-memory keys this returns the value set by
	 * setString; other keys come from the encrypted store with a null default.
	 */
	public String getInnerString(String key) throws IllegalArgumentException {
		checkContains(key);
		if (mSecurityData.containsKey(key)) {
			return mSecurityData.get(key);
		} else {
			return mEncSettings.getString(key, null);
		}
	}

	@Override
	public int getInt(String key) throws IllegalArgumentException {
		return getInt(key, 0);
	}

	@Override
	public long getLong(String key) throws IllegalArgumentException {
		return getLong(key, 0);
	}

	@Override
	public String getString(String key) throws IllegalArgumentException {
		return getString(key, null);
	}




	/**
	 * Registering an equal listener again is ignored, so each is notified once per change.
	 */
	public void registerPropertyChangeListener(PropertyChangeListener observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	@Override
	public void setBoolean(String key, boolean value)
			throws IllegalArgumentException {
		// Only setBoolean requires the key to exist; the other setters can add a new key.
		checkContains(key);
		checkReadOnly(key);
		mEncSettings.transaction().putBoolean(key, value).commit();
		notifyObserver(key, value);
	}

	@Override
	public void setInt(String key, int value) throws IllegalArgumentException {
		checkReadOnly(key);
		mEncSettings.transaction().putInt(key, value).commit();
		notifyObserver(key, value);
	}

	@Override
	public void setLong(String key, long value) throws IllegalArgumentException {
		checkReadOnly(key);
		mEncSettings.transaction().putLong(key, value).commit();
		notifyObserver(key, value);
	}

	@Override
	public void setString(String key, String value)
			throws IllegalArgumentException {
		checkReadOnly(key);
		// In-memory keys change only in mSecurityData and never reach the encrypted store;
		// listeners are notified in both cases.
		if (mSecurityData.containsKey(key)) {
			mSecurityData.put(key, value);
		} else {
			mEncSettings.transaction().putString(key, value).commit();
		}
		notifyObserver(key, value);
	}

	public void unregisterPropertyChangeListener(PropertyChangeListener observer) {
		mObservers.remove(observer);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue)
			throws IllegalArgumentException {
		checkContains(key);
		return mEncSettings.getBoolean(key, defValue);
	}

	@Override
	public int getInt(String key, int defValue) throws IllegalArgumentException {
		checkContains(key);
		return mEncSettings.getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue)
			throws IllegalArgumentException {
		checkContains(key);
		return mEncSettings.getLong(key, defValue);
	}

	@Override
	public String getString(String key, String defValue)
			throws IllegalArgumentException {
		// checkContains runs first, so the three engine-backed keys must be present in storage,
		// where the migration writes them as empty strings. Their names match ignoring case, and
		// their stored value is never returned.
		checkContains(key);
		if ("com.zenrivio.vsm.unified_version".equalsIgnoreCase(key)) {
			return McsScanEngine.getInstance().getVersion();
		}
		if ("com.zenrivio.vsm.dat_version".equalsIgnoreCase(key)) {
			return McsScanEngine.getInstance().getVersionNumber();
		}
		if ("com.zenrivio.vsm.mcs_version".equalsIgnoreCase(key)) {
			return McsScanEngine.getInstance().getDescription();
		}
		// Keys in mSecurityData pass checkContains but are read here from the encrypted store;
		// their in-memory value comes back only through getInnerString.
		return mEncSettings.getString(key, defValue);
	}
}
