/*
 * Contract for one analytics pipeline stage: getPipe names the stage, setConfig and init prepare
 * it, and accept, isFiltered and process act on each AnalyticsEvent.
 */
package com.zenrivio.csp.internal.base.analytics;

import android.content.Context;

public interface AnalyticsFilter {


    public abstract AnalyticsPipe getPipe();

    public abstract void setConfig(AnalyticsConfig config);

    public abstract void init(Context ctx);

    public abstract boolean accept(AnalyticsEvent event);

    public abstract boolean isFiltered(AnalyticsEvent event);

    public abstract void process(AnalyticsEvent event);

}
