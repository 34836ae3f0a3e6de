/*
 * Parses a JSON array of records into AnalyticsRecord objects and keeps only those that pass basic
 * content checks.
 */
package com.zenrivio.csp.internal.base.analytics;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.ArrayList;

public class RecordBatch {
    private static final String TAG = "i";
    public ArrayList<AnalyticsRecord> records = new ArrayList<>();

    /**
     * A record is kept when it parses, has a non-empty header or data map, and neither map has an
     * empty entry. Records are appended without clearing, so repeated loads accumulate. True is
     * returned even when every record is rejected; an exception gives false but keeps records
     * already added.
     */
    public final boolean loadBatch(String recordBatch) {
        boolean status = false;

        JsonExtractor jx = new JsonExtractor();

        try {
            ArrayList<String> jarr = jx.loadArray(recordBatch);

            if (jarr != null) {
                for (String record : jarr) {
                    AnalyticsRecord rec1 = new AnalyticsRecord();

                    boolean status1 = rec1.loadRecord(record);

                    if (status1) {
                        status1 = (((rec1.header != null && !rec1.header.isEmpty()) ||
                                    (rec1.data != null && !rec1.data.isEmpty())) &&
                                   !DataUtils.hasEmptyEntry(rec1.header) &&
                                   !DataUtils.hasEmptyEntry(rec1.data));
                    }

                    if (status1)
                        this.records.add(rec1);
                }
            }

            status = true;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in load :" + e.getMessage());
        }

        return status;
    }
}
