/*
 * One finished operation; its time and size enter the averages only when success is true.
 */
package com.zenrivio.csp.internal.base.telemetry;

import java.util.HashMap;

public final class TelemetryEvent {
    public String name;
    public String timestamp;
    String type;
    HashMap<String, String> attributes;
    public boolean success;
    public long timeTakenMs = 0;
    public long sizeInBytes = 0;
}
