/*
 * Provides static helpers that map scan-core content-type names to VSMContentType and pull an app
 * hash out of a threat's extras.
 */
package com.zenrivio.vsm.impl.scan.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.scan.VSMContentType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanHelper {
	/**
	 * The match ignores case, so "APP" and "app" map alike; null or unknown names give null.
	 */
	public static VSMContentType toContentType(String content) {
		return
			ContentType.APP.mTypeName.equalsIgnoreCase(content) ?
			VSMContentType.APP : (ContentType.FILE.mTypeName.equalsIgnoreCase(content) ?
			VSMContentType.FILE : (ContentType.SMS.mTypeName.equalsIgnoreCase(content) ?
			VSMContentType.SMS : (ContentType.MMS.mTypeName.equalsIgnoreCase(content) ?
			VSMContentType.MMS :
			(ContentType.DATA.mTypeName.equalsIgnoreCase(content) ? VSMContentType.DATA : null))));
	}

	public static String getAppHash(Threat threat) {
		// The MCAppHash extra wins whenever it is non-empty.
		String hash = threat.getExtra("ThreatMeta.MCAppHash");
		if (TextUtils.isEmpty(hash)) {
			// Fall back to the hash in the cloud response
			String content = threat.getExtra("ThreatMeta.MCResponseJSON");
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject json = new JSONObject(content),
						appJson = json.optJSONObject("app");
					if (appJson != null) {
						// optString gives an empty string for a missing key, so the hash from the
						// first extra stays.
						String localHash = appJson.optString("hash");
						if (!TextUtils.isEmpty(localHash)) {
							hash = localHash;
						}
					}
				} catch (JSONException e) {
					// On bad JSON the first extra's value, which may be null or empty, is
					// returned.
					if (DebugLog2.isLoggable("CoreToVsmWrapper", Log.INFO)) {
						DebugLog2.debug("CoreToVsmWrapper", "Threat response JSON parse error:" + e);
					}
				}
			}
		}
		return hash;
	}
}
