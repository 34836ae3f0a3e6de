/*
 * Builds a JSON instrumentation AnalyticsEvent from values set on its fields, putting every value
 * into the event values. The event type is always "instru", whatever the eventType field holds.
 * Text fields are written only when non-empty. The timing and count statistics start at -1 and are
 * written only once they have been set to zero or more.
 */
package com.zenrivio.csp.internal.base.analytics.event;

import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;

public class InstrumentationEventBuilder {

    private final static String TAG = "a";

    public String timestamp;
    public String createdTime;
    public String component;
    public String methodName;
    public String additionalInfo;
    public String applicationId;
    public String eventType;
    public String sourceId;

    String dataCenter;
    String refreshTimerInterval;
    public String message;

    /**
     * -1 is the "not set" value. addIfNotNegative skips any negative number, so only statistics
     * assigned a value of zero or more reach the event.
     */
    long minTime = -1;
    long maxTime = -1;
    public long avgTime = -1;
    long percent50Time = -1;
    long percent80Time = -1;
    long percent95Time = -1;
    public long callCount = -1;
    public long averageRequestSize = -1;

    /**
     * Unlike ErrorEventBuilder, this helper stores values as event values, not registration
     * values.
     */
    private static void addIfNotEmpty(String label, String value, AnalyticsEvent event){
        if (DataUtils.isNotEmpty(value))
            event.putEventValue(label, value, false); //NOSONAR
    }

    /**
     * For example, a callCount of 0 is written as "0", while the default -1 is left out.
     */
    private static void addIfNotNegative(String label, long value, AnalyticsEvent event){
        if(value >= 0)
            event.putEventValue(label, String.valueOf(value), false);
    }

    public final AnalyticsEvent buildEvent() {
        // The no-argument constructor is used here, so the format is set on the next line instead.
        AnalyticsEvent event = new AnalyticsEvent();

        event.format = EventFormat.json;

        //header data
        event.putEventValue("applicationid", applicationId, false);
        // The eventType field is not used; the type is fixed.
        event.putEventValue("eventtype", "instru", false);
        event.putEventValue("timestamp", timestamp, false);
        if (DataUtils.isNotEmpty(sourceId))
            event.putEventValue("sourceid", sourceId, false);
        event.putEventValue("csp_evtcr_time", createdTime, false);

        addIfNotEmpty("datacenter", dataCenter, event);
        addIfNotEmpty("component", component, event);
        addIfNotEmpty("methodname", methodName, event);
        addIfNotEmpty("refreshtimerinterval", refreshTimerInterval, event);
        addIfNotEmpty("message", message, event);

        addIfNotNegative("mintime", minTime, event);
        addIfNotNegative("maxtime", maxTime, event);
        addIfNotNegative("avgtime", avgTime, event);
        addIfNotNegative("percent50time", percent50Time, event);
        addIfNotNegative("percent80time", percent80Time, event);
        addIfNotNegative("percent95time", percent95Time, event);
        addIfNotNegative("callcount", callCount, event);

        addIfNotNegative("averagerequestsize", averageRequestSize, event);
        // A null additionalInfo concatenates to "null", so this entry is always present and always
        // carries the appended version and platform text.
        addIfNotEmpty("additionalinfo", additionalInfo + " csp_version="+ CoreInitializer.getVersionName()+"  platform="+ DeviceUtils2.getOsVersion(), event);

        return event;
    }
}
