/*
 * Parses a client enrollment JSON response into client id, nonce and ttl fields; DeviceInfoStore
 * also fills these fields directly from the database.
 */
package com.zenrivio.csp.internal.base.enrollment;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class EnrollmentParser {
    private static final String TAG = EnrollmentParser.class.getSimpleName();
    public String clientId;
    public String nonce;
    public long ttl;

    /**
     * Fields are assigned in order, so if a later key fails, the earlier fields keep their new
     * values. Any exception is logged and reported as false rather than thrown.
     */
    public final boolean load(String jsonClientEnrollResponse) {
        final JsonExtractor jsonExtractor = new JsonExtractor();

        try {
            jsonExtractor.load(jsonClientEnrollResponse, false);
            this.clientId = jsonExtractor.getString("client_id", true);
            this.nonce = jsonExtractor.getString("nonce", true);
            this.ttl = jsonExtractor.getLong("ttl", true);
            return true;
        } catch (Exception exception) {
            Tracer2.error(TAG, "Exception in load :" + exception.getMessage());
            return false;
        }
    }
}
