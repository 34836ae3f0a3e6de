/*
 * Sends one HTTP request per call through HttpURLConnection and leaves the result in the public
 * response field. The constructor fills a per-instance header map with client version, device
 * time, locale, package name and version, and, when a track app id is given, that app's stored
 * PpInfoClient map. doHttpPost optionally adds security tokens from KeyStore2, sets the content
 * type, runs doHttpCall2 and throws when isValidResponse rejects the status. One cookie manager
 * backed by PersistentCookieStore is shared by all instances, so cookies set by one response are
 * sent by later requests from any instance.
 */
package com.zenrivio.csp.internal.base.url;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.KeyStore2;
import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.ppinfo.PpInfoClient;
import com.zenrivio.csp.internal.base.security.SecurityTokenBuilder;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.SecurityToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient extends ConfigNode {

    public static final String TAG = "a";
    /**
     * Every value stays in the map across calls, so tokens and content type set for one request
     * are also sent with the next unless overwritten.
     */
    private HashMap<String, String> headers;
    private Context context;
    private String trackAppId;
    private String serviceName;
    /**
     * When false, doHttpPost sends no security token headers.
     */
    public boolean addTokens = true;
    /**
     * When true, telemetry for the call is disabled.
     */
    public boolean verbose = false;
    /**
     * Replaced at the start of each doHttpCall2; null until the first call.
     */
    public HttpResponse response;
    /**
     * packageName and versionName are read once per process; if the version lookup fails,
     * versionName stays null and the next constructor tries again.
     */
    private static String packageName;
    private static String versionName;
    private static CookieManager cookieManager;
    /**
     * Status codes listed here are not reported as REST failures; null or empty means all are
     * reported.
     */
    public ArrayList<Integer> ignoredCodes;

    public HttpClient(Context context, String trackAppId, String serviceName) {
        this.context = context;
        this.trackAppId = trackAppId;
        this.serviceName = serviceName;
        name = "http = ";
        headers = new HashMap<String, String>();
        headers.put("CSP-Version", "android" + " - " + CoreInitializer.getVersionName());
        // Seconds since the epoch at construction time, not at send time.
        headers.put("CSP-DeviceTime", String.valueOf(System.currentTimeMillis() / 1000));
        headers.put("CSP-Locale", DeviceUtils2.getLocaleTag());

        if (versionName == null) {
            String myVersionName;
            myVersionName = null;
            packageName = context.getPackageName();
            try {
                myVersionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                Tracer2.error(TAG, e.getMessage());
            }
            versionName = myVersionName;
        }
        headers.put("PP-PackageName", packageName);
        headers.put("PP-Version", versionName);

        /* Append Track AppId related Headers  */
        if (this.trackAppId != null) {
            headers.put("CSP-TrackAppId",this.trackAppId);

            PpInfoClient ppInfoClient = PpInfoClient.getInstance(this.context);
            HashMap<String, String> trackAppHeaders = ppInfoClient.getPPInfo(this.trackAppId);
            if ((trackAppHeaders != null) && (trackAppHeaders.size() != 0)) {
                // Stored PP entries are added after the fixed headers, so an entry with the same
                // key replaces them.
                headers.putAll(trackAppHeaders);
            }
        }

        if (cookieManager == null) {
            cookieManager = new CookieManager(new PersistentCookieStore(this.context), CookiePolicy.ACCEPT_ALL);
        }
    }

    public final boolean addHeader(String key, String value) {
        // An empty value is accepted, and an existing key is overwritten.
        if (key != null && value != null && !key.isEmpty()) {
            headers.put(key, value);
            return true;
        }
        return false;
    }

    private boolean isReportable(int response) {
      if (ignoredCodes == null) return true;
      return ignoredCodes.isEmpty() || !ignoredCodes.contains(response);
    }

    public final void addSecurityTokens2(String method, String body, String appId) {
        try {
            KeyStore2 ks = KeyStore2.get(context, appId);
            CspManager.getInstance(context);
            String deviceId = CspManager.getDeviceId();
            // A missing device id is passed to the token builder as an empty string.
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = "";
            }

            // Without a key store for the app, no token headers are added and the request still
            // goes out.
            if (ks != null) {
                SecurityTokenBuilder builder = new SecurityTokenBuilder(ks.getKey(), ks.getSecret(), deviceId, ks.label == null ? "" : ks.label, ks.description == null ? "" : ks.description, ks.maxRecords, ks.retryCount);
                SecurityToken[] tokens = builder.getTokensWithDefaultDate(method, body, DeviceUtils2.getUtcTime(), DeviceUtils2.getHostName(), DeviceUtils2.getIpAddress());
                for (SecurityToken st : tokens) {
                    headers.put(st.name, st.value);
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the request proceeds without tokens.
            Tracer2.error(TAG, "Exception in addSecurityTokens() : " + e.getMessage());
        }
    }

    public final HttpResponse doHttpPost(String api, String body, String contentType, String appID) throws CspHttpException {
        // appID must be non-null; with an empty api or appID nothing is sent and the previous
        // response, or null, is returned.
        if (api == null || api.isEmpty() || appID.isEmpty()) {
            return response;
        }

        if (addTokens) {
            addSecurityTokens2("POST", body, appID);
        }

        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        // doHttpCall2 does not throw; failures show up as status 0 with the exception message as
        // body, which then fails the check below.
        doHttpCall2(api, "POST", body);
        if (!isValidResponse()) {
            Tracer2.error(TAG, "Error in doHttPost Response is :" + response.body + ", response code :" + response.statusCode);
            throw new CspHttpException("Network Error : Not Valid Response from Server", response.body, response.statusCode);
        }
        return response;
    }

    public final boolean isValidResponse() {
        // For example 200, 204 and 304 are accepted, while 301 and 404 are not; response must
        // already be set.
        return  (response.statusCode >= 200 && response.statusCode < 300) || response.statusCode == 304;
    }

    /**
     * Performs the request and stores its outcome in {@link #response}.
     */
    public final void doHttpCall2(String url, String method, String body) {
        String fixedUrl;
        try {
            // Normalizing removes dot segments, so a/./b/../c becomes a/c; a URL that URI cannot
            // parse is used unchanged.
            fixedUrl = URI.create(url).normalize().toString();
        } catch (IllegalArgumentException e) {
            fixedUrl = url;
            Tracer2.error(TAG, e.getMessage());
        }

        Tracer2.info(TAG, "URL is :" + fixedUrl);
        Tracer2.info(TAG, "body is :" + body);
        response = new HttpResponse();
        TelemetryReporter tr = new TelemetryReporter();
        Map<String, List<String>> responseHeaders = null;

        if (verbose) {
            tr.enabled = false;
        }

        InputStream is = null;
        String errorMessage = null;
        BufferedReader reader = null;
        DataOutputStream wr = null;
        HttpURLConnection connection;

        try {
            try {
                String appId;
                if (trackAppId != null && !trackAppId.isEmpty()) {
                    appId = trackAppId;
                } else {
                    // A fixed id is reported when no track app id is set.
                    appId = "00000000-0000-0000-0000-000000000000";
                }

                String hitName;
                if (serviceName != null && !serviceName.isEmpty()) {
                    hitName = serviceName;
                } else {
                    // Without a service name, the hit counter is named after the full URL.
                    hitName = fixedUrl;
                }

                tr.setAppInfo(appId, source, resolveName(), "CspHttpClient.doHttpCall");
                URL requestUrl = new URL(fixedUrl);
                connection = (HttpURLConnection) requestUrl.openConnection();
                // Only POST enables output; other methods send no body.
                if (method.compareTo("POST") == 0) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                }
                connection.setRequestMethod(method);
                connection.setConnectTimeout(30000);
                for (String key : headers.keySet()) {
                    Tracer2.info(TAG, "Header is :" + key);
                    connection.setRequestProperty(key, headers.get(key));
                }
                if(cookieManager.getCookieStore().get(requestUrl.toURI()).size() > 0) {
                    // Stored cookies are sent joined with ';'
                    connection.setRequestProperty("Cookie",
                        TextUtils.join(";",  cookieManager.getCookieStore().get(requestUrl.toURI())));
                }
                if (method.compareTo("POST") == 0) {
                    wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(body.getBytes("UTF-8"));
                    wr.flush();
                }
                // getResponseCode sends the request and reads the status line, so the code is
                // known even when getInputStream below fails for an error status.
                int statusCode = connection.getResponseCode();
                try {
                    tr.trackBinary("Hit." + hitName,true);
                    is = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                } catch (Exception ex) {
                    // For error statuses getInputStream throws, so the body is read from the error
                    // stream, or from an empty stream when there is none, which gives an empty
                    // body.
                    errorMessage = ex.getMessage();
                    tr.trackBinary("Hit." + hitName,false);
                    InputStream es = connection.getErrorStream();
                    reader = new BufferedReader(new InputStreamReader(es != null ? es : new ByteArrayInputStream(new byte[0])));
                    Tracer2.debug(TAG, "Exception in  doHttpCall() :" + ex.getMessage());
                }
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined without separators.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                String responseString = sb.toString();
                // Failures are reported only when the input stream could not be opened and the
                // status is not in ignoredCodes.
                if (errorMessage != null && isReportable(statusCode)) {
                    HashMap<String, String> errorInfo = new HashMap<String, String>();
                    errorInfo.put("response", responseString);
                    errorInfo.put("error", errorMessage);
                    tr.trackError("REST FAILURE:service:=" + serviceName + "|httpstatus:" + statusCode, errorInfo);
                }
                // Removes each literal, case-sensitive <BR> marker from the body.
                response.body = responseString.replaceAll("\\<BR>", "");
                response.statusCode = statusCode;
                Tracer2.info(TAG, "URL is :" + fixedUrl);
                Tracer2.info(TAG, "Response code  is :" + response.statusCode);
                Tracer2.info(TAG, "Response  is :" + response.body);

                try {
                    // Keep the response headers and store any cookies they set
                    responseHeaders = connection.getHeaderFields();
                    response.headers = responseHeaders;
                    List<String> cookieList = null;
                    cookieList = responseHeaders.get("Set-Cookie");
                    if(cookieList != null) {
                        for (String cookieData : cookieList) {
                            // Only the first cookie parsed from each Set-Cookie value is stored,
                            // keyed by the request URL.
                            cookieManager.getCookieStore().add(requestUrl.toURI(), HttpCookie.parse(cookieData).get(0));
                        }
                    }
                } catch (Exception e) {
                    // A header failure replaces the body that was already read with the exception
                    // message, while keeping the status code.
                    response.body = e.getMessage();
                    Tracer2.error(TAG, "Exception while reading response headers : " + e.getMessage());
                }


            } catch (Exception e) {
                // Any earlier failure, such as a bad URL or a connection error, leaves statusCode
                // at 0 and puts the exception message in the body.
                response.body = e.getMessage();
                Tracer2.debug(TAG, "Exception in  doHttpCall() :" + e.getMessage());
            }
        } finally {
            //Close all streams
            if (wr != null) {
                try {
                    wr.close();
                } catch (Exception ignored) {
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            // Telemetry is flushed whether or not the request succeeded.
            tr.flush();
        }
    }
}
