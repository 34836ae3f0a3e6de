package com.zenrivio.stp.provider;

import com.zenrivio.stp.storage.Storage;

/**
 * A read-only {@link Storage} whose values are computed on request. Subclasses answer the keys
 * they {@link #contains}; every other key gives the default value.
 */
public abstract class BaseProvider implements Storage {

    public boolean contains(String key) {
        return false;
    }

    public String getString(String key, String defValue) {
        return defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }
}
