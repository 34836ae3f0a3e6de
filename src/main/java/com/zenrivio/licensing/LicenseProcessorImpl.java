/*
 * License processor that points the base processor at the "sm.license.config" storage and declares
 * the six LicenseKeys entries as the keys it handles.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.lp.PpLicenseProcessor;
import com.zenrivio.stp.storage.PpConfigurationStorage;

final class LicenseProcessorImpl extends PpLicenseProcessor {

    private final Context context;

    LicenseProcessorImpl(Context context) {
        // Only the application context is kept.
        this.context = context.getApplicationContext();
    }

    @Override
    public final PpConfigurationStorage getPpConfigurationStorage() {
        // The cast relies on the storage registered under that name being a
        // PpConfigurationStorage.
        return (PpConfigurationStorage) LicenseConfigStorage.getConfigStorage(context);
    }

    @Override
    public final String[] getConfigKeys() {
        return LicenseKeys.allKeys();
    }
}
