/*
 * Holds one application's entry in a request and serializes it to a JSON object with
 * application_id, pp_version and, when present, routing_params; its fields are package-private.
 */
package com.zenrivio.csp.internal.base.model;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class AppRequest {

    String applicationId;

    HashMap<String, String> routingParams;

    String ppVersion;


    /**
     * Substitutes an empty map for null, so toJson can call size and iterate without a null check.
     */
    private HashMap<String, String> getRoutingParams() {
        return routingParams == null ? new HashMap<>() : routingParams;
    }

    public final JSONObject toJson() {

        JSONObject cspApp = new JSONObject();

        try {

            // Null identifiers are written as empty strings, so both keys are always present in
            // the output.
            String tempStr = applicationId;
            if (tempStr == null) {
                tempStr = "";
            }
            cspApp.put("application_id", tempStr);

            tempStr = ppVersion;
            if (tempStr == null) {
                tempStr = "";
            }
            cspApp.put("pp_version", tempStr);


            // routing_params is written only when at least one parameter exists, so an empty map
            // produces no key at all.
            if (getRoutingParams().size() > 0) {
                JSONObject routingParamsJson = new JSONObject();

                for (Iterator<String> iterator = getRoutingParams().keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    routingParamsJson.put(key, getRoutingParams().get(key));
                }
                cspApp.put("routing_params", routingParamsJson);
            }
        } catch (Exception ex) {
            Tracer2.error("CspAppRequest", "Exception in getCSPServerInfo :" + ex.getMessage());
        }

        return cspApp;

    }


}
