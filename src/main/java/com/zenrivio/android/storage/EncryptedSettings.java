package com.zenrivio.android.storage;

import android.content.Context;

/**
 * A {@link PreferencesStorage} that keeps every value encrypted; without an encryptor the values are kept plain.
 */
public class EncryptedSettings extends PreferencesStorage {

    private final Encryptor encryptor;

    public EncryptedSettings(Context context, String name, Encryptor encryptor) {
        super(context, name);
        this.encryptor = encryptor;
    }

    private String read(String key) {
        String stored = super.getString(key, null);
        return (stored == null || encryptor == null) ? stored : encryptor.decrypt(stored);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (encryptor == null) {
            return super.getBoolean(key, defValue);
        }
        String value = read(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defValue) {
        if (encryptor == null) {
            return super.getInt(key, defValue);
        }
        String value = read(key);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        if (encryptor == null) {
            return super.getLong(key, defValue);
        }
        String value = read(key);
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public String getString(String key, String defValue) {
        if (encryptor == null) {
            return super.getString(key, defValue);
        }
        String value = read(key);
        return value == null ? defValue : value;
    }

    @Override
    public Transaction transaction() {
        final Transaction plain = super.transaction();
        if (encryptor == null) {
            return plain;
        }
        return new Transaction() {
            @Override
            public Transaction putBoolean(String key, boolean value) {
                return putString(key, String.valueOf(value));
            }

            @Override
            public Transaction putInt(String key, int value) {
                return putString(key, String.valueOf(value));
            }

            @Override
            public Transaction putLong(String key, long value) {
                return putString(key, String.valueOf(value));
            }

            @Override
            public Transaction putString(String key, String value) {
                plain.putString(key, encryptor.encrypt(value));
                return this;
            }

            @Override
            public Transaction remove(String key) {
                plain.remove(key);
                return this;
            }

            @Override
            public Transaction clear() {
                plain.clear();
                return this;
            }

            @Override
            public boolean commit() {
                return plain.commit();
            }
        };
    }
}
