/*
 * Encrypts and decrypts stored preference bytes with AES in CBC mode, keeping the ciphertext
 * Base64-encoded and using secretKey as the key. One shared instance is created lazily. secretKey
 * must be set before encode or decode is called, or both throw StorageException. getDeviceId
 * returns the saved device id, reading it from the phone and saving it the first time.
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

/**
 * AES encrypt/dectypt.
 * 
 */
final class PrefsEncryptor implements EncryptedPreferencesSettings.Encryptor {

	/**
	 * The platform default charset is used both to turn input bytes into a String and to turn the
	 * result back into bytes, so data must be read under the same default it was written with.
	 */
	private static final Charset charset = Charset.defaultCharset();
	private static PrefsEncryptor instance;
	/**
	 * Left null by the constructor; encode and decode refuse to run while it is null or empty.
	 */
	String secretKey;

	/**
	 * Synchronized so that two threads calling at the same time on first use still share one
	 * instance.
	 */
	static synchronized PrefsEncryptor getInstance() {
		if (instance == null) {
			instance = new PrefsEncryptor();
		}
		return instance;
	}

	private PrefsEncryptor() {

	}

	@Override
	public byte[] encode(byte[] source) throws StorageException {
		if (TextUtils.isEmpty(secretKey)) {
			throw new StorageException(new AREString(new char[]{}).get());
		}

		String s = new String(source, charset);
		try {
			// Any failure from AesEncryption or the charset conversion is wrapped in
			// StorageException, so callers handle a single exception type.
			return AesEncryption.cbcEncryptAndBase64EncodeString(s, secretKey).getBytes(
					charset.name());
		} catch (Exception e) {
			throw new StorageException(e);
		}
	}

	@Override
	public byte[] decode(byte[] target) throws StorageException {
		if (TextUtils.isEmpty(secretKey)) {
			throw new StorageException(new AREString(new char[]{}).get());
		}

		String s = new String(target, charset);
		try {
			return AesEncryption.cbcBase64DecodeAndDecryptString(s, secretKey).getBytes(
					charset.name());
		} catch (Exception e) {
			throw new StorageException(e);
		}
	}

	static String getDeviceId(Context appContext) {
		String devId = ActivationSettings.getDevId(appContext);
		// A null or empty saved id causes a read through DeviceIdUtils, and that result is saved
		// so later calls reuse it.
		if(TextUtils.isEmpty(devId)) {
			devId = DeviceIdUtils.getDeviceIdFromPhone(appContext);
			ActivationSettings.setDevId(appContext, devId);
		}
		return devId;
	}
}
