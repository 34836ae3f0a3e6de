package com.zenrivio.stp.storage;

/**
 * A key-value {@link Storage}; changes go through a transaction.
 */
public interface SettingsStorage extends Storage {

    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    Transaction transaction();

    void registerOnStorageChangeListener(OnStorageChangeListener listener);

    void unregisterOnStorageChangeListener(OnStorageChangeListener listener);

    interface Transaction {

        Transaction putBoolean(String key, boolean value);

        Transaction putInt(String key, int value);

        Transaction putLong(String key, long value);

        Transaction putString(String key, String value);

        Transaction remove(String key);

        Transaction clear();

        /**
         * Writes every change of the transaction at once and tells the listeners.
         */
        boolean commit();
    }

    interface OnStorageChangeListener {

        void onStorageChanged(SettingsStorage storage, String key);
    }
}
