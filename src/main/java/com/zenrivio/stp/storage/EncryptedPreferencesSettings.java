package com.zenrivio.stp.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenrivio.stp.debug.Tracer;

import java.nio.charset.StandardCharsets;

/**
 * {@link PreferencesSettings} whose values are kept encoded by an {@link Encryptor}.
 * A value that can't be decoded reads as the default.
 */
public class EncryptedPreferencesSettings extends PreferencesSettings {

    private static final String TAG = "EncPrefSettings";

    /**
     * Encodes and decodes the stored bytes.
     */
    public interface Encryptor {

        byte[] encode(byte[] source) throws StorageException;

        byte[] decode(byte[] target) throws StorageException;
    }

    private final Encryptor encryptor;

    public EncryptedPreferencesSettings(Context context, String name, Encryptor encryptor) {
        super(context, name);
        this.encryptor = encryptor;
    }

    private String read(String key) {
        final String stored = getPreferences().getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            return new String(encryptor.decode(stored.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (StorageException | RuntimeException e) {
            Tracer.w(TAG, "read(" + key + ")", e);
            return null;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        final String value = read(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defValue) {
        final String value = read(key);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        final String value = read(key);
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public String getString(String key, String defValue) {
        final String value = read(key);
        return value == null ? defValue : value;
    }

    @Override
    protected void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
            return;
        }
        try {
            editor.putString(key, new String(
                    encryptor.encode(String.valueOf(value).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        } catch (StorageException e) {
            Tracer.w(TAG, "put(" + key + ")", e);
        }
    }
}
