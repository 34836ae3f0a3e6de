package com.zenrivio.android.encryption;

/**
 * An instance of AESEncryption. This provides an API to build a Rijndael key
 * from hexadecimal key material.
 */
@SuppressWarnings("PMD")
public final class AESEncryption {
    public static RijndaelApi.KeyInstance buildKey(String keyHex, Direction direction) throws Exception {
        RijndaelApi.KeyInstance key = new RijndaelApi.KeyInstance();
        // Each byte needs two hex digits, so an odd length cannot form whole bytes.
        if ((keyHex.length() % 2) != 0) {
            throw new Exception("Bad key material length");
        }

        // Only hexadecimal digits are accepted, in either case.
        for (int i = 0; i < keyHex.length(); i++) {
            char value = keyHex.charAt(i);
            if (!(((value >= 'a') && (value <= 'f'))
                    || ((value >= 'A') && (value <= 'F'))
                    || ((value >= '0') && (value <= '9')))) {
                throw new Exception("Bad key material data");
            }
        }

        // Each hex digit carries 4 bits, e.g. 64 digits give 256 bits; only 128, 192 and 256 pass.
        int keyBits = keyHex.length() * 4;
        if ((keyBits != 128) && (keyBits != 192) && (keyBits != 256)) {
            throw new Exception("Bad key material length");
        }

        // The block length is fixed at 128 bits whatever the key size.
        key.blockLength = 128;
        RijndaelApi.makeKey(key, direction.byteVal, keyBits, keyHex);
        return key;
    }

    /**
     * This enum selects the type of mode of encryption/decryption
     */
    public enum EncryptionMode {
        /**
         * Electronic Code Book mode.
         */
        EModeECB((byte) 0x1),
        /**
         * Cipher Block Chaining mode.
         */
        EModeCBC((byte) 0x2);

        public byte byteVal;

        EncryptionMode(byte byteVal) {
            this.byteVal = byteVal;
        }
    }

    /**
     * This enum selects encryption or decryption operations
     */
    public enum Direction {

        /**
         * EEncrypt
         */
        EEncrypt((byte) 0),
        /**
         * EDecrypt
         */
        EDecrypt((byte) 1);

        public byte byteVal;

        Direction(byte byteVal) {
            this.byteVal = byteVal;
        }
    }
}
