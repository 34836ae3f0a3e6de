/*
 * Turns error-report values, set directly on its fields, into a JSON AnalyticsEvent when
 * buildEvent is called. The header values (application id, event type, timestamp, creation time
 * and an optional source id) go into the event values. Every other field is written as a
 * registration value, and only when it is non-empty. The additional-info value always has the
 * library version and OS version appended before it is stored.
 */
package com.zenrivio.csp.internal.base.analytics.event;

import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;

public final class ErrorEventBuilder {

    public String appId;
    public String machineName;
    public String additionalInfo;
    public String sourceId;
    public String eventType;
    public String errorId;
    public String component;
    public String message;
    public String severity;
    public String timestamp;
    public String createdTime;
    public String methodName;

    String dataCenter;
    String appDomainName;
    String callDuration;
    String callingApplication;
    String createdBy;
    String logReferenceId;
    String logType;
    String priority;
    String requestContext;
    String responseContext;
    String stackTrace;
    String stateData;
    String url;

    public final AnalyticsEvent buildEvent() {
        // The event is built in JSON format. All values are read from the fields at call time, so
        // the fields must be set before buildEvent is called.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(EventFormat.json, true);

        // Unlike sourceid and the registration values, these header keys are written with no
        // emptiness check.
        analyticsEvent.putEventValue("applicationid", appId, false);
        analyticsEvent.putEventValue("eventtype", eventType, false);
        analyticsEvent.putEventValue("timestamp", timestamp, false);
        if (DataUtils.isNotEmpty(sourceId))
            analyticsEvent.putEventValue("sourceid", sourceId, false);
        analyticsEvent.putEventValue("csp_evtcr_time", createdTime, false);

        //registration data
        addIfNotEmpty(analyticsEvent, "datacenter", dataCenter);
        addIfNotEmpty(analyticsEvent, "machinename", machineName);
        addIfNotEmpty(analyticsEvent, "component", component);
        addIfNotEmpty(analyticsEvent, "methodname", methodName);
        addIfNotEmpty(analyticsEvent, "appdomainname", appDomainName);
        addIfNotEmpty(analyticsEvent, "callduration", callDuration);
        addIfNotEmpty(analyticsEvent, "callingapplication", callingApplication);
        addIfNotEmpty(analyticsEvent, "createdby", createdBy);
        addIfNotEmpty(analyticsEvent, "errorid", errorId);
        addIfNotEmpty(analyticsEvent, "logreferenceid", logReferenceId);
        addIfNotEmpty(analyticsEvent, "logtype", logType);
        addIfNotEmpty(analyticsEvent, "message", message);
        addIfNotEmpty(analyticsEvent, "priority", priority);
        addIfNotEmpty(analyticsEvent, "requestcontext", requestContext);
        addIfNotEmpty(analyticsEvent, "responsecontext", responseContext);
        addIfNotEmpty(analyticsEvent, "severity", severity);
        addIfNotEmpty(analyticsEvent, "stacktrace", stackTrace);
        addIfNotEmpty(analyticsEvent, "statedata", stateData);
        addIfNotEmpty(analyticsEvent, "url", url);
        // String concatenation turns a null additionalInfo into the text "null", so this value is
        // never empty and the key is always added. For example, "x" becomes "x
        // csp_version=<version>  platform=<os>", with two spaces before platform.
        addIfNotEmpty(analyticsEvent, "additionalinfo", additionalInfo + " csp_version="+ CoreInitializer.getVersionName()+"  platform="+ DeviceUtils2.getOsVersion());

        return analyticsEvent;
    }


    /**
     * Writes into the registration values, not the event values. It skips any value that
     * DataUtils.isNotEmpty rejects.
     */
    private static void addIfNotEmpty(AnalyticsEvent analyticsEvent, String label, String value){
        if (DataUtils.isNotEmpty(value))
        analyticsEvent.putRegistrationValue(label, value);
    }
}
