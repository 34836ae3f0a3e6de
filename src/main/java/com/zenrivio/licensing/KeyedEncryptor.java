/*
 * Shared encryptor for encrypted preference storage. On write, bytes are turned into a string in
 * the platform default charset, AES-CBC encrypted and Base64 encoded; reading reverses these
 * steps. It works only after its package-visible key field is set, which
 * StorageKeyComponent.initialize does from the config base key and the device id; until then every
 * encode or decode throws StorageException. getDeviceKey supplies that device id and caches it in
 * DeviceIdSettings on first use.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.stp.encryption.AesEncryption;
import com.zenrivio.stp.security.AREString;
import com.zenrivio.stp.storage.EncryptedPreferencesSettings;
import com.zenrivio.stp.storage.StorageException;
import com.zenrivio.stp.util.DeviceIdUtils;

import java.nio.charset.Charset;

final class KeyedEncryptor implements EncryptedPreferencesSettings.Encryptor {

    /**
     * Lazily created single instance, handed to storages by StorageAgentImpl.
     */
    private static KeyedEncryptor instance;

    private static final Charset charset = Charset.defaultCharset();

    /**
     * Set by StorageKeyComponent.initialize; a null or empty value makes encode and decode fail.
     */
    String key;

    static synchronized KeyedEncryptor getInstance() {
        if (instance == null) {
            instance = new KeyedEncryptor();
        }
        return instance;
    }

    private KeyedEncryptor() {
    }

    @Override
    public final byte[] encode(byte[] data) throws StorageException {
        if (TextUtils.isEmpty(key)) {
            throw new StorageException(
                        new AREString("Key not generated").get());
        }

        // The round trip relies on the same default charset being used on both sides.
        final String input = new String(data, charset);
        try {
            final String encoded = AesEncryption.cbcEncryptAndBase64EncodeString(input, key);
            return encoded.getBytes(charset.name());
        } catch (Exception e) {
            throw new StorageException(e);
        }
    }

    @Override
    public final byte[] decode(byte[] data) throws StorageException {
        if (TextUtils.isEmpty(key)) {
            throw new StorageException(new AREString("Key not generated").get());
        }

        final String input = new String(data, charset);
        try {
            final String decoded = AesEncryption.cbcBase64DecodeAndDecryptString(input, key);
            return decoded.getBytes(charset.name());
        } catch (Exception e) {
            throw new StorageException(e);
        }
    }

    static String getDeviceKey(Context context) {
        String deviceId = DeviceIdSettings.getDevId(context);
        // On first use the id is read from the phone and stored, so later calls return that same
        // stored value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceIdFromPhone(context);
            DeviceIdSettings.setDevId(context, deviceId);
        }
        return deviceId;
    }
}
