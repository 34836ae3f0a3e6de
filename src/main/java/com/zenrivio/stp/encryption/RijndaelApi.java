package com.zenrivio.stp.encryption;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Rijndael key/cipher API of {@link AesEncryption}, carried out by the platform's AES (128-bit blocks).
 */
final class RijndaelApi {

    private static final byte MODE_ECB = 1;
    private static final byte MODE_CBC = 2;

    private RijndaelApi() {
    }

    static final class KeyInstance {
        int blockLen;
        byte direction;
        byte[] keyMaterial;
    }

    static final class CipherInstance {
        int blockLen;
        byte mode;
        byte[] iv;
    }

    /**
     * @param keyMaterial the key as hex digits, keyLen bits long
     */
    static void makeKey(KeyInstance key, byte direction, int keyLen, String keyMaterial) throws EncryptionException {
        final byte[] raw = new byte[keyLen / 8];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.parseInt(keyMaterial.substring(i * 2, i * 2 + 2), 16);
        }
        key.direction = direction;
        key.keyMaterial = raw;
    }

    /**
     * @param iv the initial vector (the first 16 bytes are used, zeros fill the rest); null for zeros
     */
    static void cipherInit(CipherInstance cipher, byte mode, byte[] iv) throws EncryptionException {
        if (mode != MODE_ECB && mode != MODE_CBC) {
            throw new EncryptionException("Unsupported cipher mode " + mode);
        }
        cipher.mode = mode;
        cipher.iv = iv == null ? new byte[16] : Arrays.copyOf(iv, 16);
    }

    static int blockEncrypt(CipherInstance cipher, KeyInstance key, byte[] input, int inputLen, byte[] outBuffer)
            throws EncryptionException {
        return run(Cipher.ENCRYPT_MODE, cipher, key, input, inputLen, outBuffer);
    }

    static int blockDecrypt(CipherInstance cipher, KeyInstance key, byte[] input, int inputLen, byte[] outBuffer)
            throws EncryptionException {
        return run(Cipher.DECRYPT_MODE, cipher, key, input, inputLen, outBuffer);
    }

    /**
     * @param inputLen the length in bits; whole 128-bit blocks only
     */
    private static int run(int opmode, CipherInstance ci, KeyInstance key, byte[] input, int inputLen, byte[] out)
            throws EncryptionException {
        final int bytes = inputLen / 128 * 16;
        try {
            final SecretKeySpec spec = new SecretKeySpec(key.keyMaterial, "AES");
            final Cipher cipher;
            if (ci.mode == MODE_ECB) {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(opmode, spec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(opmode, spec, new IvParameterSpec(ci.iv));
            }
            return cipher.doFinal(input, 0, bytes, out, 0) * 8;
        } catch (GeneralSecurityException e) {
            throw new EncryptionException(e);
        }
    }
}
