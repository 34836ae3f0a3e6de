/*
 * Decides whether to drop an event by comparing its component name with config.filterList.
 * config.enabledFlag picks the mode: blacklist blocks listed components, whitelist blocks unlisted
 * ones. The event is kept whenever the config or event is null, the list is null or empty, or the
 * component name is empty, even in whitelist mode. The remaining interface methods do nothing, and
 * accept always returns false.
 */
package com.zenrivio.csp.internal.base.analytics.filter;

import android.content.Context;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;

public class ModuleFilter implements AnalyticsFilter {

    private static final String TAG = "b";
    /**
     * Set through setConfig. While it is null, isFiltered keeps every event.
     */
    AnalyticsConfig config;

    @Override
    public final void init(Context context) {

    }

    @Override
    public final void setConfig(AnalyticsConfig configuration) {
        this.config = configuration;
    }

    /**
     * Returns true when the event should be blocked.
     */
    @Override
    public final boolean isFiltered(AnalyticsEvent analyticsEvent) {
        boolean bFound = false;
        if((config == null) || (analyticsEvent == null))
            return false;
        ArrayList<String> filterList = config.filterList;
        if (filterList != null && !filterList.isEmpty()) {
            String componentName = analyticsEvent.getComponent();
            if (componentName != null && !componentName.isEmpty()) {
                for (String filterName : filterList) {
                    // The comparison ignores case, and the search stops at the first match.
                    if (componentName.equalsIgnoreCase(filterName)) {
                        bFound = true;
                        break;
                    }
                }
                if (config.enabledFlag) {
                    if(bFound){
                        Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s module:%s reason:Module in Blacklist",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName));
                    }
                }
                else {
                    // Whitelist mode inverts the match. With filterList ["Auth"], component "auth"
                    // gives found=true, which becomes false, so the event is kept. Component "net"
                    // becomes true, so the event is blocked.
                    bFound = !bFound;
                    if(bFound) {
                        Tracer2.error(TAG, String.format("blocked event for appid:%s eventtype:%s module:%s reason:Module not in whitelist",analyticsEvent.getEventValue("applicationid"), analyticsEvent.getEventValue("eventtype"), componentName));
                    }
                }
            }
        }
        return bFound;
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
        return AnalyticsPipe.MODULE_FILTER;
    }
}
