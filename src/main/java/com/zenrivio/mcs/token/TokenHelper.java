package com.zenrivio.mcs.token;

import com.zenrivio.mcs.android.McsUtils;
import com.zenrivio.mcs.android.csp.CspCrypto;
import com.zenrivio.mcs.android.csp.SecurityToken;
import com.zenrivio.mcs.android.csp.TokenGenerator;

public final class TokenHelper {
	/**
	 * Gets the access code.
	 *
	 * @param uid the uid
	 * @param key the key
	 * @param appId the app id
	 * @return the access code, or an empty string if none was generated
	 */
	public static String getAccessCode(String uid, String key, String appId) {
		TokenGenerator gen = new TokenGenerator(uid, key, appId, "V1", "1",
				CspCrypto.iterations);
		SecurityToken[] tokens = gen.buildTokens("POST",
				McsUtils.getTimestamp(), "NA", "127.0.0.1",
				"yyyySSS$MM#,dd.HHmm-ss");

		if (tokens != null) {
			for (SecurityToken token : tokens) {
				// The first token whose key is "ac" wins; later tokens with the same key are
				// ignored.
				if (token.key.equals("ac"))
					return token.value;
			}
		}

		// Callers get an empty string, never null, when no tokens were built or none carries the
		// "ac" key.
		return "";
	}
}
