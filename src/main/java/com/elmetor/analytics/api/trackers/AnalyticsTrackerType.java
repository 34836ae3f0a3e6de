package com.elmetor.analytics.api.trackers;

/**
 * Kind of a tracked hit; its value is the hit's "Event.Type".
 */
public enum AnalyticsTrackerType {
    EVENT("Event"),
    SCREEN("Screen"),
    CAMPAIGN("Campaign"),
    TIMING("Timing"),
    EXCEPTION("Exception"),
    RAW("Raw"),
    USER_ATTRIBUTE("User_Attribute");

    public final String value;

    AnalyticsTrackerType(String value) {
        this.value = value;
    }
}
