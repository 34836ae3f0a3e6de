/*
 * Holds an enrollment request's client id and nonces, set directly by BasicEnrollment, and
 * serializes them to JSON under client_id, next_nonce and prev_nonce. Null fields become empty
 * strings, so all three keys are always present.
 */
package com.zenrivio.csp.internal.base.enrollment.basic;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import org.json.JSONObject;

public class EnrollRequest {
    private static final String TAG = "b";

    String clientId;
    String nextNonce;
    String prevNonce;

    public EnrollRequest() {

    }

    /**
     * Convert to json string.
     *
     * @return json string
     */
    public final String toJson() {
        JSONObject enrollData = new JSONObject();
        String retJsonStr = "";

        try {

            enrollData.put("client_id", clientId != null ?clientId : "");
            enrollData.put("next_nonce", nextNonce != null ? nextNonce :"");
            enrollData.put("prev_nonce", prevNonce != null ? prevNonce :"");

            retJsonStr = enrollData.toString();
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in toJSON()" + e.getMessage());
        }
        // An empty string comes back if building the JSON throws.
        return retJsonStr;
    }
}
