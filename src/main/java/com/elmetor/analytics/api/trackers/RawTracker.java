package com.elmetor.analytics.api.trackers;

/**
 * A hit made only of the attributes added to it.
 */
public class RawTracker extends AnalyticsTracker {

    public RawTracker() {
        super(AnalyticsTrackerType.RAW, null);
    }
}
