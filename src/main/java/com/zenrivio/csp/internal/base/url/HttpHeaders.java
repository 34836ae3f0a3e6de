package com.zenrivio.csp.internal.base.url;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class to handle HTTP response headers.
 */
public class HttpHeaders {
    private static final String TAG = "c";

    /**
     * Fetches the entity tag associated with the response headers. Returns an
     * empty string in case of failures like invalid argument, missing etag
     * header etc.
     */
    public static String getEtag(Map<String, List<String>> responseHeaders) {
        // Normalize keys to lower case
        HashMap<String, List<String>> responseHeaders_Lc = lowercaseKeys(responseHeaders);

        if (responseHeaders_Lc != null // we have some response headers
                && responseHeaders_Lc.containsKey("etag")) { // etag header found

            List<String> etagHeader = responseHeaders_Lc.get("etag");

            if (etagHeader != null && etagHeader.size() > 0) {
                // etag header exists, returning the header value.
                return etagHeader.get(0).trim();
            }
        }

        // Return empty string if etag header does not exists.
        return "";
    }

    /**
     * Fetches the content type associated with the response headers. Returns an
     * empty string in case of failures like invalid argument, missing
     * content-type header etc.
     */
    public static String getContentType(
            Map<String, List<String>> responseHeaders) {
        // Normalize keys to lower case
        HashMap<String, List<String>> responseHeaders_Lc = lowercaseKeys(responseHeaders);

        if (responseHeaders_Lc != null && responseHeaders_Lc.containsKey("content-type")) { // content-type exists
            List<String> contentTypeHeader = responseHeaders_Lc.get("content-type");

            if (contentTypeHeader != null && contentTypeHeader.size() > 0) {
                return contentTypeHeader.get(0).trim();
            }
        }

        return "";
    }

    /**
     * Collects the headers whose names start with "csp-", with multiple values joined by commas.
     * Keys in the result are lowercase.
     */
    public static HashMap<String, String> getCspHeaders(Map<String, List<String>> responseHeaders) {
        HashMap<String, String> headers = new HashMap<>();
        if (responseHeaders != null) {
            HashMap<String, List<String>> responseHeaders_Lc = lowercaseKeys(responseHeaders);
            for (String key : responseHeaders_Lc.keySet()) {
                if (key != null && key.startsWith("csp-")) {
                    // Values are looked up by the lowercased key in the lowercased map, so a header
                    // sent with different casing, such as CSP-Id, is still found.
                    headers.put(key, DataUtils.join(responseHeaders_Lc.get(key), ","));
                }
            }
        }
        return headers;
    }

    /**
     * Returns the max-age (in seconds) provided in the cache-control header,
     * or -1 if max-age is not specified in the response headers.
     */
    public static long getMaxAgeSeconds(Map<String, List<String>> responseHeaders) {
        // Normalize keys to lower case
        HashMap<String, List<String>> responseHeaders_Lc = lowercaseKeys(responseHeaders);

        if (responseHeaders_Lc != null && responseHeaders_Lc.containsKey("cache-control")) {
            List<String> cacheControlHeaders = responseHeaders_Lc.get("cache-control");
            // Each header value is split into comma-separated directives, and the value of the
            // max-age directive is returned.
            for (String header : cacheControlHeaders) {
                for (String directive : header.split(",")) {
                    String[] nameValue = directive.trim().split("=");
                    if (nameValue.length == 2 && nameValue[0].trim().equalsIgnoreCase("max-age")) {
                        try {
                            return Long.valueOf(nameValue[1].trim());
                        } catch (Exception e) {
                            Tracer2.debug(TAG,
                                    "extractTTLFromResponseHeader - NumberFormatException occurred.");
                        }
                    }
                }
            }
        }

        return -1; // max-age not specified.
    }

    /**
     * Normalizes the keys in responseHeaders to lower case.
     */
    private static HashMap lowercaseKeys(
            Map<String, List<String>> responseHeaders) {
        // Never returns null. Keys that differ only in case overwrite each other, and the last one
        // wins.
        HashMap<String, List<String>> responseHeaders_Lc = new HashMap<String, List<String>>();

        if (responseHeaders != null
                && responseHeaders.size() != 0) {
            // Normalize keys to lower case
            for (HashMap.Entry<String, List<String>> entry : responseHeaders
                    .entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    responseHeaders_Lc.put(entry.getKey().toLowerCase(),
                            entry.getValue());
                }
            }
        }

        return responseHeaders_Lc;
    }

}
