package com.elmetor.analytics.crypto;

import android.util.Base64;

import com.zenrivio.stp.security.AREString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the analytics configuration: Base64 of a 16-byte IV followed by AES-256/CBC data. The
 * key is hidden like the code's other strings and is not in the tree; a plain JSON configuration
 * (the shipped asset) needs none.
 */
public class AES256Decryption {

    private static final AREString KEY = new AREString(new char[]{});
    private static final int IV_LENGTH = 16;

    public String decrypt(String encrypted) throws IOException {
        // A configuration shipped as plain JSON is taken as it is.
        if (encrypted.trim().startsWith("{")) {
            return encrypted;
        }
        try {
            final byte[] all = Base64.decode(encrypted.trim(), Base64.DEFAULT);
            if (all.length <= IV_LENGTH) {
                throw new IOException("encrypted configuration too short");
            }
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY.get().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOf(all, IV_LENGTH)));
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("cannot decrypt configuration", e);
        }
    }
}
