package com.zenrivio.csp.internal.base.event;

/**
 * This is class contains packet details of the post: its identity, data and version
 */
public final class EventPacket {
    public EventIdentity identity;
    public String data;
    public String version;
}
