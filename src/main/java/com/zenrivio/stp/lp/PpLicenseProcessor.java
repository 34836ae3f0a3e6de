package com.zenrivio.stp.lp;

import com.zenrivio.stp.storage.PpConfigurationStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies a point product's values out of the licence parameters into its configuration storage.
 */
public abstract class PpLicenseProcessor {

    public abstract String[] getConfigKeys();

    public abstract PpConfigurationStorage getPpConfigurationStorage();

    public void process(Map<String, String> params) {
        final PpConfigurationStorage storage = getPpConfigurationStorage();
        if (storage == null) {
            return;
        }
        final HashMap<String, String> config = new HashMap<>();
        for (String key : getConfigKeys()) {
            if (params.containsKey(key)) {
                config.put(key, params.get(key));
            }
        }
        storage.setConfigValues(config);
    }
}
