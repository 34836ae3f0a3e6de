package com.zenrivio.android.keystore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrivio.android.storage.PreferencesStorage;

/**
 * A {@link SecureStore} keeping values Base64 encoded with swapped characters in preferences
 */
public final class EncodedKeyStore extends PreferencesStorage implements SecureStore {

    /**
     * Uses its own preference file, distinct from the one used by the RSA-backed store.
     */
    public EncodedKeyStore(final Context context) {
        super(context, "mms_k_store");
    }

    /**
     * Store key value pairs
     *
     * @param key   String key
     * @param value String value
     */
    @Override
    public void put(String key, String value) {
        // Characters are swapped before encoding and the same swap is applied after decoding,
        // because swapping twice restores the text.
        String encoded = Base64.encodeToString(
                swapChars(value).getBytes(), Base64.DEFAULT);
        // commit writes synchronously, unlike the RSA store's apply.
        transaction().putString(key, encoded).commit();
    }

    /**
     * Get value for given key
     *
     * @param key String key
     * @return String value
     */
    @Override
    public String get(String key) {
        String encoded = getString(key, null);
        // Null or empty stored values are returned directly.
        if (!TextUtils.isEmpty(encoded)) {
            byte[] arr = Base64.decode(encoded, Base64.DEFAULT);
            return swapChars(new String(arr));
        }

        return encoded;
    }

    private static String swapChars(String value) {
        int length = value.length();
        char[] clearChars = value.toCharArray();
        char tmp;
        // this loop swaps adjacent chars
        for (int i = 0; i < clearChars.length; i += 2) {
            // Check that we have next char available
            if (i + 1 < length) {
                tmp = clearChars[i];
                clearChars[i] = clearChars[i + 1];
                clearChars[i + 1] = tmp;
            }
        }

        return new String(clearChars);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}
