/*
 * Named configuration storage "sm.license.config", plus static readers that fetch license values
 * by key from the registered instance. Each read looks the storage up again through
 * StorageManagerDelegate, casts it to InMemoryConfigurationStorage and returns the raw string. The
 * numeric readers parse that string and return 0 when the value is missing or not a number.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.InMemoryConfigurationStorage;
import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

public final class LicenseConfigStorage extends PpConfigurationStorage {
    LicenseConfigStorage() {
        // This name must match the one used in getConfigStorage, or lookups would not find this
        // storage.
        super("sm.license.config");
    }

    static long getFreeEntitlement(Context context) {
        return readConfigLong(context, LicenseKeys.freeEntitlementKey);
    }

    static long getTrialEntitlement(Context context) {
        return readConfigLong(context, LicenseKeys.trialEntitlementKey);
    }

    static long getPaidEntitlement(Context context) {
        return readConfigLong(context, LicenseKeys.paidEntitlementKey);
    }

    public static String getBekKey(Context context) {
        return readConfigString(context, LicenseKeys.bekKey);
    }

    static Storage getConfigStorage(Context context) {
        // A new delegate is made on each call; the storage it returns is the one registered
        // through StorageAgentImpl.
        return new StorageManagerDelegate(context).getStorage("sm.license.config");
    }

    private static String readConfigString(Context context, String key) {
        // The cast throws ClassCastException if the storage registered under this name is not an
        // InMemoryConfigurationStorage.
        final InMemoryConfigurationStorage storage = (InMemoryConfigurationStorage) getConfigStorage(context);
        return storage.getConfigValue(key);
    }

    private static long readConfigLong(Context context, String key) {
        try {
            // Long.parseLong(null) also throws NumberFormatException, so an absent key gives 0
            // too: "42" gives 42, while "abc" or null gives 0.
            return Long.parseLong(readConfigString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int readConfigInt(Context context, String key) {
        try {
            return Integer.parseInt(readConfigString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int getLicenseType(Context context) {
        return readConfigInt(context, LicenseKeys.licenseTypeKey);
    }
}
