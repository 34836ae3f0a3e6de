package com.zenrivio.csp.internal.base.event;

/**
 * Interface to access event dispatcher features.
 */
public interface EventDispatcher {

    /**
     * Add listener for processing all packets whose event info matches with listener identification info
     * @param registration listener identity and listener
     * @param listenerId uniquie id of the listener
     * @return true if listening is successful
     */
    boolean addListener(ListenerRegistration registration,String listenerId);

    /**
     * post a packet to dispatcher
     *
     * @param packet  packet details of the post including the meta data, if any
     * @return true if the posting is successful else false
     */
    boolean post(EventPacket packet);
}
