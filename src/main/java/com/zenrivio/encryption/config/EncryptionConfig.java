/*
 * Holds process-wide encryption settings as mutable static fields; threshold is left at its
 * default of zero.
 */
package com.zenrivio.encryption.config;

/**
 * Encryption configurations.
 */

public final class EncryptionConfig {
    public static boolean enabled = true;
    public static int ttlSeconds = 84600;
    public static int retryCount = 7;
    public static int threshold;
    public static boolean verifyEnabled = true;
}
