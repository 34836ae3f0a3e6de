/*
 * Acts only on raw-format events, blocking them while config.active is false. Events in any other
 * format, and calls with a null config or event, always pass. The remaining interface methods do
 * nothing, and the filter reports the RAW_FILTER pipe.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class RawFilter implements AnalyticsFilter {

    private static final String TAG = "c";
    AnalyticsConfig config;

    @Override
    public final void setConfig(AnalyticsConfig configuration) {
        this.config = configuration;
    }

    @Override
    public final boolean isFiltered(AnalyticsEvent analyticsEvent) {
        // For example, a JSON event is kept even when active is false. A raw event is kept only
        // when active is true.
        if (config != null && analyticsEvent != null && analyticsEvent.format == EventFormat.raw) {
            if (!config.active){
                Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s reason:raw disabled",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"))); //NO Sonar
                return true;
            }
        }
        return false;
    }

    @Override
    public final void process(AnalyticsEvent analyticsEvent) {

    }

    @Override
    public final void init(Context context) {

    }

    @Override
    public final boolean accept(AnalyticsEvent analyticsEvent) {
        return false;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.RAW_FILTER;
    }
}
