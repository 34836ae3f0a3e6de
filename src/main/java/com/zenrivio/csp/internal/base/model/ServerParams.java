/*
 * Carries an application's id, routing parameters, label, pp version and stale flag; the two
 * getters substitute an empty string or a new empty map for null.
 */
package com.zenrivio.csp.internal.base.model;

import java.util.HashMap;

public class ServerParams {

    private static final String logTag = "c";

    String applicationId;
    HashMap<String, String> routingParams;
    String label;
    String ppVersion;
    boolean stale = false;


    public final String getApplicationId() {
        return applicationId == null ? "" : applicationId;
    }


    public final HashMap<String, String> getRoutingParams() {
        return routingParams == null ? new HashMap<>() : routingParams;
    }


}
