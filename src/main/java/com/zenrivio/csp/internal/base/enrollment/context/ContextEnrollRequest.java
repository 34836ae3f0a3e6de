/*
 * Serializes a context enrollment request into a JSON string with the enroll_request, channels,
 * key_types and apps sections, each built by that part's own toJson. Any null part is replaced by
 * a new empty instance, so all four keys are always written.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import com.zenrivio.csp.internal.base.logging.Tracer2;

import org.json.JSONObject;

public final class ContextEnrollRequest {
    EnrollRequest enrollRequest;
    ParamsJson channels;
    PropertyMap keyTypes;
    ResultMap apps;

    public final ResultMap getApps() {
        // When apps is null a new empty map is returned but not stored, so changes made to it are
        // not kept.
        return apps != null ? apps : new ResultMap();
    }

    public final String toJson() {
        try {
            JSONObject json = new JSONObject();
            EnrollRequest enrollReq = (enrollRequest != null) ? enrollRequest :  new EnrollRequest();
            json.put("enroll_request", enrollReq.toJson());
            ParamsJson paramsJson = (channels != null) ? channels : new ParamsJson();
            json.put("channels", paramsJson.toJson());
            PropertyMap keyTypesMap = (keyTypes != null) ? keyTypes :  new PropertyMap();
            json.put("key_types", keyTypesMap.toJson());
            json.put("apps", getApps().toJson());
            return json.toString();
        } catch (Exception e) {
            Tracer2.error("CspContextEnrollRequest", "Exception in toJSON" + e.getMessage());
            return  "";
        }

    }
}
