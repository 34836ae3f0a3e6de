/*
 * Process-wide typed key-value store for the scan SDK that passes every read and write to one
 * PropertiesImpl named "vsm.virus.scan". The short getters use fixed defaults of false, 0, 0L and
 * null. getInternalString reads through the inner-string path instead. Listeners registered here
 * are handed to the underlying properties, which deliver change notifications to them.
 */
package com.zenrivio.vsm.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.android.storage.KeyProvider;
import com.zenrivio.android.storage.StoredKeyProvider;
import com.zenrivio.sdk.vsm.VSMProperties;

/**
 * VSM Property Store
 */
public final class VsmPropertyStore
    implements VSMProperties {

    /**
     * The store key that the one-argument constructor passes on; when it is empty, no KeyProvider
     * is created.
     */
    static String defaultStoreKey = "YOUR_STORE_KEY";
    private static VsmPropertyStore instance;
    private PropertiesImpl props;

    private VsmPropertyStore(Context context) {
        this(context, defaultStoreKey);
    }

    /**
     * Creation is lazy and synchronized: the first caller's context builds the instance, and
     * contexts passed later are ignored.
     */
    public static synchronized VsmPropertyStore getInstance(Context context) {
        if (instance == null) {
            instance = new VsmPropertyStore(context);
        }
        return instance;
    }

    /**
     * The one-argument getters only add a default: false, 0, 0L or null.
     */
    @Override
    public final boolean getBoolean(String key)
            throws IllegalArgumentException {
        return getBoolean(key, false);
    }

    @Override
    public final int getInt(String key)
            throws IllegalArgumentException {
        return getInt(key, 0);
    }

    @Override
    public final long getLong(String key)
            throws IllegalArgumentException {
        return getLong(key, 0L);
    }

    @Override
    public final String getString(String key)
            throws IllegalArgumentException {
        return getString(key, null);
    }

    @Override
    public final void setBoolean(String key, boolean value)
            throws IllegalArgumentException {
        props.setBoolean(key, value);
    }

    @Override
    public final void setInt(String key, int value)
            throws IllegalArgumentException {
        props.setInt(key, value);
    }

    @Override
    public final void setLong(String key, long value)
            throws IllegalArgumentException {
        props.setLong(key, value);
    }

    @Override
    public final void setString(String key, String value)
            throws IllegalArgumentException {
        props.setString(key, value);
    }

    /**
     * A non-empty store key yields a KeyProvider built over a StoredKeyProvider; with an empty or
     * null key, the provider passed to PropertiesImpl is null.
     */
    private VsmPropertyStore(Context context, String storekey) {
        KeyProvider provider = null;

        if (!TextUtils.isEmpty(storekey)) {
            StoredKeyProvider skp = new StoredKeyProvider(storekey);
            provider = new KeyProvider(context, skp, "vsm_sdk_store");
        }

        props = new PropertiesImpl(context, "vsm.virus.scan", provider);
    }

    @Override
    public final boolean getBoolean(String key,
            boolean defaultValue)
            throws IllegalArgumentException {
        return props.getBoolean(key, defaultValue);
    }

    @Override
    public final int getInt(String key,
            int defaultValue)
            throws IllegalArgumentException {
        return props.getInt(key, defaultValue);
    }

    @Override
    public final long getLong(String key,
            long defaultValue)
            throws IllegalArgumentException {
        return props.getLong(key, defaultValue);
    }

    @Override
    public final String getString(String key,
            String defaultValue)
            throws IllegalArgumentException {
        return props.getString(key, defaultValue);
    }

    /**
     * Reads through PropertiesImpl.getInnerString instead of getString and takes no default value.
     */
    public final String getInternalString(String key)
            throws IllegalArgumentException {
        return props.getInnerString(key);
    }
    
    /**
     * VsmComponent implements this listener type; registration is passed straight to the
     * underlying properties.
     */
    public final void addPropertyListener(PropertiesImpl.PropertyChangeListener listener) {
        props.registerPropertyChangeListener(listener);
    }
}
