/*
 * Gives PpLicenseProcessor the UaConfigKeys key list and the "ua.license.config" storage, keeping
 * only the application context of the context passed in.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class UaLicenseProcessor extends PpLicenseProcessor {
	private final Context context;
	
	UaLicenseProcessor(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public String[] getConfigKeys() {
		return UaConfigKeys.getKeys();
	}

	@Override
	public PpConfigurationStorage getPpConfigurationStorage() {
		return (PpConfigurationStorage) UaLicenseConfig.getStorage(context);
	}

}
