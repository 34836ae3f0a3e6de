package com.zenrivio.csp.internal.base.event;

/**
 * This is class is unique identifier for the event and data of event delegated by the CSP event dispatcher
 */
public final class EventIdentity {
    public String appId;
    public String eventId;
    public String category;
    public String eventAppId;
}
