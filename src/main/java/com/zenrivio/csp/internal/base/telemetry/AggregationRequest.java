/*
 * One event to count; its type and attributes decide which extra counters are updated.
 */
package com.zenrivio.csp.internal.base.telemetry;

import java.util.HashMap;

public final class AggregationRequest {
    public String timestamp;
    public String type;
    public String name;
    public HashMap<String, String> attributes;
}
