package com.zenrivio.encryption.keystore

/**
 * Contract for string storage by key; implementations decide how values are encoded before they
 * reach preferences.
 */
interface SecureStorage {
    /**
     * Storage Key Use to store data
     * @param key The storage key
     * @param value to be stored
     */
    fun store(key: String?, value: String?)

    /**
     * Reads stored data
     * @param key The storage key
     * @return value from the storage
     */
    operator fun get(key: String?): String?
}
