package com.elmetor.analytics.clientid;

/**
 * Told the client id once it is known.
 */
public interface ClientIDListener {

    void onClientIdReceived(ClientId clientId);
}
