/*
 * Plugs the license key list and the policy.license.config store into the base PpLicenseProcessor.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class PolicyLicenseProcessor extends PpLicenseProcessor {
	private final Context appContext;

	PolicyLicenseProcessor(Context paramContext) {
		appContext = paramContext.getApplicationContext();
	}

	@Override
	public final String[] getConfigKeys() {
		return LicenseConfigKeys.getConfigKeys();
	}

	@Override
	public final PpConfigurationStorage getPpConfigurationStorage() {
		// The store named policy.license.config, the same name PolicyLicenseConfig's getters read
		// from.
		return (PpConfigurationStorage) PolicyLicenseConfig.getStorage(appContext);
	}
}
