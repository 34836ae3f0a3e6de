/*
 * Plugs the CSP license into the PpLicenseProcessor base. The keys come from CspConfigKeys, and
 * the storage is the csp.license.config store from LicenseConfigStorage2, cast to
 * PpConfigurationStorage.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class CspLicenseProcessor extends PpLicenseProcessor {

    private final Context appContext;

    CspLicenseProcessor(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public final String[] getConfigKeys() {
        return CspConfigKeys.getKeys();
    }

    @Override
    public final PpConfigurationStorage getPpConfigurationStorage() {
        return (PpConfigurationStorage) LicenseConfigStorage2.getLicenseStorage(appContext);
    }
}
