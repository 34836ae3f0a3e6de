package com.zenrivio.csp.internal.base.telemetry;

import java.util.ArrayList;

/**
 * Class to store a batch of events
 */
public final class EventBatch {
    /**
     * Fields are public and unchecked; any of them may be null.
     */
    public Origin origin;
    public TelemetryEvent header;
    public ArrayList<AggregationRequest> events;
}
