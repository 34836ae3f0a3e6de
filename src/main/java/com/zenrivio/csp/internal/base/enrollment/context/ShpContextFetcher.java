/*
 * Supplies a router id and a device id taken from an SHP router service, caching both in
 * CdcPropertyStore. getRouterId and getDeviceId return a stored value first and otherwise call
 * loadContext, which allows a network fetch only when the last attempt for that key prefix is at
 * least three days old. A fetch asks service discovery for URLs, downloads ids.js from the first
 * usable one, and parseResponse pulls the two ids out with regular expressions before they are
 * stored. Callers get "NA" whenever no id is stored or fetched.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;

import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.url.HttpResponse;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches and caches the SHP router context data.
 */
public class ShpContextFetcher {

    // Log tag
    private static final String TAG = "r";

    private Context context;

    /**
     * @param context the context
     */
    public ShpContextFetcher(Context context) {
        super();
        this.context = context;
    }

    /**
     * Requests the ids script from the SHP router server.
     *
     * @return the response body, or null if nothing could be fetched
     */
    private String fetchRouterResponse() {
        ServiceDiscoveryClient client = new ServiceDiscoveryClient(context);
        ArrayList<String> idsUrls;
        idsUrls = client.getServiceUrls("YOUR_APP_ID", "get", ServerNames.SERVER_SHP_ROUTER.toString());
        // With no discovered URL nothing is requested.
        if (idsUrls == null || idsUrls.isEmpty()) {
            return null;
        }

        HttpClient httpclient = new HttpClient(context,
                "YOUR_APP_ID", ServerNames.SERVER_SHP_ROUTER.toString());
        try {
            // URLs are tried in order and the first valid response's body is returned; an invalid
            // response throws, and because the catch sits outside the loop the remaining URLs are
            // not tried.
            for (String tempURL : idsUrls) {
                // Null, empty and literal "null" entries are skipped.
                if (tempURL != null && !tempURL.isEmpty()
                        && !tempURL.equalsIgnoreCase("null")) {
                    Tracer2.info(TAG, "URL =" + tempURL);

                    // Only one trailing slash is removed, so "host/path/" becomes
                    // "host/path/ids.js".
                    if (tempURL.endsWith("/")) {
                        tempURL = tempURL.substring(0, tempURL.length() - 1);
                    }
                    Tracer2.info(TAG, "URL after modifying =" + tempURL);
                    tempURL += "/ids.js";
                    // Security tokens are added before each request when the client's addTokens
                    // flag is set.
                    if (httpclient.addTokens) {
                        httpclient.addSecurityTokens2("GET", "", "YOUR_APP_ID");
                    }
                    httpclient.doHttpCall2(tempURL, "GET", "");
                    if (!httpclient.isValidResponse()) {
                        Tracer2.error(HttpClient.TAG, "Error in doHttpGet Response is :" + httpclient.response.body
                                + ", response code :" + httpclient.response.statusCode);
                        throw new CspHttpException("Network Error : Not Valid Response from Server",
                                httpclient.response.body, httpclient.response.statusCode);
                    }
                    HttpResponse response = httpclient.response;
                    if (response != null) {
                        return response.body;
                    }
                }
            }
        } catch (CspHttpException e) {
            Tracer2.error(TAG, e.getMessage());

        }
        return null;
    }

    /**
     * For each key, finds the key followed by exactly one space, "=", one space and a quote, then
     * takes the text up to the next quote, ignoring case; router_id = "r1" yields r1. Keys not
     * found keep null. Values are set through the entries, which HashMap allows during iteration
     * because no key changes.
     */
    private static HashMap<String, String> parseResponse(String res) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("router_id", null);
        result.put("device_id", null);
        for (Map.Entry<String, String> entry : result.entrySet()) {
            Pattern pattern = Pattern.compile("(?<=" + entry.getKey() + " = \").*?(?=\")", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(res);
            if (matcher.find()) {
                entry.setValue(matcher.group(0));
            }
        }

        return result;
    }

