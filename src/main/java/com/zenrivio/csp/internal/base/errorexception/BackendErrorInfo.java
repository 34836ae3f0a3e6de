/*
 * Pulls an error code and an error description out of a backend error response body by parsing it
 * as JSON. The parsed code is then available through the ErrorInfo interface.
 */
package com.zenrivio.csp.internal.base.errorexception;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class BackendErrorInfo implements ErrorInfo {
	private static final String TAG = "a";

	private String errorCode;

	private String errorDescription;

	/**
	 * Returns false instead of throwing when parsing or key lookup fails. Fields read before the
	 * failure keep their new values, so a failed load can leave errorCode set while
	 * errorDescription is unchanged.
	 */
	public final boolean load(String errorResponse) {
		JsonExtractor json = new JsonExtractor();
		try {
			json.load(errorResponse, false);
			errorCode = json.getString("Error Code", true);
			errorDescription = json.getString("Error Description", true);
			return true;
		} catch (Exception e) {
			Tracer2.error(TAG, "Exception in load :" + e.getMessage());
			return false;
		}

	}

	@Override
	public final String getErrorCode() {
		return errorCode;
	}

}
