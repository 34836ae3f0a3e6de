/*
 * Names an API module and gives its version, which ConnectionRequest.Builder requires to equal the
 * SDK version.
 */
package com.zenrivio.csp.common.interfaces;

public interface ApiModule {
    String getName();

    String getVersion();
}
