/*
 * Builds the top-level request body: fixed string fields, with nulls written as empty strings,
 * then caller-supplied extra fields, then an app_list array made from each AppRequest's toJson.
 * toJsonString returns the serialized text, or an empty string if a JSONException occurs.
 */
package com.zenrivio.csp.internal.base.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CspRequest {

    String locale;

    String nonce;

    String op;

    String clientId;

    String sdkVersion;

    String env;

    ArrayList<AppRequest> appList;

    /**
     * Starts with an empty list, so the list is non-null unless it is reassigned.
     */
    public CspRequest() {
        appList = new ArrayList<>();
    }
    private ArrayList<AppRequest> getAppList() {
        return appList == null ? new ArrayList<>() : appList;
    }

    public final String toJsonString(HashMap<String, String> additionalParams) {
        try {

            JSONObject cspObj = new JSONObject();
            String tempStr = locale;
            if (tempStr == null) {
                tempStr = "";
            }
            cspObj.put("locale", tempStr);

            tempStr = clientId;
            if (tempStr == null) {
                tempStr = "";
            }
            cspObj.put("client_id", tempStr);


            tempStr = nonce;
            if (tempStr == null) {
                tempStr = "";
            }
            cspObj.put("nonce", tempStr);


            tempStr = op;
            if (tempStr == null) {
                tempStr = "";
            }
            cspObj.put("op", tempStr);

            tempStr = sdkVersion;
            if (tempStr == null) {
                tempStr = "";
            }
            cspObj.put("sdk_version", tempStr);

            // Unlike the other fields, env is put without a null substitute; org.json drops a key
            // whose value is null, so a null env leaves env out of the output.
            cspObj.put("env", env);

            // additionalParams must not be null. Its entries are put after the standard fields, so
            // an entry named op or locale overwrites that field.
            if(!additionalParams.isEmpty()){
                for (Map.Entry<String, String> entry  : additionalParams.entrySet()){
                    cspObj.put(entry.getKey(), entry.getValue());
                }
            }

            // app_list is omitted entirely when there are no applications.
            if (getAppList().size() > 0) {
                JSONArray cspAppsArray = new JSONArray();

                for (AppRequest cspApp : getAppList()) {
                    cspAppsArray.put(cspApp.toJson());
                }

                cspObj.put("app_list", cspAppsArray);
            }

            return cspObj.toString();
        } catch (JSONException ex) {
            return "";
        }

    }


}
