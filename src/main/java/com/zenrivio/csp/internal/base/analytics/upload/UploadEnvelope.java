/*
 * Serializes one upload batch to JSON: a header object whose fields are filled in by
 * EventPayloadBuilder, plus an event_list array holding each event's toJsonObject(false) output.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

import java.util.ArrayList;

import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadEnvelope {
    String clientId;
    String collectionLogSize;
    String policyId;

    String timestamp;
    String deviceType;
    String eventLogSize;
    String deviceOs;
    String appId;
    String affId;

    String culture;
    String hwId;
    String swId;
    String uploadTime;
    String initiator;

    ArrayList<AnalyticsEvent> events;

    /**
     * A null events list yields an empty event_list array, and any JSONException makes the method
     * return null.
     */
    public final JSONObject toJson(){
        try{
            JSONObject root = new JSONObject();
            JSONObject header = new JSONObject();
            // Fields are written under fixed key names, so renaming a Java field leaves the JSON
            // keys unchanged.
            header.put("clientid", this.clientId);
            header.put("collection_log_size", this.collectionLogSize);
            header.put("policy_id", this.policyId);
            header.put("timestamp", this.timestamp);
            header.put("device_type", this.deviceType);
            header.put("event_log_size", this.eventLogSize);
            header.put("device_os", this.deviceOs);
            header.put("app_id", this.appId);
            header.put("affid", this.affId);
            header.put("culture", this.culture);
            header.put("hw_id", this.hwId);
            header.put("sw_id", this.swId);
            header.put("csp_evtupl_time", this.uploadTime);
            header.put("initiator", this.initiator);

            root.put("header", header);

            JSONArray eventArr = new JSONArray();
            if (this.events != null){
                for(AnalyticsEvent event: events){
                    eventArr.put(event.toJsonObject(false));
                }
            }
            root.put("event_list",eventArr);
            return root;
        }
        catch(JSONException e){

        }
        return null;
    }
}
