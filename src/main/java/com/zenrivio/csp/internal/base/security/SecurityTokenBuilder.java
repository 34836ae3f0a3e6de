/*
 * Builds signed, encrypted authentication tokens for outgoing requests. Request fields are joined
 * with the app and shared keys and hashed with SHA-256. The result is encrypted with AES under a
 * key and IV derived by PBKDF2, and the pieces are returned as named SecurityToken pairs. The
 * seven-argument constructor serves getTokens, which reads clientId, serviceVersion, securityType,
 * iterations and paddingLength; the three-argument one serves getSecurityTokens, which reads
 * vendorId and the static SecurityUtils.iterationCount.
 */
package com.zenrivio.csp.internal.base.security;

import android.util.Base64;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.SecurityToken;

import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.SecretKey;

/**
 * The Security tokens encryption
 */
public class SecurityTokenBuilder {

	public final static String logTag = "b";

	String appKey;
	String sharedKey;
	/**
	 * When set before getTokens, this blanks both the message id and the request date, in the hash
	 * and in the token JSON alike.
	 */
	public boolean omitMessageId;
	
	String vendorId;
	String clientId;
	String securityType;
	String serviceVersion;
	int iterations;
	int paddingLength;
	
	/**
	 * Pairs an AES key with its IV so that one cache lookup yields both.
	 */
	static final class KeyInfo{
		SecretKey key;
		byte[] iv;
		public KeyInfo(SecretKey key, byte[] iv){
			this.key = key;
			this.iv = iv;
		}
	}
	
	// derived key and IV, cached per app key
	private static HashMap<String, KeyInfo> keyCache = new HashMap<String, KeyInfo>();

    public SecurityTokenBuilder(String appKey, String sharedKey, String clientId, String serviceVersion, String securityType, int iterations, int paddingLength) {
    	this.appKey = appKey;
        this.sharedKey = sharedKey;
        this.clientId = clientId;
        this.serviceVersion = serviceVersion;
        this.securityType = securityType;
        this.iterations = iterations;
        this.paddingLength = paddingLength;
    }

	public SecurityTokenBuilder(String appKey, String sharedKey, String vendorId) {
		this.appKey = appKey;
        this.sharedKey = sharedKey;
        this.vendorId = vendorId;
	}

	public final SecurityToken[] getTokensWithDefaultDate(String httpMethod, String body, String requestDate, String machineName, String ipAddress) {
		return getTokens(httpMethod, body, requestDate, machineName, ipAddress, "yyyySSS$MM#,dd.HHmm-ss");
	}

	public final SecurityToken[] getTokens(String httpMethod, String body, String requestDate, String machineName, String ipAddress, String format) {
        try {
            String bodyHash = "";
            
            // A null or empty body contributes an empty string rather than a hash of nothing.
            if (body != null && !body.equals("")) {
                bodyHash = SecurityUtils.sha256(body);    
            }
            String requestdate = SecurityUtils.reformatDate(requestDate, format);
            String randomUUID = SecurityUtils.generateUuid(false, 0);
            
            if(omitMessageId) {
                randomUUID = "";
                requestdate = "";
            }
            // Fields are joined with no separators, so the order must match whatever recomputes
            // this hash. A null field is joined as the text "null".
            String hash = SecurityUtils.sha256(machineName + requestdate + ipAddress + appKey + sharedKey
                    + httpMethod + randomUUID + clientId + bodyHash);
            // Encodes the UTF-8 bytes of the 64-character hex digest, not the raw 32 digest bytes,
            // which gives an 88-character Base64 string.
            String signatureHash = new String(Base64.encodeToString(hash.getBytes("UTF-8"), Base64.NO_WRAP));
           
            String securityTokenStr = "{\"MachineName\":\"" + machineName + "\",\"RequestDate\":\"" + requestdate
                    + "\",\"IPAddress\":\"" + ipAddress + "\",\"MsgUniqueId\":\"" + randomUUID + "\",\"HttpMethod\":\""
                    + httpMethod + "\",\"ClientId\":\"" + clientId + "\",\"SignatureHash\":\"" + signatureHash + "\"}";
            
            // The first 12 characters of the app key become the PBKDF2 salt. A key shorter than 12
            // characters throws, and the catch below turns that into a null result.
            byte[] iv = (appKey.substring(0, 12)).getBytes("UTF-8");
            KeyInfo keyInfo = getKeyInfo(appKey, iv, iterations, sharedKey);
            if(keyInfo == null) {
                Tracer2.error(logTag, "Unable to get keyInfo");
                return null;
            }
            // Random hex of paddingLength characters is appended after the Base64 ciphertext, then
            // the whole string is Base64-encoded again. With a length of 6, six random hex
            // characters follow the ciphertext before the second encoding.
            String encryptedToken = SecurityUtils.encryptAes(securityTokenStr, keyInfo.key, keyInfo.iv)+SecurityUtils.generateUuid(true, paddingLength);
            encryptedToken = new String(Base64.encodeToString(encryptedToken.getBytes("UTF8"), Base64.NO_WRAP));
            if(encryptedToken.length() > 0) {
                ArrayList<SecurityToken> tokens = new ArrayList<SecurityToken>();
                tokens.add(new SecurityToken("ak", appKey));
                tokens.add(new SecurityToken("cd", clientId));
                tokens.add(new SecurityToken("ac", encryptedToken));
                tokens.add(new SecurityToken("st", securityType));
                tokens.add(new SecurityToken("sv", serviceVersion));
                return tokens.toArray(new SecurityToken[tokens.size()]);
            }
        }catch(Exception e) {
            Tracer2.error(logTag, "Exception at GetTokens :" + e.getMessage());
        }
        return null;
    }

