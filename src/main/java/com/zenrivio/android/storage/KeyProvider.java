package com.zenrivio.android.storage;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An {@link Encryptor} whose key is derived from a given store key and the storage's name.
 */
public class KeyProvider extends Encryptor {

    private final byte[] key;

    public KeyProvider(Context context, StoredKeyProvider provider, String name) {
        super(context);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(provider.getStoreKey().getBytes(StandardCharsets.UTF_8));
            digest.update(name.getBytes(StandardCharsets.UTF_8));
            key = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected byte[] getKey() {
        return key.clone();
    }
}
