/*
 * Blocks events that lack required header values. The checks run in order: the application id must
 * pass CoreInitializer.isValidToken, and the event type must be non-empty. Next, the timestamp
 * must be non-empty and not "0", except for genappevent events. Last, raw events must carry both
 * rawversion and storage_code. The first failing check logs the reason and blocks the event. A
 * null event passes, and the stored config is not read by isFiltered.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public class SemanticsFilter implements AnalyticsFilter {

    private static final String TAG = "e";
    /**
     * Stored by setConfig but not consulted when filtering.
     */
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
        if (analyticsEvent == null) {
            return false;
        }
        String appId = analyticsEvent.getEventValue("applicationid");
        String eventType = analyticsEvent.getEventValue("eventtype");


        // Whether the id is acceptable is decided entirely by CoreInitializer.isValidToken.
        if(!CoreInitializer.isValidToken(appId)){
            Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  reason:appid empty or greater than 64", appId, eventType)); //NOSONAR
            return true;
        }

        if (!DataUtils.isNotEmpty(eventType)) {
            Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  reason:eventtype empty", appId, eventType)); //NO Sonar
            return true;
        }

        // The comparison ignores case, so "GenAppEvent" also skips the timestamp check.
        if(!eventType.equalsIgnoreCase("genappevent")) {
            String timestamp = (String) analyticsEvent.getEventValue("timestamp");
            // Only the exact text "0" counts as invalid. For example, "00" passes, while null, ""
            // and "0" are blocked.
            if(null == timestamp || timestamp.isEmpty() || timestamp.equals("0")){
                Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  reason:timestamp empty or invalid", appId, eventType)); //NO Sonar
                return true;
            }
        }

        // Both raw-only values must be present. A missing storage_code blocks the event even when
        // rawversion is set.
        if(analyticsEvent.format == EventFormat.raw){
            String rawVersion = (String) analyticsEvent.getEventValue("rawversion");
            if(!DataUtils.isNotEmpty(rawVersion)){
                Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  reason:rawVersion empty", appId, eventType)); //NO Sonar
                return true;
            }
            String storageCodes = (String) analyticsEvent.getEventValue("storage_code");
            if(!DataUtils.isNotEmpty(storageCodes)){
                Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  reason:storagecodes empty", appId, eventType)); //NO Sonar
                return true;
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
        return AnalyticsPipe.SEMANTICS_FILTER;
    }
}
