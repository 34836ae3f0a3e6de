/*
 * Stores analytics policy values in the "com.zenrivio.pref_analytics" settings. process copies an
 * int, the product id and the analytics_required flag out of a settings map, and the static
 * getters read them back with caller-supplied defaults. process writes through a static context
 * that only the constructor sets, so an instance must be constructed before process runs.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.Map;

/**
 * Encapsulates analytics specific settings.
 * 
 */
public final class AnalyticsSettings extends PreferencesSettings implements PolicyPref {
	/**
	 * Shared by all instances; the most recent constructor call decides which context it holds.
	 */
	private static Context appContext;
	
	AnalyticsSettings(Context appContext) {
		super(appContext, "com.zenrivio.pref_analytics");
		AnalyticsSettings.appContext = appContext.getApplicationContext();
	}

	static Boolean isAnalyticsRequired(Context appContext, Boolean defaultValue) {
		return getStorage(appContext).getBoolean("analytics_required", defaultValue);
	}

	private static SettingsStorage getStorage(Context context) {
		return (SettingsStorage) new StorageManagerDelegate(context).getStorage("com.zenrivio.pref_analytics");
	}

	@Override
	public void process(Map<String, Object> settings) {
		// The map value must be a Double, and intValue truncates it toward zero (4.9 gives 4). A
		// missing entry throws NullPointerException before anything is written.
		int intSetting = ((Double)settings.get("")).intValue();
		SettingsStorage.Transaction tran = getStorage(appContext).transaction();
		tran.putInt("", intSetting);
		tran.commit();
		String productId = (String) settings.get("product_id");
		SettingsStorage.Transaction productIdTran = getStorage(appContext).transaction();
		productIdTran.putString("product_id", productId);
		productIdTran.commit();
		// Each value is committed in its own transaction, so if analytics_required is missing,
		// unboxing throws only after the int and the product id have already been saved.
		boolean b = (Boolean)settings.get("analytics_required");
		SettingsStorage.Transaction tran1 = getStorage(appContext).transaction();
		tran1.putBoolean("analytics_required", b);
		tran1.commit();
	}

	static int getIntSetting(Context context, int defaultValue) {
		return getStorage(context).getInt("", defaultValue);
	}

	static String getProductId(Context context, String defaultValue) {
		return getStorage(context).getString("product_id", defaultValue);
	}
}
