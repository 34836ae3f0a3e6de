package com.zenrivio.android.encryption.keys;

/**
 * Provides a primary and a secondary key.
 */
public interface CryptoKeys {

    /**
     * Returns the main key.
     * @return a single string holding the main key
     */
    public String getPrimaryKey();

    /**
     * Returns the secondary key.
     * @return a single string holding the secondary key
     */
    public String getSecondaryKey();
}
