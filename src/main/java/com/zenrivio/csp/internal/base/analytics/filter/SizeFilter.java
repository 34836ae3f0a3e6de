/*
 * Blocks events whose getSize is greater than config.limit. The size is checked only when
 * config.allowed is true and config.locked is false. A null config or event, a disallowed config
 * and a locked config all let the event through. The remaining interface methods do nothing, and
 * the filter reports the SIZE_RESTRICTION_FILTER pipe.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class SizeFilter implements AnalyticsFilter {

    private static final String TAG = "f";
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
        if (config == null || analyticsEvent == null) {
            return false;
        }

        // Both guards turn size checking off entirely, so in either case oversized events are
        // kept.
        if (!config.allowed)
            return false;

        if (config.locked)
            return false;

        long eventSize = analyticsEvent.getSize();

        // The comparison is strict. With a limit of 1024, a size of 1024 is kept and 1025 is
        // blocked.
        if (eventSize > config.limit) {
            Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s  size:%d reason:size greater than limit", analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), eventSize)); //NO Sonar
            return true;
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
        return AnalyticsPipe.SIZE_RESTRICTION_FILTER;
    }
}
