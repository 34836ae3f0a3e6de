/*
 * Holds one application's cached profile: its id, ttl, status and a list of ServiceEndpoint
 * entries. load parses the profile from a JSON array whose first element is the profile object.
 * toJsonString writes the same shape back as a one-element array, adding hwid, swid, deviceid and
 * a stale or fresh marker. Parsing of each endpoint is handed to ServiceEndpoint.load, each with
 * its own JsonExtractor.
 */
package com.zenrivio.csp.internal.base.model;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileConfig {

    private static final String logTag = "g";


    String applicationId;

    String ttl;

    String profileStatus;

    String extraInfo;

    private HashMap<String, String> settings;

    private String swid;

    private String hwid;

    private String deviceId;

    private HashMap<String, String> tags;

    ArrayList<ServiceEndpoint> urls;

    HashMap<String, String> params;

    /**
     * Chooses the data_Status written by toJsonString: stale when true, fresh otherwise.
     */
    boolean stale = false;

    public ProfileConfig() {
        settings = new HashMap<>();
        tags = new HashMap<>();
        urls = new ArrayList<>();
        params = new HashMap<>();
    }

    public final String getTtl() {
        return ttl == null ? "" : ttl;
    }


    public final ArrayList<ServiceEndpoint> getUrls() {
        return urls == null ? new ArrayList<>() : urls;
    }

    /**
     * Returns false only when the array cannot be parsed or one of application_id, ttl or
     * profile_status is missing or empty; problems in the urls section are logged without failing
     * the load. urls is not cleared here, so loading twice appends the endpoints again.
     */
    public final boolean load(String config) {
        boolean success = true;
        JsonExtractor parser = new JsonExtractor();
        try {
            parser.load(config, true);

            applicationId = parser.getString("application_id", true);

            ttl = parser.getString("ttl", true);

            profileStatus = parser.getString("profile_status", true);
            try {
                // optJSONArray returns null when urls is absent, so length throws, the inner catch
                // logs it, and the profile still loads with no endpoints.
                JSONArray confEndPs = parser.jsonObject.optJSONArray("urls");
                for (int i = 0; i < confEndPs.length(); i++) {
                    JSONObject type = confEndPs.getJSONObject(i);
                    ServiceEndpoint ep = new ServiceEndpoint();
                    // The endpoint is added whatever its load returns, so a failed one is kept
                    // with the failing field and those after it left null.
                    ep.load(type, new JsonExtractor());
                    urls.add(ep);
                }
            } catch (Exception ex) {
                Tracer2.error(logTag, "Exception in parsing URL in load :" + ex.getMessage());
            }


        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in load :" + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Null identifiers, device ids and status are written as empty strings, so every key appears
     * in the output.
     */
    public final String toJsonString() {
        JSONArray profileArray = null;
        String profileJSON = "";
        try {
            profileArray = new JSONArray();

            JSONObject obj = new JSONObject();

            String tempStr = applicationId;
            if (tempStr == null) {
                tempStr = "";
            }

            obj.put("application_id", tempStr);
            obj.put("ttl", getTtl());

            tempStr = profileStatus;
            if (tempStr == null) {
                tempStr = "";
            }
            obj.put("profile_status", tempStr);

            tempStr = hwid;
            if (tempStr == null) {
                tempStr = "";
            }
            obj.put("hwid", tempStr);

            tempStr = swid;
            if (tempStr == null) {
                tempStr = "";
            }
            obj.put("swid", tempStr);

            tempStr = deviceId;
            if (tempStr == null) {
                tempStr = "";
            }

            obj.put("deviceid", tempStr);

            JSONArray endPointArray = new JSONArray();
            for (ServiceEndpoint ep : getUrls()) {
                endPointArray.put(ep.toJson());

            }

            obj.put("urls", endPointArray);

            if (stale) {
                obj.put("data_Status", "stale");
            } else {
                obj.put("data_Status", "fresh");
            }
            profileArray.put(obj);
            // toString(3) pretty-prints with three spaces of indentation per level.
            profileJSON = profileArray.toString(3);
        } catch (Exception je) {
            // serialization failure yields an empty string
        }

        return profileJSON;

    }


}
