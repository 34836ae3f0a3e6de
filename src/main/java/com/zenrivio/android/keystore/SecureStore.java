package com.zenrivio.android.keystore;

import android.content.Context;

/**
 * An instance of a key store
 */
public interface SecureStore {

    /**
     * Checks if the implementation of key store is available on device
     *
     * @param context {@link Context}
     * @return True if key store is available for use
     */
    boolean isAvailable(Context context);

    /**
     * Store key value pair in keystore
     *
     * @param key   String key
     * @param value String value
     */
    void put(String key, String value);

    /**
     * Get value for given key from {@link SecureStore}
     *
     * @param key String key for value
     * @return String value
     */
    String get(String key);
}
