/*
 * Connects the analytics configuration to PpLicenseProcessor by supplying the AnalyticsConfigKeys
 * key list and the "analytics.license.config" storage.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class AnalyticsLicenseProcessor extends PpLicenseProcessor {
	private final Context context;

	AnalyticsLicenseProcessor(Context context) {
		// Keeps only the application context, so the processor does not hold a shorter-lived
		// context such as an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public String[] getConfigKeys() {
		return AnalyticsConfigKeys.getKeys();
	}

	@Override
	public PpConfigurationStorage getPpConfigurationStorage() {
		return (PpConfigurationStorage) AnalyticsConfigStorage.getStorage(context);
	}

}
