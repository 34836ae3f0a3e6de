/*
 * Describes one named service with a primary and a secondary base URL, a refresh type and optional
 * retry settings. load fills it from one element of a profile's urls array, and toJson writes it
 * back, embedding the retry settings from RetryConfig.
 */
package com.zenrivio.csp.internal.base.model;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.url.UrlHelper;

import org.json.JSONObject;

public class ServiceEndpoint {


    private static final String logTag = "f";

    public String serviceName;

    public String primaryUrl;

    public String secondaryUrl;

    RetryConfig retryConfig;

    private String refreshType;


    public final RetryConfig getRetryConfig() {
        if (retryConfig == null) {
            retryConfig = new RetryConfig();
        }
        return retryConfig;
    }


    /**
     * Points the supplied extractor at config instead of parsing text, so the caller's extractor
     * is left holding this object. service_name and primary_url are mandatory; if either is
     * missing, load returns false with the earlier fields already set. Both URLs pass through
     * UrlHelper.normalizeBaseUrl.
     */
    final boolean load(JSONObject config, JsonExtractor parser) {

        boolean success = true;
        try {
            parser.jsonObject = config;
            serviceName = parser.getString("service_name", true);
            primaryUrl = UrlHelper.normalizeBaseUrl(parser.getString("primary_url", true));
            secondaryUrl = UrlHelper.normalizeBaseUrl(parser.getString("secondary_url", false));
            refreshType = parser.getString("refresh_type", false);

            JSONObject addParamsJson = parser.getJSONObject2("additional_params");
            if (addParamsJson != null && addParamsJson != null) {
                // Retry fields use optString, so each absent key becomes null rather than an empty
                // string; a fresh extractor is used, so the one passed in keeps pointing at
                // config.
                RetryConfig retryConfig = getRetryConfig();
                parser = new JsonExtractor();
                try {
                    parser.jsonObject = addParamsJson;
                    retryConfig.retryType = parser.optString("retry_type");
                    retryConfig.httpMethod = parser.optString("http_method");
                    retryConfig.randomize = parser.optString("randomize");
                } catch (CspGeneralException ce) {
                    Tracer2.error(RetryConfig.logTag, "Exception in loadCspAdditionalParams :" + ce.getMessage());
                }
            }


        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in load :" + e.getMessage());
            success = false;
        }
        return success;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("service_name", serviceName);
            jsonObject.put("primary_url", primaryUrl);
            jsonObject.put("secondary_url", secondaryUrl);
            jsonObject.put("refresh_type", refreshType);
            // getRetryConfig creates an empty RetryConfig when none was loaded, so
            // additional_params is present, as "{}" at minimum, and it is stored as JSON text
            // rather than as a nested object.
            jsonObject.put("additional_params", getRetryConfig().toJson().toString());

        } catch (Exception e) {
            Tracer2.error(logTag, "Exception in toJSON()");
        }

        return jsonObject;
    }
}
