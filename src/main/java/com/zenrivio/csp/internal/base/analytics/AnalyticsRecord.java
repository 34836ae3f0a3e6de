/*
 * Parses one JSON record into an id, a header map, a data map and an Android flag; RecordBatch
 * builds one of these per array element and then checks the maps.
 */
package com.zenrivio.csp.internal.base.analytics;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;

public class AnalyticsRecord {
    private static final String TAG = "h";

    public String id;
    public HashMap<String, String> header = new HashMap<>();
    public HashMap<String, String> data = new HashMap<>();
    public boolean isAndroid = false;

    /**
     * Fields are assigned one by one, so an exception midway leaves the earlier fields updated and
     * the later ones at their old values; the exception is logged and false returned.
     */
    public final boolean loadRecord(String record) {
        boolean status = false;
        JsonExtractor json = new JsonExtractor();

        try {
            json.load(record, false);
            this.id = json.getString("id", true);
            this.header = json.getHashMap("header", false, false);
            this.data = json.getHashMap("data", false, false);
            this.isAndroid = json.getBoolean("isand");

            status = true;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in load :" + e.getMessage());
        }

        return status;
    }
}
