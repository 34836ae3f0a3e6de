/*
 * Turns an operational event from an internal origin into an analytics error event and hands it to
 * the listener held by CspManager. reportEvent first validates the origin and then the raw event's
 * name, timestamp and type, returning false on the first failure. It then maps the type to an
 * analytics event type and fills origin and attribute details into an ErrorEventBuilder. It
 * returns what the listener's onEvent returns, or false when no listener is set.
 */
package com.zenrivio.csp.internal.base.telemetry;

import android.content.Context;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.event.ErrorEventBuilder;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;

/**
 * Validates operational events and forwards them to the analytics listener.
 */
public class EventReporter {

    static final String TAG = "h";

    private Context context;

    /**
     * Initialises the instance
     *
     * @param context context
     */

    public EventReporter(Context context) {
        this.context = context;
    }

    /**
     * Function to report operational (non-client) events
     *
     * @param origin origin of the event
     * @param event  raw event
     * @return true if the listener accepted the event
     */

    public static boolean reportEvent(Origin origin, AggregationRequest event) {

        if (!isValidOrigin(origin)) {
            Tracer2.error(TAG, "Invalid Origin for event");
            return false;
        }
        // The checks stop at the first missing field, so only that field is logged before the
        // generic invalid-event message.
        boolean eventOk = true;
        // Raw event validation
        if (event == null) {
            eventOk = false;
            Tracer2.error(TAG, "raw event is null");
        } else if (event.name == null || event.name.isEmpty()) {
            eventOk = false;
            Tracer2.error(TAG, "event name empty");
        } else if (event.timestamp == null || event.timestamp.isEmpty()) {
            eventOk = false;
            Tracer2.error(TAG, "timestamp empty");
        } else if (event.type == null || event.type.isEmpty()) {
            eventOk = false;
            Tracer2.error(TAG, "event type empty");

        }

        if (!eventOk) {
            Tracer2.error(TAG, "Invalid raw event");
            return false;
        }
        ErrorEventBuilder eventBuilder = new ErrorEventBuilder();

        eventBuilder.timestamp = event.timestamp;
        String eventTypeFromAppUtils;
        // event.type is non-null here because of the check above, which matters since a switch on
        // a null string throws. "named", "binary" and "timed" all map to "genappevent"; an unknown
        // type such as "metric" gets an empty type but is still sent.
        switch (event.type) {
            case "error":
                eventTypeFromAppUtils = "exception";
                break;
            case "named":
            case "binary":
            case "timed":
                eventTypeFromAppUtils = "genappevent";
                break;
            case "warning":
                eventTypeFromAppUtils = "warning";
                break;
            case "log":
                eventTypeFromAppUtils = "log";
                break;
            default:
                eventTypeFromAppUtils = "";
                break;

        }
        eventBuilder.eventType = eventTypeFromAppUtils;
        eventBuilder.createdTime = DeviceUtils2.getCurrentTime();
        eventBuilder.appId = "e4924ad0-c513-11e3-be43-ef8523d0c858";
        eventBuilder.sourceId = origin.appId;

        // Module and component are joined with a dot, e.g. module "core" and component "db" give
        // "core.db"; the message is built the same way, e.g. type "log" and name "dbopen" give
        // "log.dbopen".
        eventBuilder.component = origin.module + "." + origin.component;

        eventBuilder.message = event.type + "." + event.name;
        eventBuilder.methodName = origin.location;

        String errorId = null;

        // errorId is set only when the attributes hold an "error_id" entry; the whole map, that
        // entry included, also goes into additionalInfo when it is non-empty.
        if (event.attributes != null) {
            errorId = event.attributes.get("error_id");
        }

        if (errorId != null) {
            eventBuilder.errorId = errorId;
        }

        if (event.attributes != null && event.attributes.size() > 0) {
            eventBuilder.additionalInfo = DataUtils.mapToJson(event.attributes);

        }
        AnalyticsHandler listener = CspManager.getListener();
        if (listener != null) {
            return listener.onEvent(eventBuilder.buildEvent());
        }
        return false;
    }

    /**
     * Method to check if origin is valid for internal events.
     *
     * @param origin origin to check
     * @return true if app id, component and module are set
     */
    public static boolean isValidOrigin(Origin origin) {

        // Checks run in the order null origin, app id, component, module; location is not required
        // and may reach methodName as null.
        if (origin == null) {
            Tracer2.error(TAG, "origin is null");
            return false;
        }

        if (origin.appId == null || origin.appId.isEmpty()) {
            Tracer2.error(TAG, "appid empty");
            return false;
        }

        if (origin.component == null || origin.component.isEmpty()) {
            Tracer2.error(TAG, "component empty");
            return false;
        }

        if (origin.module == null || origin.module.isEmpty()) {
            Tracer2.error(TAG, "module empty");
            return false;
        }


        return true;
    }


}
