package com.zenrivio.stp.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Storage} of configuration values held in memory only.
 */
public class InMemoryConfigurationStorage implements Storage {

    private final String name;

    private final HashMap<String, String> values = new HashMap<>();

    public InMemoryConfigurationStorage(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    public String getConfigValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void setConfigValues(Map<String, String> config) {
        synchronized (values) {
            values.putAll(config);
        }
    }
}
