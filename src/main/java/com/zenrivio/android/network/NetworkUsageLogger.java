package com.zenrivio.android.network;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.net.URL;

/**
 * Logs each response of a proxied connection under the same tag and level test as the tracking
 * streams.
 */
final class NetworkUsageLogger {

	private NetworkUsageLogger() {
	}

	static void logResponse(URL url, int contentLength, int responseCode) {
		logResponse(url, contentLength, String.valueOf(responseCode));
	}

	static void logResponse(URL url, int contentLength, String response) {
		if (DebugLog2.isLoggable("NetworkUsageTracer", Log.INFO)) {
			DebugLog2.debug("NetworkUsageTracer", "Response[" + response + "]: ("
									+ contentLength
									+ ") from ("
									+ url
									+ ").");
		}
	}
}
