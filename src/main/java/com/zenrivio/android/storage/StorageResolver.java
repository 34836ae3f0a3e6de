package com.zenrivio.android.storage;

/**
 * The "mfe.storage" service as its users see it: storages found by name; SDK builders add their
 * own stores to it as items.
 */
public interface StorageResolver {

    Storage2 getStorage(String name);
}
