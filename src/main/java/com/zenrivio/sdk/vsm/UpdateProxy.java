package com.zenrivio.sdk.vsm;

/**
 * Proxy used by a DAT update. Proxy type 2 is SOCKS, any other HTTP; auth type 1 is HTTP basic.
 */
public interface UpdateProxy {
    int getProxyType();

    String getAddress();

    int getAuthType();

    int getPort();

    String getUserName();

    String getPassword();
}
