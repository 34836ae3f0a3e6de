package com.zenrivio.android.storage;

/**
 * Holds the store key that a {@link KeyProvider} derives its encryption key from.
 */
public final class StoredKeyProvider {

    private final String storeKey;

    public StoredKeyProvider(String storeKey) {
        this.storeKey = storeKey;
    }

    public String getStoreKey() {
        return storeKey;
    }
}
