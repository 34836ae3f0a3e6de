/*
 * Wraps the PolicyRequest sent as the body of a custom-policy fetch, together with the category
 * read from its additionalInfo.
 */
package com.zenrivio.csp.internal.base.custompolicy;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyRequest;

/**
 * The params to be sent for the http call to fetch the policies
 */
public class PolicyParams {
    public PolicyRequest params;
    public String category;
    private final static String TAG = "e";



    public PolicyParams() {
        super();
    }

    public boolean loadFromJson(String json) {

        try {
            // Params stay set when the category is missing but are nulled if parsing throws; both
            // cases return false.
            params = new PolicyRequest();
            params.loadFromJson(json);
            if(params.additionalInfo != null && params.additionalInfo.containsKey("category"))
            {
                category = params.additionalInfo.get("category");

            }
            else {
                Tracer2.error(TAG, "Category is not present");
                return  false;
            }
        } catch (Exception e) {
            params = null;
            Tracer2.error(TAG,"Exception in load :"+e.getMessage());
            return false;
        }

        return true;
    }

    public String toJson() {

        // Null params and a serialization exception both yield null.
        try {
            if(params != null)
            {
                return  params.toJsonString();
            }

        } catch (Exception e) {
            Tracer2.error(TAG,"Exception in toJSON"+e.getMessage());
        }

        return  null;
    }




}
