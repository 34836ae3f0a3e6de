package com.elmetor.analytics.api.trackers;

/**
 * A named timing.
 */
public class TimingTracker extends AnalyticsTracker {

    public TimingTracker(String name) {
        super(AnalyticsTrackerType.TIMING, name);
    }
}
