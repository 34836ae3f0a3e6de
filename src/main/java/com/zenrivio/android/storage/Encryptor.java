package com.zenrivio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that the module framework stores, with AES and a key made once per install.
 */
public class Encryptor {

    private static final String KEY_STORAGE = "mfe.storage.key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final Context context;

    public Encryptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * The AES key (16, 24 or 32 bytes).
     */
    protected byte[] getKey() {
        synchronized (Encryptor.class) {
            SharedPreferences prefs = context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
            String stored = prefs.getString("k", null);
            if (stored == null) {
                byte[] raw = new byte[32];
                new SecureRandom().nextBytes(raw);
                stored = Base64.encodeToString(raw, Base64.NO_WRAP);
                prefs.edit().putString("k", stored).commit();
            }
            return Base64.decode(stored, Base64.NO_WRAP);
        }
    }

    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like {@link #encrypt}, but the same value always gives the same text (the IV is derived
     * from the value), so stored values can be matched in SQL; {@link #decrypt} reads it.
     */
    public String encryptDeterministic(String value) {
        if (value == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(getKey(), "HmacSHA256"));
            byte[] iv = Arrays.copyOf(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the plain value, or null when the value can't be decrypted with this key
     */
    public String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            if (in.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
