package com.zenrivio.stp.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The device id and the storage keys derived from it.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    /**
     * The device's Android id, or a new random id where the device has none.
     */
    public static String getDeviceIdFromPhone(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
    }

    /**
     * A 256-bit key, as hex digits, derived from a base key and the device id.
     */
    public static String getKeyUsingDeviceId(String baseKey, String deviceId) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(baseKey.getBytes(StandardCharsets.UTF_8));
            digest.update(deviceId.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(64);
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
