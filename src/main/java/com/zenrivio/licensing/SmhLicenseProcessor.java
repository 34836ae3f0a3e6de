/*
 * Plugs the SMH license into the PpLicenseProcessor base. Keys come from SmhLicenseKeys, and the
 * storage is the smh.license.config store, looked up with the application context and cast to
 * PpConfigurationStorage.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class SmhLicenseProcessor extends PpLicenseProcessor {

    private final Context appContext;

    SmhLicenseProcessor(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public final String[] getConfigKeys() {
        return SmhLicenseKeys.getKeys();
    }

    @Override
    public final PpConfigurationStorage getPpConfigurationStorage() {
        return (PpConfigurationStorage) SmhLicenseConfigStorage.getLicenseStorage(appContext);
    }
}
