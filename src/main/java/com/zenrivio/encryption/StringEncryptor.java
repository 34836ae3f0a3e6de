package com.zenrivio.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the strings that CSP keeps on the device with an AES key made once per install.
 */
public final class StringEncryptor {

    private static final String KEY_PREFS = "csp_s_key";
    private static final String KEY_NAME = "k";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final LogSettings logSettings = new LogSettings();

    private final Context context;

    public StringEncryptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String encrypt(String value) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String value) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private SecretKeySpec key() {
        synchronized (StringEncryptor.class) {
            SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_NAME, null);
            if (stored == null) {
                byte[] raw = new byte[32];
                new SecureRandom().nextBytes(raw);
                stored = Base64.encodeToString(raw, Base64.NO_WRAP);
                prefs.edit().putString(KEY_NAME, stored).commit();
            }
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    /**
     * Whether the encryption layer logs.
     */
    public static final class LogSettings {
        private volatile boolean enabled;

        public void applyLogFlag(Context context, boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
