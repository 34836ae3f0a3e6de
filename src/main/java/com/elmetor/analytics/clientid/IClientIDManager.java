package com.elmetor.analytics.clientid;

/**
 * Finds the client id from the first provider that has one.
 */
public interface IClientIDManager {

    void getClientId(ClientIDListener listener);
}