	/**
	 * Differs from getTokens in several ways. The raw body and vendorId go into the hash, and six
	 * random hex characters are appended to the hash before encryption rather than after. The
	 * ciphertext is Base64-encoded only once, and the RequestDate token carries the date as given,
	 * not reformatted.
	 */
	public final SecurityToken[] getSecurityTokens(String httpMethod, String body, String requestDate, String machineName, String ipAddress, String format) {
        try {
            String hashValue = SecurityUtils.sha256(machineName + SecurityUtils.reformatDate(requestDate, format) + ipAddress + appKey + sharedKey
                    + httpMethod + body + vendorId);
            byte[] iv = (appKey.substring(0, 12)).getBytes("UTF-8");
            KeyInfo keyInfo = getKeyInfo(appKey, iv, SecurityUtils.iterationCount, sharedKey);
            if(keyInfo == null) {
                Tracer2.error(logTag, "Unable to get keyInfo");
                return null;
            }
            String encryptedToken = SecurityUtils.encryptAes(hashValue + SecurityUtils.generateUuid(true, 6), keyInfo.key, keyInfo.iv);
            if(encryptedToken.length() > 0) {
                ArrayList<SecurityToken> tokens = new ArrayList<SecurityToken>();
                tokens.add(new SecurityToken("AppKey", appKey));
                tokens.add(new SecurityToken("IPAddress", ipAddress));
                tokens.add(new SecurityToken("MachineName", machineName));
                tokens.add(new SecurityToken("RequestDate", requestDate));
                tokens.add(new SecurityToken("VendorId", vendorId));
                tokens.add(new SecurityToken("VerificationToken", encryptedToken));
                return tokens.toArray(new SecurityToken[tokens.size()]);
            }
        }catch(Exception e) {
            Tracer2.error(logTag, "Exception at getSecurityTokens :" + e.getMessage());
        }
        return null;
    }
	
	/**
	 * Cached by app key alone, so later calls with the same app key get the first derived pair
	 * whatever salt, iteration count or shared key they pass. A derivation failure returns null
	 * and caches nothing, so the next call tries again. Static synchronization makes concurrent
	 * first calls derive only once.
	 */
	private static synchronized KeyInfo getKeyInfo(String appKey, byte[] iv, int iteration, String sharedKey) {
			KeyInfo keyInfo = null;
		if(keyCache.containsKey(appKey)) {
			keyInfo = keyCache.get(appKey);
		}else {
		    Tracer2.debug(logTag, "Generating new keyInfo for app key :" + appKey);
			try {
			    SecretKey sKey = SecurityUtils.deriveKey(iv, appKey.toCharArray(), iteration);
			    byte[] byteIv = SecurityUtils.deriveIv(iv, sharedKey.toCharArray(), iteration);
			    keyInfo = new KeyInfo(sKey, byteIv);
				keyCache.put(appKey, keyInfo);
			} catch (Exception e) {
			    Tracer2.error(logTag, "Exception at GetTokens :" + e.getMessage());
			}
		}
		return keyInfo;
	}

}
