package com.elmetor.analytics.api.trackers;

/**
 * An exception, by its message.
 */
public class ExceptionTracker extends AnalyticsTracker {

    public ExceptionTracker(String name) {
        super(AnalyticsTrackerType.EXCEPTION, name);
    }
}
