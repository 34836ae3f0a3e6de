/*
 * Static block-encryption helpers built on RijndaelApi with a fixed 128-bit block. Every public
 * entry point ends in CBC mode. String variants encode plaintext as UTF-8 and cut the decrypted
 * text at its first NUL, Base64 variants wrap the byte results, and overloads without an IV pass
 * null. Each call first validates the hex key in makeKey and creates a fresh key and cipher
 * instance. Encryption then zero-pads the input to whole 16-byte blocks.
 */
package com.zenrivio.stp.encryption;

import android.util.Base64;

import com.zenrivio.stp.security.AREString;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AesEncryption {

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private AesEncryption() {
	}

	/**
	 * Platform default charset, used only to turn the IV string into bytes. String plaintext is
	 * encoded as UTF-8 instead.
	 */
	private static final Charset CHARSET = Charset.defaultCharset();

	/* support CBC only */
	enum EncryptionMode {
		ECB((byte) 1), CBC((byte) 2), CFB1((byte) 3);

		/**
		 * Code handed to RijndaelApi.cipherInit to select the mode.
		 */
		public final byte value;

		EncryptionMode(final byte newValue) {
			value = newValue;
		}
	};

	enum Direction {
		ENCRYPT((byte) 0), DECRYPT((byte) 1);

		/**
		 * Code handed to RijndaelApi.makeKey to build the key for one direction.
		 */
		public final byte value;

		Direction(final byte newValue) {
			value = newValue;
		}
	}

	public static byte[] cbcEncryptString(String toEncrypt, String key)
			throws EncryptionException {
		return cbcEncryptString(toEncrypt, key, null);
	}

	public static String cbcDecryptString(byte[] cipherIn, String key)
			throws EncryptionException {
		return cbcDecryptString(cipherIn, key, null);
	}

	public static byte[] cbcEncryptString(String toEncrypt, String key,
			String initVector) throws EncryptionException {
		return encryptString(toEncrypt, key, initVector, EncryptionMode.CBC);
	}

	public static String cbcDecryptString(byte[] cipherIn, String key,
			String initVector) throws EncryptionException {
		return decryptString(cipherIn, key, initVector, EncryptionMode.CBC);
	}

	public static byte[] cbcEncrypt(byte[] toEncrypt, String key)
			throws EncryptionException {
		return cbcEncrypt(toEncrypt, key, null);
	}

	public static byte[] cbcEncrypt(byte[] toEncrypt, String key,
			String initVector) throws EncryptionException {
		return encrypt(toEncrypt, key, initVector, EncryptionMode.CBC);
	}

	public static byte[] cbcDecrypt(byte[] cipherIn, String key)
			throws EncryptionException {
		return cbcDecrypt(cipherIn, key, null);
	}

	public static byte[] cbcDecrypt(byte[] cipherIn, String key,
			String initVector) throws EncryptionException {
		return decrypt(cipherIn, key, initVector, EncryptionMode.CBC);
	}

	public static String cbcEncryptAndBase64EncodeString(String toEncrypt,
			String key) throws EncryptionException {
		return cbcEncryptAndBase64EncodeString(toEncrypt, key, null);
	}

	public static String cbcBase64DecodeAndDecryptString(String toDecrypt,
			String key) throws EncryptionException {
		return cbcBase64DecodeAndDecryptString(toDecrypt, key, null);
	}

	public static String cbcEncryptAndBase64EncodeString(String toEncrypt,
			String key, String initVector) throws EncryptionException {
		byte[] enc = cbcEncryptString(toEncrypt, key, initVector);
		// NO_WRAP gives a single line with no breaks. The decoders use DEFAULT, which also accepts
		// wrapped input.
		return Base64.encodeToString(enc, Base64.NO_WRAP);
	}

	public static String cbcBase64DecodeAndDecryptString(String toDecrypt,
			String key, String initVector) throws EncryptionException {
		byte[] dec = Base64.decode(toDecrypt, Base64.DEFAULT);
		return cbcDecryptString(dec, key, initVector);
	}

	public static String cbcEncryptAndBase64Encode(byte[] toEncrypt, String key)
			throws EncryptionException {
		return cbcEncryptAndBase64Encode(toEncrypt, key, null);
	}

	public static byte[] cbcBase64DecodeAndDecrypt(String toDecrypt, String key)
			throws EncryptionException {
		return cbcBase64DecodeAndDecrypt(toDecrypt, key, null);
	}

	public static String cbcEncryptAndBase64Encode(byte[] toEncrypt,
			String key, String initVector) throws EncryptionException {
		byte[] enc = cbcEncrypt(toEncrypt, key, initVector);
		return Base64.encodeToString(enc, Base64.NO_WRAP);
	}

	public static byte[] cbcBase64DecodeAndDecrypt(String toDecrypt,
			String key, String initVector) throws EncryptionException {
		byte[] dec = Base64.decode(toDecrypt, Base64.DEFAULT);
		return cbcDecrypt(dec, key, initVector);
	}

	/**
	 * The key is a hex string whose length sets the key size: 32, 48 or 64 hex digits give 128,
	 * 192 or 256 bits (for example 32 * 4 = 128). Odd lengths, non-hex characters and other sizes
	 * throw EncryptionException before RijndaelApi is reached. A null key throws
	 * NullPointerException at key.length().
	 */
	private static RijndaelApi.KeyInstance makeKey(String key, Direction dir)
			throws EncryptionException {
		final int keybit;
		final RijndaelApi.KeyInstance instance = new RijndaelApi.KeyInstance();
		int length = key.length();
		if (length % 2 != 0) {
			throw new EncryptionException(new AREString(new char[]{}));
		}
		for (int i = 0; i < key.length(); ++i) {
			char c = key.charAt(i);
			boolean isHex = (c >= 'A' && c <= 'F') || (c >= '0' && c <= '9')
					|| (c >= 'a' && c <= 'f');
			if (!isHex) {
				throw new EncryptionException(new AREString(new char[]{}));
			}
		}
		keybit = key.length() * 4;
		if (keybit != 128 && keybit != 192 && keybit != 256) {
			throw new EncryptionException(new AREString(new char[]{}));
		}
		// Block size is fixed at 128 bits to match the 16-byte padding and the block counts in
		// encrypt and decrypt.
		instance.blockLen = 128;
		RijndaelApi.makeKey(instance, dir.value, keybit, key);
		return instance;
	}

	private static byte[] encrypt(byte[] toEncrypt, String key,
			String initVector, EncryptionMode mode) throws EncryptionException {
		final RijndaelApi.KeyInstance keyInstance = makeKey(key,
				Direction.ENCRYPT);
		final RijndaelApi.CipherInstance cipherInstance = new RijndaelApi.CipherInstance();
		cipherInstance.blockLen = 128;

		byte[] bIV = null;
		// A null or blank IV is passed to cipherInit as null. Otherwise the IV string's bytes in
		// CHARSET are used as they are.
		if (initVector != null && initVector.trim().length() > 0) {
			bIV = initVector.getBytes(CHARSET);
		}

		RijndaelApi.cipherInit(cipherInstance, mode.value, bIV);

		// Data length must be multiple of 16
		int pad = toEncrypt.length / 16;
		// Rounds up to whole blocks. With 20 bytes, pad starts at 1 and the remainder of 4 raises
		// it to 2, giving 32 bytes. Exactly 16 bytes stays 16, and empty input stays 0.
		if (toEncrypt.length % 16 != 0) {
			pad++;
		}
		int paddedLength = pad * 16;

		/* Pad data with zeros */
		byte[] padded = new byte[paddedLength];
		// The new array is zero-filled, so any tail after the data is zero bytes. The ciphertext
		// is as long as the padded input, so it does not record the original length.
		System.arraycopy(toEncrypt, 0, padded, 0, toEncrypt.length);

		final byte[] cipherOut = new byte[paddedLength];
		// The length is given in bits, hence paddedLength * 8.
		RijndaelApi.blockEncrypt(cipherInstance, keyInstance, padded,
				paddedLength * 8, cipherOut);

		return cipherOut;
	}

	private static byte[] decrypt(byte[] cipherIn, String key,
			String initVector, EncryptionMode mode) throws EncryptionException {
		final RijndaelApi.KeyInstance keyInstance = makeKey(key,
				Direction.DECRYPT);
		final RijndaelApi.CipherInstance cipherInstance = new RijndaelApi.CipherInstance();

		cipherInstance.blockLen = 128;

		byte[] bIV = null;
		if (initVector != null && initVector.trim().length() > 0) {
			bIV = initVector.getBytes(CHARSET);
		}

		RijndaelApi.cipherInit(cipherInstance, mode.value, bIV);

		// The output keeps the input's length. For 40 input bytes, 40 / 16 = 2 blocks, so 256 bits
		// are decrypted.
		final byte[] cipherOut = new byte[cipherIn.length];

		// Only whole 16-byte blocks are decrypted
		RijndaelApi.blockDecrypt(cipherInstance, keyInstance, cipherIn,
				cipherIn.length / 16 * 128, cipherOut);
		return cipherOut;
	}

	private static byte[] encryptString(String toEncrypt, String key,
			String initVector, EncryptionMode mode) throws EncryptionException {
		// Plaintext becomes UTF-8 bytes, matching the decoding in decryptString.
		byte[] tempData = toEncrypt.getBytes(StandardCharsets.UTF_8);
		return encrypt(tempData, key, initVector, mode);
	}

	private static String decryptString(byte[] cipherIn, String key,
			String initVector, EncryptionMode mode) throws EncryptionException {
		byte[] destData = decrypt(cipherIn, key, initVector, mode);

		// NUL-terminated string
		String temp = new String(destData, StandardCharsets.UTF_8);
		// Truncates at the first NUL, which drops the zero padding: "abc" padded to 16 bytes comes
		// back as "abc". A NUL at index 0 is not cut, because nPos must be above 0, so the whole
		// decoded text, NULs included, is returned then.
		int nPos = temp.indexOf(0);
		if (nPos > 0) {
			temp = temp.substring(0, nPos);
		}
		return temp;
	}
}
