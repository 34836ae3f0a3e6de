/*
 * Names the two event layouts AnalyticsEvent handles, json and raw, plus unknown for an unset
 * format.
 */
package com.zenrivio.csp.internal.base.analytics;

public enum EventFormat {
    unknown("unknown"), json("json"), raw("raw");

    public String eventFormatName;

    EventFormat(String eventFormatName) {
        this.eventFormatName = eventFormatName;
    }
}
