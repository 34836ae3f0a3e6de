package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

/**
 * This class contains the CSP license config values.
 *
 * @see PpConfigurationStorage
 */
public final class LicenseConfigStorage2 extends PpConfigurationStorage {

    LicenseConfigStorage2() {
        super("csp.license.config");
    }

    /**
     * Returns stored primary config value.
     *
     * @param context The context
     * @return primary value
     */
    public static String getPrimaryConfigValue(Context context) {
        return readConfigValue(context, CspConfigKeys.primaryConfigKey);
    }

    /**
     * Returns stored secondary config value.
     *
     * @param context The context
     * @return secondary value
     */
    public static String getSecondaryConfigValue(Context context) {
        return readConfigValue(context, CspConfigKeys.secondaryConfigKey);
    }

    /**
     * Returns stored tertiary config value.
     *
     * @param context The context
     * @return tertiary value
     */
    public static String getTertiaryConfigValue(Context context) {
        return readConfigValue(context, CspConfigKeys.tertiaryConfigKey);
    }

    private static String readConfigValue(Context context, String configKey) {
        final InMemoryConfigurationStorage configStorage = 
                (InMemoryConfigurationStorage) getLicenseStorage(context);

        return configStorage.getConfigValue(configKey);
    }

    static Storage getLicenseStorage(Context context) {
        return new StorageManagerDelegate(context).getStorage("csp.license.config");
    }
}
