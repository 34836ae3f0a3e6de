package com.elmetor.analytics.clientid;

/**
 * A provider of the client id.
 */
public interface IClientID {

    ClientId getClientId();
}
