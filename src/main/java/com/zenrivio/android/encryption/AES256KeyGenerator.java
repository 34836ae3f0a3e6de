package com.zenrivio.android.encryption;

/**
 * Holds the key lengths available for AES 256 keys
 */
@SuppressWarnings("PMD")
public final class AES256KeyGenerator {
    /**
     * Key length
     */
    public enum KeyLength {
        /**
         * 256
         */
        SHORT(256 / 8),
        /**
         * 384
         */
        MEDIUM(384 / 8),
        /**
         * 512
         */
        LONG(512 / 8);

        /**
         * The length is in bytes, e.g. 384 bits gives 48.
         */
        public final int mKeyLength;

        KeyLength(int length) {
            mKeyLength = length;
        }
    }
}
