package com.zenrivio.csp.internal.base.event;

/**
 * Listener for packets dispatched to in process clients.
 */
public interface PacketListener {

    /**
     * Method that is invoked when a packet is received
     *
     * @param packet packet info
     * @return true if the packet was processed
     */
    boolean onEvent(EventPacket packet);
}
