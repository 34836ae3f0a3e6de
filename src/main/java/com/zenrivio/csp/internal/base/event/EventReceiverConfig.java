/*
 * Parses a JSON description of an event receiver into its category, event id, intent filter,
 * optional event app id and receiver name. The two private values are exposed through getters that
 * return an empty string instead of null.
 */
package com.zenrivio.csp.internal.base.event;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;

/**
 * This is class holds the intent filter details of event receiver and its eventids and categories
 */
public class EventReceiverConfig {
    private static final String TAG = "f";
    private String intentFilter;
    private String eventAppId;
    public String category;
    public String eventId;
    public String receiver;

    public final String getIntentFilter()
    {
      return intentFilter == null? "":intentFilter;
    }

    public final String getEventAppId()
    {
        return eventAppId == null? "":eventAppId;
    }

    /**
     * Returns false and logs when loading or any lookup throws; fields assigned before the failure
     * keep their new values.
     */
    public final boolean load(String json) {
        JsonExtractor extractor = new JsonExtractor();
        try {
            extractor.load(json, false);
            category = extractor.getString("eventcategory",true);
            eventId = extractor.getString("eventid",true);
            intentFilter = extractor.getString("intent_filter", false);
            eventAppId = extractor.optString("eventappid");
            receiver =extractor.optString("reciever");
            return true;
        }
        catch(Exception ex)
        {
            Tracer2.error(TAG,"Exception in load :" +ex.getMessage());
        }

        return false;
    }
}
