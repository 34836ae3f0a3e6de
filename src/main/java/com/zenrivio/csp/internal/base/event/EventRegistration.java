package com.zenrivio.csp.internal.base.event;

/**
 * This is the class holds both event identity and contextual data that have to be posted to the client
 */
public final class EventRegistration {
    public EventIdentity identity;
    public EventContextData context;
}
