/*
 * Static helpers behind token building: reformatting a request date into a hashing pattern,
 * SHA-256 as uppercase hex, PBKDF2-HMAC-SHA1 derivation of an AES key and IV, AES-CBC encryption
 * to Base64, and random UUID strings. reformatDate and getDigest log failures and return fixed
 * fallback text instead of throwing, so a bad input shows up as a changed hash rather than an
 * exception.
 */
package com.zenrivio.csp.internal.base.security;

import android.util.Base64;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    
    public final static String logTag = "a";
    /**
     * Public and mutable; SecurityTokenBuilder.getSecurityTokens reads it as the PBKDF2 iteration
     * count.
     */
    public static int iterationCount = 1000; //default
    
    public static String reformatDate(String strDate, String format) throws Exception {
        try {
            if(format == null || format.isEmpty()) {
                format = "yyyySSS$MM#,dd.HHmm-ss"; //default
            }
            SimpleDateFormat inputFormat;
            // Turning "T" into a space lets input with a T separator parse with the same patterns.
            // Two or more slashes select the slash pattern, while one or none keeps the dash
            // pattern.
            strDate = strDate.replace("T", " ");
            String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS"; //default date format
            if(strDate.indexOf("/") != strDate.lastIndexOf("/")) {
                dateFormat = "yyyy/MM/dd HH:mm:ss.SSS"; //default date format with slash 
            }
	    inputFormat = new SimpleDateFormat(dateFormat, Locale.US);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.US);
	    // Parsing and formatting both in UTC means the device time zone does not shift the clock
	    // time.
	    dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = inputFormat.parse(strDate);
            return dateFormatter.format(startDate);
        }catch(Exception e) {
            Tracer2.error(logTag, "Exception at reformatRequestDate :" + e.getMessage());
        }
        // Any exception, including a null input or a parse failure, ends here with this fixed
        // text, which callers then hash as if it were the date.
        return "reformated date";
    }
    
    private static String getDigest(String algorithm, String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data.getBytes("UTF-8"));            
            byte[] digest = messageDigest.digest();
            BigInteger bi = new BigInteger(1, digest);
            // The width is twice the digest length with zero padding, so leading zero bytes are
            // kept. SHA-256 gives 32 bytes and the format "%064X", which is always 64 characters.
            String hex = String.format("%0" + (digest.length << 1) + "X", bi);
            return new String(hex);
        }catch(NoSuchAlgorithmException e) {
            Tracer2.error(logTag, "NoSuchAlgorithmException at getDigest :" + e.getMessage());
        }catch(UnsupportedEncodingException e) {
            Tracer2.error(logTag, "UnsupportedEncodingException at getDigest :" + e.getMessage());
        }catch(Exception e) {
            Tracer2.error(logTag, "Exception at getDigest :" + e.getMessage());
        }
        return "";
    }
    
    public static String sha256(String data) {
        return getDigest("SHA-256", data);
    }

    /**
     * Derives 256 bits, a 32-byte key, with PBKDF2-HMAC-SHA1 and wraps the raw bytes as a key spec
     * named "Rijndael" for use by encryptAes.
     */
    public synchronized static SecretKey deriveKey(byte[] salt,char[] password, int iterations)
            throws InvalidKeySpecException, NoSuchAlgorithmException {
        Tracer2.debug(logTag, "Generating new SecretKey for data:" + password);
        final int keyLength = 256;
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(password, salt, iterations, keyLength);
        SecretKey skey = factory.generateSecret(keySpec);
        byte[] keyBytes = skey.getEncoded();
        SecretKey key = new SecretKeySpec(keyBytes, "Rijndael");
        return key;
    }

    public synchronized static byte[] deriveIv(byte[] salt, char[] password, int iterations) throws
            InvalidKeySpecException, NoSuchAlgorithmException {
        Tracer2.debug(logTag, "Generating new EncryptionIV for data:" + password);
        // 128 bits gives 16 bytes, the AES block size that CBC requires for its IV.
        final int keyLength = 128;
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(password, salt, iterations, keyLength);
        SecretKey skey = factory.generateSecret(keySpec);
        return skey.getEncoded();
    }

    public static String encryptAes(String data, SecretKey key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParamSpecs = new IvParameterSpec(iv);
        ecipher.init(Cipher.ENCRYPT_MODE, key, ivParamSpecs);
        // PKCS5 padding rounds the UTF-8 input up to the next multiple of 16 bytes, adding a full
        // block when the input is already aligned. For example, 70 bytes encrypt to 80, which
        // Base64 turns into 108 characters.
        byte[] encryptedText = ecipher.doFinal(data.getBytes("UTF-8"));
        String encoded = Base64.encodeToString(encryptedText, Base64.NO_WRAP);
        return new String(encoded);
    }
    
    /**
     * Without replaceHyphen the 36-character UUID is returned and count is ignored. With it, the
     * 32 hex digits are cut to count when count is below 32, so 6 gives six characters, 0 gives an
     * empty string and 40 gives all 32.
     */
    public static String generateUuid(boolean replaceHyphen, int count) {
        String uuidVal = UUID.randomUUID().toString();
        if(replaceHyphen) {
            uuidVal = uuidVal.replace("-", "");
            if(count < uuidVal.length()) {
                uuidVal = uuidVal.substring(0, count); 
            }
        }
        return uuidVal;
    }  
}
