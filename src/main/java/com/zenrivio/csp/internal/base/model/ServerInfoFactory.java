package com.zenrivio.csp.internal.base.model;

import android.content.Context;

public class ServerInfoFactory {

    private static final String TAG =  "j";

    public ServerInfoFactory(Context context) {
        this.context = context;
    }

    Context context;


    /**
     * return new instance of {@link ProfileConfig}
     *
     * @return
     */

    public static ProfileConfig createServerInfo() {
        ProfileConfig cspServer = new ProfileConfig();
        return cspServer;
    }

    /**
     * return new instance of {@link ServiceEndpoint}
     * with the given urls and retry settings
     *
     * @return
     */

    static ServiceEndpoint createService(String serviceName, String primaryURL, String secondaryURL, RetryConfig retryConfig) {
        // Fields are assigned as passed; nothing is checked or copied.
        ServiceEndpoint endpoint = new ServiceEndpoint();
        endpoint.serviceName = serviceName;
        endpoint.primaryUrl = primaryURL;
        endpoint.secondaryUrl = secondaryURL;
        endpoint.retryConfig = retryConfig;
        return endpoint;
    }

    /**
     * return new instance of {@link RetryConfig}
     *
     * @return
     */

    static RetryConfig createServiceParams(String retryType, String retryMethod, String randomize) {
        // randomize is kept as text, e.g. "false", not a boolean.
        RetryConfig config = new RetryConfig();
        config.retryType = retryType;
        config.httpMethod = retryMethod;
        config.randomize = randomize;
        return config;
    }

}
