package com.zenrivio.csp.internal.base.event;

/**
 * This is class holds both event identity and contextual data and listener for in process client registration
 */
public final class ListenerRegistration {
    /**
     * context is not used when dispatching to a listener; only identity and listener are.
     */
    public EventIdentity identity;
    public EventContextData context;
    public PacketListener listener;
}
