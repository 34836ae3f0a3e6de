/*
 * Helpers used to build access credentials: an uppercase hex digest, a date reformatter, a random
 * identifier, and PBKDF2-HMAC-SHA256 derivation of a 256-bit key and a 128-bit IV. Most helpers
 * absorb failures and return fallbacks. The two derivation methods are synchronized statics that
 * propagate their checked exceptions.
 */
package com.zenrivio.mcs.android.csp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CspCrypto {
	
	public static int iterations = 1000;
	
	/**
	 * Function returns the string hex base encoding of the hash for an input string
	 * @param strAlgorithm : Algorithm used for hashing
	 * @param strInput : String to be hashed (UTF8)
	 * @return : Returns the hex bases string encoding of the hash (empty string if input is incorrect)
	 */

	static String hashHex(String strAlgorithm, String strInput) {
		String strHash = "";
		try {
			MessageDigest md = MessageDigest.getInstance (strAlgorithm);
			md.update(strInput.getBytes("UTF-8"));
			byte[] byteDigest = md.digest();
			BigInteger bigInt = new BigInteger(1, byteDigest);
			// The width is two hex digits per digest byte, so leading zero bytes are kept:
			// SHA-256's 32 bytes give "%064X", a 64-character uppercase string.
			String strHashText = String.format("%0" + (byteDigest.length << 1) + "X", bigInt);
			strHash = new String(strHashText); 
		} catch (Exception e) {
		}
		return strHash;
	}
	
	public static String reformatDate(String sDate, String sRquireFormat) throws Exception {
	    if (sRquireFormat == null || sRquireFormat.isEmpty())
	        sRquireFormat ="yyyySSS$MM#,dd.HHmm-ss";
	    
	    try {
	        // Replacing the ISO 'T' separator with a space lets both input patterns parse it.
	        String nowDate = sDate.replace("T", " ");
	        String inputFormat ="";
	        // Zero slashes (both indexes are -1) or exactly one slash select the dash pattern. Two
	        // or more slashes select the slash pattern.
	        if (nowDate.indexOf("/") == nowDate.lastIndexOf("/"))
	            inputFormat = "yyyy-MM-dd HH:mm:ss.SSS";
	        else
	            inputFormat = "yyyy/MM/dd HH:mm:ss.SSS";
	        
	        SimpleDateFormat inputSdf = new SimpleDateFormat (inputFormat);
	        SimpleDateFormat requiredFormat = new SimpleDateFormat(sRquireFormat);
	        // Both formatters use UTC, so reformatting never shifts the clock time.
	        requiredFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	        inputSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	        Date inputDate = inputSdf.parse( nowDate);
	        String reformatDate = requiredFormat.format(inputDate);
	        return reformatDate;
	    } catch (Exception ex) {
	        // A parse failure, or a null sDate, returns this fixed placeholder instead of
	        // throwing.
	        return "reformated date";
	    }
	}
	
	/**
	 * A UUID string has 36 characters. With omitDash it becomes 32 hex characters, cut to
	 * keepLength when that is smaller; for example (true, 6) gives 6 hex characters. keepLength is
	 * ignored when omitDash is false, and a negative keepLength makes substring throw.
	 */
	public static String randomId (boolean omitDash, int keepLength)
	{
	    String uid = UUID.randomUUID().toString();
	    if (omitDash) {
	        uid = uid.replace("-", "");
	          if (keepLength < uid.length())
	            uid = uid.substring(0, keepLength);
	    }
	    return uid;
	}
	
	/*
	 * Key derivation (PBKDF2, the int parameter is the iteration count)
	 */
	
	public static synchronized SecretKey deriveKey (byte[] bsalt, String strKey, int keylength) throws InvalidKeySpecException, NoSuchAlgorithmException {
		
		SecretKeyFactory secFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// The last argument asks for 256 bits, so the derived key is 32 bytes.
		KeySpec keySpec = new PBEKeySpec(strKey.toCharArray(), bsalt, keylength, 256);
		SecretKey key = secFactory.generateSecret(keySpec);		

		// The derived bytes are re-wrapped under the algorithm name "Rijndael".
		key = new SecretKeySpec(key.getEncoded(), "Rijndael");

        return key;
	}
	
	public static synchronized byte[] deriveIv (byte[] bsalt, String strIv, int keylength) throws InvalidKeySpecException, NoSuchAlgorithmException {
		
		SecretKeyFactory secFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// A 128-bit request yields 16 bytes, matching the AES block size that a CBC IV needs.
		KeySpec keySpec = new PBEKeySpec(strIv.toCharArray(), bsalt, keylength, 128);		
		SecretKey keyIv = secFactory.generateSecret(keySpec);
		byte[] iv = keyIv.getEncoded();
		
        return iv;
	}
}