    /**
     *
     * @param appId
     * @return router id, or NA if not available
     */
    public final String getRouterId( final String appId) {
        final CdcPropertyStore preferences = new CdcPropertyStore(context);
        // The router id cache key carries the appId prefix, while getDeviceId reads an unprefixed
        // key shared by every appId.
        String value = preferences.getValue(appId + "shp_router_id");
        if (DataUtils.isNotEmpty(value)) {
            return value;
        }
        // Inside the three-day window loadContext returns null, so this falls through to "NA".
        ShpContextData shpData = loadContext(appId, preferences);
        if (shpData != null && DataUtils.isNotEmpty(shpData.routerId)) {
            return shpData.routerId;
        }
        return "NA";
    }


    public final String getDeviceId(final String appId) {
        final CdcPropertyStore preferences = new CdcPropertyStore(context);
        String value = preferences.getValue("shp_device_id");
        if (DataUtils.isNotEmpty(value)) {
            return value;
        }
        ShpContextData shpData = loadContext(appId, preferences);
        if (shpData != null && DataUtils.isNotEmpty(shpData.deviceId)) {
            return shpData.deviceId;
        }
        return "NA";
    }

    /**
     * Returns null for a null appId, inside the three-day window, or when nothing was fetched;
     * otherwise the ids that passed the checks below, either of which may be null.
     */
    private ShpContextData loadContext(final String appId, final CdcPropertyStore preferences) {
        if (appId == null) {
            return null;
        }
        Tracer2.debug(TAG, "Checking for ");
        String value = preferences.getValue(appId + "shp_data_collection_time");
        if (DataUtils.isNotEmpty(value)) {
            try {
                long longValue = Long.parseLong(value);
                // 3*24*60*60 = 259200 seconds; with a stored time of 1000000 a fetch is skipped
                // until the current time passes 1259200. An unparseable stored time is logged and
                // does not block the fetch.
                long sixtyHours = 3 * 24 * 60 * 60;
                long currentUnixTS = (System.currentTimeMillis() / 1000);
                if ((longValue + sixtyHours) > currentUnixTS) {
                    Tracer2.debug(TAG, "Returning null as date is not more than expected");
                    return null;
                }
            } catch (NumberFormatException e) {
                Tracer2.error(TAG, "Exception in canFetchSHPContextData"
                        + e.getMessage());
            }
        }
        String result = fetchRouterResponse();
        String ret11 = "Response from web request :" + result;
        Tracer2.debug(TAG, ret11);
        //Update last updated value irrespective of whether new value is retrieved or not
        preferences.setValue(appId + "shp_data_collection_time", String.valueOf((System.currentTimeMillis() / 1000)));

        // The attempt time was saved just above even when the fetch failed, so a failure also
        // waits three days before another try.
        if (DataUtils.isNotEmpty(result)) {
            HashMap<String, String> ret = parseResponse(result);
            ret11 = "parsed hashmape :" + ret;
            Tracer2.info(TAG, ret11);
            value = ret.get("router_id");
            ret11 = "Router id from map = " + value;
            Tracer2.info(TAG, ret11);

            //Value should be stored in Share preference only if available
            if (DataUtils.isNotEmpty(value)) {
                // Stored only when non-empty, so a router id cached earlier is not overwritten
                // with a blank.
                preferences.setValue(appId + "shp_router_id", value);
            } else {
                //If not available , set the value as null
                value = null;
            }
            String deviceId = ret.get("device_id");
            ret11 = "Dev id from map = " + deviceId;
            Tracer2.info(TAG, ret11);

            //Value should be stored in Share preference only if available
            if (DataUtils.isNotEmpty(deviceId) && deviceId.length() > 9) {
                preferences.setValue("shp_device_id", deviceId);
            } else {
                //If not available , set the value as null
                deviceId = null;
            }
            return new ShpContextData(value, deviceId);
        }
        return null;
    }

    /**
     * The Class ShpContextData.
     */
    public final class ShpContextData {

        String routerId = null;

        String deviceId = null;

        /**
         * @param routerId
         * @param deviceId
         */
        public ShpContextData(String routerId, String deviceId) {
            super();
            this.routerId = routerId;
            this.deviceId = deviceId;
        }

        @Override
        public final String toString() {
            return "CspSHPContextData{" +
                    "mRouterId='" + routerId + '\'' +
                    ", mDeviceId='" + deviceId + '\'' +
                    '}';
        }
    }
}
