package com.zenrivio.stp.storage;

/**
 * The in-memory configuration that a point product's licence processor fills.
 */
public class PpConfigurationStorage extends InMemoryConfigurationStorage {

    public PpConfigurationStorage(String name) {
        super(name);
    }
}
