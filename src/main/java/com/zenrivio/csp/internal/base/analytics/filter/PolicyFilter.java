/*
 * Blocks every event while config.flag is false. Otherwise it blocks only events whose sourceid
 * equals an entry of config.tagList, ignoring case. A null config or event is always let through.
 * The remaining interface methods do nothing, and the filter reports the GENERAL_FILTER pipe.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;

public class PolicyFilter implements AnalyticsFilter {

    private static final String TAG = "a";
    AnalyticsConfig config;

    @Override
    public final void init(Context context) {

    }

    @Override
    public final void setConfig(AnalyticsConfig configuration) {
        this.config = configuration;
    }

    @Override
    public final boolean isFiltered(AnalyticsEvent analyticsEvent) {
        if (config == null || analyticsEvent == null)
            return false;

        String eventType = analyticsEvent.getEventValue("eventtype");

        // This check comes before the source-id check. With the flag off, events that carry no
        // sourceid are blocked too.
        if (!config.flag){
            Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s reason:Policy Disabled",analyticsEvent.getEventValue("applicationid"), eventType)); //NO Sonar
            return true;
        }

        String sourceId = (String) analyticsEvent.getEventValue("sourceid");
        // An event with no source id, or an empty one, can only be blocked by the policy flag
        // above.
        if (sourceId != null && !sourceId.isEmpty()) {
            ArrayList<String> tagList = config.tagList;
            // A null tag list blocks nothing. The first tag that matches blocks the event and ends
            // the search.
            if (tagList != null) {
                for (String tag : tagList) {
                    if (sourceId.equalsIgnoreCase(tag)) {
                        Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s sourceid:%s reason:sourceid block",analyticsEvent.getEventValue("applicationid"), eventType,sourceId));
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final void process(AnalyticsEvent analyticsEvent) {
    }

    @Override
    public final boolean accept(AnalyticsEvent analyticsEvent) {
        return false;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.GENERAL_FILTER;
    }
}
