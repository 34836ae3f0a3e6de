package com.zenrivio.csp.internal.base.logging;

import android.content.Context;

import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.event.ErrorEventBuilder;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.BuildFlags;

/**
 * Process-wide singleton. Each getInstance call replaces the shared context with the one passed
 * in.
 */
public final class CloudLogger {
    private static CloudLogger instance = null;
    private static Context context;
    /**
     * Events raised on the thread with this id are dropped when thread checking is on; -1 matches
     * no thread.
     */
    public long disabledThreadId = -1;

    /**
     * Returns the singleton instance to use this for logging
     * 
     * @param context
     *            - context pointing to the application package.
     * @return instance The singleton instance
     */
    public static CloudLogger getInstance(Context context) {
        // Lazy creation is not synchronized, so concurrent first calls may each build an instance.
        if (null == instance) {
            instance = new CloudLogger();
        }
        CloudLogger.context = context;
        return instance;
    }

    /**
     * Log exception locally in the file and log an event to the backend.
     * 
     * @param logTag
     *            - string tag corresponding to the entity.
     * @param exceptionMsg
     *            - exception message.
     * @return boolean - status of the call
     */
    public final boolean logException(String logTag, String exceptionMsg) {
        Tracer2.error(logTag, exceptionMsg);
        // Bit 4 of LOGGING_TYPE gates sending; without it the error is only written locally and
        // false is returned.
        if ((BuildFlags.LOGGING_TYPE & 4) != 0) {
            return logEvent("exception", logTag, exceptionMsg);
        }
        return false;
    }

    /**
     * Log exception locally in the file and log an event to the backend with
     * additional user defined params.
     * 
     * @param logTag
     *            - string tag corresponding to the entity.
     * @param exceptionMsg
     *            - exception message.
     * @param param
     *            user defined parameters
     * @return boolean - status of the call
     */
    public final boolean logExceptionWithDetails(String logTag, String exceptionMsg, String param) {
        Tracer2.error(logTag, exceptionMsg);
        if ((BuildFlags.LOGGING_TYPE & 4) != 0) {
            // This path passes false, so it sends even from the disabled thread.
            return logEvent("exception", logTag, exceptionMsg, param, false);
        }
        return false;
    }

    private boolean logEvent(String category, String logTag, String eventMsg) {
        // Sends with an empty param, so errorId stays unset, and with thread checking on.
        return logEvent(category, logTag, eventMsg, "", true);
    }

    private boolean logEvent(String category, String logTag, String eventMsg, String param, boolean checkThreadId) {
        // The log tag doubles as the method name in the event.
        return sendLogEvent(category, logTag, eventMsg, logTag, param, checkThreadId);
    }

    private boolean sendLogEvent(final String category, final String logTag, final String eventMsg,
            final String methodName, final String param, boolean checkThreadId) {
        // Suppresses events from the disabled thread, which keeps reporting from calling itself
        // again.
        if ((disabledThreadId == Thread.currentThread().getId()) && checkThreadId) {
            Tracer2.info("CloudLogger", "Logs disabled for this thread id :" + disabledThreadId);
            return false;
        }
        ErrorEventBuilder eventBuilder = new ErrorEventBuilder();
        eventBuilder.appId = "YOUR_APP_ID";
        eventBuilder.eventType = category;
        eventBuilder.sourceId = "NULL";
        eventBuilder.timestamp = DeviceUtils2.getCurrentTime();
        eventBuilder.createdTime = DeviceUtils2.getLocalTime();
        eventBuilder.machineName = DeviceUtils2.getHostName();
        eventBuilder.message = eventMsg;
        eventBuilder.methodName = methodName;
        eventBuilder.severity = "critical";
        // The errorId is set only when param is non-empty.
        if ((null != param) && (!param.isEmpty())) {
            eventBuilder.errorId = param;
        }
        eventBuilder.component = logTag;
        eventBuilder.additionalInfo = "sdk_version=" + CoreInitializer.getVersionName();

        boolean result = false;
        // trigger internal event through callback
        AnalyticsHandler listener = CspManager.getListener();
        // Without a registered listener the event is built but not delivered, and false is
        // returned.
        if (listener != null) {
            result = listener.onEvent(eventBuilder.buildEvent());
        }
        return result;
    }

}
