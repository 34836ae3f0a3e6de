/*
 * Replaces events larger than the configured limit with a small instrumentation event that reports
 * the offender's type, application and size, then empties the original. accept decides, process
 * emits the report through the registered listener and clears the event's maps, marking it
 * unknown, and isFiltered then drops it. setConfig must run before accept, since a null config
 * rejects everything.
 */
package com.zenrivio.csp.internal.base.analytics.transform;

import android.content.Context;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.AnalyticsPipe;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.analytics.event.InstrumentationEventBuilder;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;

public class SizeRestrictionTransform implements AnalyticsFilter {

    private static final String logTag = "";

    AnalyticsConfig config;

    @Override
    public final void init(Context context) {
    }

    @Override
    public final void setConfig(AnalyticsConfig config) {
        this.config = config;
    }

    @Override
    public final boolean accept(AnalyticsEvent event) {
        if(config == null || event == null) return false;

        // Both flags must be set, and the size must exceed the limit strictly: with a limit of
        // 5000, an event of exactly 5000 passes through untouched.
        if(config.allowed && config.locked) {
            if(event.getSize() > config.limit) {
                String log = String.format("Transforming event for appid:%s eventtype:%s "
                        + " size:%d"
                        + " reason:report rejected event",
                        event.getEventValue("applicationid"),
                        event.getEventValue("eventtype"),
                        event.getSize());
                Tracer2.debug(logTag, log);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void process(AnalyticsEvent event) {
        if(config == null || event == null) return; //didn't accept

        String additionalInfo = "";
        if(config.strict) {
            String jsonEvent = event.toJsonString(false);
            // maxSize is used only when positive and below limit, otherwise 1000 applies. For
            // example maxSize 0 with limit 5000 gives 1000, and a 400-character JSON string is
            // kept whole because Math.min caps the substring end at the string length.
            int maxSize =
                    (config.maxSize > 0 && config.maxSize < config.limit) ? config.maxSize : 1000;
            additionalInfo = jsonEvent.substring(0, Math.min(maxSize, jsonEvent.length()));
        }

        InstrumentationEventBuilder bldr = new InstrumentationEventBuilder();

        bldr.applicationId = "";
        bldr.eventType = "instru";
        bldr.timestamp = DeviceUtils2.getCurrentTime();

        bldr.methodName = "" + event.getEventValue("eventtype")
                + ":" + event.getEventValue("applicationid");
        bldr.message = "" + event.getEventValue("eventtype")
                + ":" + event.getEventValue("applicationid");
        bldr.averageRequestSize = event.getSize();
        bldr.additionalInfo = additionalInfo;

        AnalyticsEvent analyticsEvent = bldr.buildEvent();
        AnalyticsHandler h = CspManager.getListener();
        // With no listener the report is lost, but the original event is still emptied below.
        if (h != null) {
            h.onEvent(analyticsEvent);
        }

        event.registrationData.clear();
        event.eventData.clear();
        // Marking the event unknown is what makes isFiltered return true, so the emptied event
        // goes no further.
        event.format = EventFormat.unknown;

    }

    @Override
    public final boolean isFiltered(AnalyticsEvent event) {
        if(event == null) return true;
        if(event.format == EventFormat.unknown) {
            return true;
        }

        return false;
    }

    @Override
    public final AnalyticsPipe getPipe() {
        return AnalyticsPipe.SIZE_RESTRICTION_TRANSFORM;
    }
}
