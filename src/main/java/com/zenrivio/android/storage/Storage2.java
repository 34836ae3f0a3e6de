package com.zenrivio.android.storage;

/**
 * A named key-value storage of the module framework; changes go through a transaction.
 */
public interface Storage2 {

    String getName();

    boolean contains(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    Transaction transaction();

    interface Transaction {

        Transaction putBoolean(String key, boolean value);

        Transaction putInt(String key, int value);

        Transaction putLong(String key, long value);

        Transaction putString(String key, String value);

        Transaction remove(String key);

        Transaction clear();

        /**
         * Writes every change of the transaction at once.
         */
        boolean commit();
    }
}
