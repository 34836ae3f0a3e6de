/*
 * Builds request credentials as five key/value tokens. A SHA-256 signature over the request fields
 * and both keys is embedded in a JSON payload. The payload is encrypted with AES-CBC, using a key
 * derived from the app key and an IV derived from the shared key, both salted with the app key's
 * first 12 characters. The ciphertext is Base64-encoded, a random hex nonce is appended, and the
 * result is Base64-encoded again. Derived key pairs are cached in a static map keyed by app key.
 */
package com.zenrivio.mcs.android.csp;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class TokenGenerator {
	
	String appKey;
	String sharedKey;
	String clientId;
	String sdkVersion;
	String sourceType;
	int iterationCount;
	int nonceLength;
 
	/**
	 * The constructor never sets this, so it stays false unless code in the same package changes
	 * it.
	 */
	boolean anonymous;
	
	static final class KeyIvPair {
		public KeyIvPair(SecretKey sks, byte[] sKey)
		{
			key = sks;
			iv = sKey;
		}
		
	    SecretKey	key;
	    byte[]	iv;
	};

	/**
	 * The cache is shared by all instances and keyed only by the app key. Generators that share an
	 * app key but differ in shared key or iteration count all reuse whichever pair was derived
	 * first.
	 */
	private static HashMap<String, KeyIvPair> keyCache = new HashMap<String, KeyIvPair>();
	
	public final SecurityToken[] buildTokens(String httpMethod, String requestDateUTC, String machineName, String ipAddress, String requireFormat) {
		String strToken = "";
		try {
			
			// On a bad date, reformatDate returns its placeholder text, and that text is then
			// signed and sent.
			String requestDate = CspCrypto.reformatDate(requestDateUTC, requireFormat);			
			String msgId = CspCrypto.randomId(false, 0);
			
			// Anonymous mode blanks the date and message id in both the signature input and the
			// payload.
			if (anonymous) {
				requestDate = "";
				msgId = "";
			}

			// The concatenation order fixes the signature. The 64 hex characters are then
			// Base64-encoded into 88 characters.
			String signatureHash = CspCrypto.hashHex("SHA-256", machineName+requestDate+ipAddress+appKey+sharedKey+httpMethod+msgId+clientId);
			String sigHash = new String(Base64.encodeToString(signatureHash.getBytes("UTF-8"), Base64.NO_WRAP));

			String strPayload = "{" +
				"\"MachineName\":\"" + machineName + "\"" + "," +
				"\"RequestDate\":\"" + requestDate + "\"" + "," +
				"\"IPAddress\":\"" + ipAddress + "\"" + "," +
				"\"MsgUniqueId\":\"" + msgId + "\"" + "," +				
				"\"HttpMethod\":\"" + httpMethod + "\"" + "," +
				"\"ClientId\":\"" + clientId + "\"" + "," +
				"\"SignatureHash\":\"" + sigHash + "\"" +
				"}";

			// salt for key derivation: first 12 characters of appKey
			byte[] stableSalt = appKey.substring(0, 12).getBytes("UTF-8");
			
			// derive key from appKey and iv from sharedKey
			KeyIvPair kip = deriveKeyPair(appKey, stableSalt, iterationCount, sharedKey);  // keys and iv
			// Null here means PBKDF2 failed. An app key shorter than 12 characters has already
			// thrown at substring and ends at the final return null instead.
			if (kip == null)
				return null;
			SecretKey sks = kip.key;
			byte[] sivBytes = kip.iv;
			
			// encrypt cipher text
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(sivBytes);
			cipher.init(Cipher.ENCRYPT_MODE, sks, ivSpec);
			byte[] cipherText;
			cipherText = cipher.doFinal(strPayload.getBytes("UTF-8"));

			// append a random nonce to the encoded cipher text
			String strCipher = new String(Base64.encodeToString(cipherText, Base64.NO_WRAP));
			// With nonceLength 6, six random hex characters follow the Base64 ciphertext before
			// the second encoding.
			String strIvMix = strCipher + CspCrypto.randomId(true, (int)nonceLength);
			
			// produce access credential token
			String strAccessCredenial = new String(Base64.encodeToString(strIvMix.getBytes("UTF8"), Base64.NO_WRAP));
			strToken = strAccessCredenial;
			
			if (strToken.length() > 0) {
				// The tokens are always returned in the order ak, cd, ac, st, sv.
				ArrayList<SecurityToken> secTokens = new ArrayList<SecurityToken>();
				secTokens.add(new SecurityToken ("ak", appKey));
				secTokens.add(new SecurityToken ("cd", clientId));
				secTokens.add(new SecurityToken("ac", strToken));
				secTokens.add(new SecurityToken("st", sourceType));
				secTokens.add(new SecurityToken("sv", sdkVersion));
				return secTokens.toArray(new SecurityToken[secTokens.size()]);
			}
		}
		catch (Exception ignored)
		{
		}
		
		// Any exception along the way yields null, so callers must handle a null array.
		return null;
	}
	
	/**
	 * The nonce length is fixed at 6, and iterationValue is passed on as the PBKDF2 iteration
	 * count.
	 */
	public TokenGenerator (String appKeyTxt, String sharedKeyTxt, String clientIdTxt, String access_cred_version, String source_type, int iterationValue){
		appKey = appKeyTxt;
		sharedKey = sharedKeyTxt;
		clientId = clientIdTxt;
		this.sdkVersion = access_cred_version;
		this.sourceType = source_type;
		nonceLength = 6;
		iterationCount = iterationValue;
	}	
		
	/**
	 * keylength is the PBKDF2 iteration count. Only successful derivations are cached, so a
	 * failure returns null and is attempted again on the next call.
	 */
	private synchronized KeyIvPair deriveKeyPair (String deriveKey, byte[] bsalt, int keylength, String strDerivedIv) {
		KeyIvPair keyPair = null;
		if (keyCache.containsKey(deriveKey))
			keyPair = keyCache.get(deriveKey);
		else {
			try {
				SecretKey sks = CspCrypto.deriveKey(bsalt, deriveKey, keylength);
				byte[] sIv = CspCrypto.deriveIv(bsalt, strDerivedIv, keylength);
				keyPair = new KeyIvPair (sks, sIv);
				try {
					keyCache.put(deriveKey, keyPair);
				}
				catch (Exception ignored) {
				}
			} catch (Exception ignored) {
			}
		}
		return keyPair;
	}
}
