/*
 * Returns a custom policy for an app id and category: the copy in the local policy store while it
 * is unexpired, otherwise a fresh one asked from each discovered custom-policy server in turn. A
 * refetch sends the stored request params with the cached etag as If-None-Match, so a 304 reply
 * reuses the cached policy with a fresh TTL. A fetched policy is written back to the store and,
 * when enabled, announced through a refresh event. A static fair lock serialises every lookup and
 * refresh across all instances, and invalid input or a failed HTTP call leaves its details in the
 * error field.
 */
package com.zenrivio.csp.internal.base.custompolicy;

import android.content.ContentValues;
import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.event.DefaultEventDispatcher;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.EventPacket;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.policy.PolicyRequest;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.url.HttpHeaders;
import com.zenrivio.csp.internal.base.url.HttpResponse;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

 /**
 * Fetches custom policies from the server and caches them in the policy store
 */

public class CustomPolicyFetcher extends ConfigNode
{
    public static final String TAG = "b";

    /**
     * When true, a fetched policy that is not a 304 reuse is posted as a custompolicyrefresh event
     * for its category.
     */
    private boolean notifyRefresh;
    /**
     * Details of the latest invalid input or failed HTTP call; it is overwritten by later failures
     * and not cleared on success.
     */
    private ErrorDetails error;
    private Context context;
    /**
     * When true, an expired cached policy is returned if no server supplies a new one, instead of
     * throwing.
     */
    private boolean allowStale;
    /**
     * Static and fair, so fetchers across the process take turns in arrival order; it is held for
     * the whole read, fetch and store sequence.
     */
    private final static ReentrantLock LOCK = new ReentrantLock(true);


    public CustomPolicyFetcher(Context ctx , boolean notifyRefresh, boolean allowStale){
        this.context = ctx;
        this.notifyRefresh = notifyRefresh;
        this.allowStale =allowStale;
        this.name = "policy";
    }
    /**
     * Returns the stored policy, refreshing it from the server when it is missing or expired
     * @param appId String
     * @return Policy
     */
    public CachedPolicy getPolicy(String appId, String category) throws CspGeneralException
    {
        // Invalid input returns null without throwing; the cause is only visible through the error
        // field.
        if (!CoreInitializer.isValidToken(appId)  || !DataUtils.isNotEmpty(category))
        {
            Tracer2.error(TAG, "appid is invalid");
            if(error == null)
               error = new ErrorDetails();
             error.errorType = CspErrorType.INVALID_INPUT;
             error.message ="appId or category is invalid";
            return null;
        }

        CachedPolicy curPolicy = null;
        CachedPolicy newPolicy = null;

        // Locking before the store read means two callers facing the same expired policy cannot
        // both fetch: the second waits, then reads what the first stored.
        LOCK.lock();
        try
        {

            PolicyStore store = createStore();

            curPolicy = store.getPolicy(appId,category);
            // An unexpired cached policy skips the network entirely and falls through to the final
            // return.
            if (curPolicy == null || curPolicy.expired)
            {
                ServiceDiscoveryClient sdClient = new ServiceDiscoveryClient(context);

                // The server list for the custom-policy service comes from service discovery; a
                // null or empty list skips fetching and is logged.
                ArrayList<String> servers = sdClient.getServiceUrls("<CSP_CLIENT_ID>", "get",ServerNames.SERVER_CUSTOM_POLICY.toString());

                if (servers != null && servers.size() != 0)
                {


                    PolicyStore store1 = new PolicyStore(context);

                    // Previously stored request params are reused so the server sees the same
                    // request as before; when none can be read, an empty PolicyParams is started
                    // instead.
                    PolicyParams curParams = store1.getParams(appId, category);

                    if (curParams == null)
                    {
                        Tracer2.info(TAG, String.format("unable to get policy params for appid %s ", appId));
                        curParams = new PolicyParams();

                    }

                    PolicyRequest request = curParams.params;

                    if (request == null)
                    {
                        request = new PolicyRequest();
                        curParams.params = request;
                    }

                    // Only blank device fields are filled from the current device, so values
                    // already in the stored params are kept.
                    if(request.deviceType == null || request.deviceType.isEmpty())
                        request.deviceType = DeviceUtils2.getDeviceType(context);

                    if(request.deviceOs == null || request.deviceOs.isEmpty())
                        request.deviceOs = DeviceUtils2.getOsVersion();

                    if(request.location == null || request.location.isEmpty())
                        request.location = DeviceUtils2.getLocaleTag();

                    // The category travels inside additionalInfo; PolicyParams.loadFromJson reads
                    // it back from there and rejects params without it.
                    if(request.additionalInfo == null || request.additionalInfo.isEmpty())
                    {
                        HashMap<String,String> additionalInfo = new HashMap<String,String>();
                        additionalInfo.put("category",category);
                        request.additionalInfo = additionalInfo;
                    }

                    // The app id is always overwritten so the request matches the lookup key.
                    request.appId = appId;

                    // Servers are tried in list order and the first non-null result wins; null,
                    // empty and literal "null" entries are skipped.
                    for (String server : servers)
                    {
                        if (server != null && !server.isEmpty() && server.compareToIgnoreCase("null")!=0)
                        {

                            newPolicy = fetchFromServer(server, appId,curParams,curPolicy);
                            if (newPolicy != null)
                            {
                                Tracer2.info(TAG, String.format("got custom policy for appid %s", appId));
                                break;
                            }
                        }

                    }
                }
                else {
                    Tracer2.error(TAG, "unable to get policy servers");
                }

                if (newPolicy != null)
                {
                    Tracer2.info(TAG , "storing custom policy for appid "+appId+" and category "+category);
                    // Only these columns are written, so stored params stay untouched; a missing
                    // etag or header info is saved as an empty string.
                    PolicyStore store2 = new PolicyStore(context);
                    ContentValues values = new ContentValues();
                    values.put("appId", appId);
                    values.put("category", category);
                    values.put("config", newPolicy.config);
                    values.put("ttl", newPolicy.ttl);
                    values.put("etag", newPolicy.etag == null ? "" : newPolicy.etag);
                    values.put("respAdditionalInfo",newPolicy.respAdditionalInfo == null? "":newPolicy.respAdditionalInfo );
                    store2.storePolicy( appId,  category,  values);


                    // A 304 means the config did not change, so no event is posted, although the
                    // store still receives the extended TTL.
                    if(notifyRefresh && (newPolicy.httpStatus != 304 ))
                    {
                        EventPacket evt = new EventPacket();
                        evt.data = newPolicy.config;
                        EventIdentity evtIdentity = new EventIdentity();
                        evtIdentity.eventAppId = appId;
                        evtIdentity.category = "core";
                        evtIdentity.eventId = "custompolicyrefresh." + category;
                        evt.identity = evtIdentity;
                        evt.version = "v1";

                        DefaultEventDispatcher.getInstance(context).post(evt);
                    }
                    return newPolicy;
                }

                // fall back to the expired cached policy when stale policies are allowed
                if(allowStale && curPolicy != null)
                {
                    return curPolicy;
                }

                // Reached when nothing was fetched and either stale use is off or no cached copy
                // exists; the finally block still releases the lock.
                throw new CspGeneralException("Unable to fetch Policy", "Unable to fetch Policy");
            }
        }
        finally
        {
            LOCK.unlock();
        }

        // Only an unexpired cached policy reaches this return.
        return curPolicy;
    }

    /**
     * Posts the params JSON to one server and turns the reply into a CachedPolicy, returning null
     * on an empty body or a CspHttpException.
     */
    private CachedPolicy fetchFromServer(String hostPath, String appId,PolicyParams params,CachedPolicy existingPolicy)
    {
        String clientId = "<CSP_CLIENT_ID>";

        CachedPolicy returnPol = null;

        HttpClient httpClient = new HttpClient(context, appId,ServerNames.SERVER_CUSTOM_POLICY.toString());

        httpClient.setParent(this);

        httpClient.addHeader("PP-Version", DeviceUtils2.getAppVersionName(context));
        httpClient.addHeader("PP-PackageName", DeviceUtils2.getPackageName(context));

        try
        {
            // The endpoint path is appended to hostPath directly, with no separator added.
            String postUrl = hostPath + "Policy/GetCustomConfig";
            String masterreqBody = params.toJson();
            String etag = "";

            if (existingPolicy != null)
                etag = existingPolicy.etag;

            ArrayList<Integer> ignoreCodes = new ArrayList<>();
            ignoreCodes.add(404);
            httpClient.ignoredCodes = ignoreCodes;

            // The cached etag goes out as If-None-Match; with no cached policy or etag the header
            // is sent empty.
            httpClient.addHeader("If-None-Match",etag == null ? "" : etag);
            HttpResponse httpResponse = httpClient.doHttpPost(postUrl, masterreqBody, "application/json", clientId);

            // On 304 the cached object itself is reused and marked, which is how getPolicy knows
            // to skip the refresh event.
            if (httpResponse.statusCode == 304)
            {
                returnPol = existingPolicy;
                if(returnPol != null)
                  returnPol.httpStatus = 304;
            }
            else
            {
                String httpBody = httpResponse.body;
                // Only an empty body returns null here; a null body passes on as a null config.
                if (httpBody != null)
                {
                    if (httpBody.isEmpty())
                    {
                        Tracer2.error(TAG, "Failed to retrieve HTTP body for policy file request");
                        return null;
                    }
                }

                returnPol = new CachedPolicy();
                returnPol.config = httpBody;
                returnPol.etag = HttpHeaders.getEtag(httpResponse.headers);
                // CSP-specific response headers plus Content-Type are flattened into one JSON
                // object, stored as respAdditionalInfo.
                HashMap<String, String> cspHeaders = HttpHeaders.getCspHeaders(httpResponse.headers);
                //get content type from http headers
                String contentType = HttpHeaders.getContentType(httpResponse.headers);
                if (null != contentType)
                    cspHeaders.put("Content-Type", contentType);

                JSONObject jObj = new JSONObject();
                for (String objKey : cspHeaders.keySet()) {
                    try {
                        jObj.put(objKey, cspHeaders.get(objKey));
                    } catch (JSONException e) {
                        Tracer2.error(TAG, "Exception while adding content type :" + e.getMessage());
                    }
                }

                // Every backslash is stripped from the serialized JSON, including the escape
                // characters org.json inserts.
                returnPol.respAdditionalInfo = jObj.toString().
                        replace("\\","");
            }

            // The TTL is absolute epoch seconds, now plus the response max-age: at 1000000 s with
            // max-age 3600 it stores 1003600, and PolicyStore.getPolicy marks the policy expired
            // once now reaches that value.
            returnPol.ttl = String.valueOf((System.currentTimeMillis() / 1000) + HttpHeaders.getMaxAgeSeconds(httpResponse.headers));
            returnPol.expired = false;



        }
        catch (CspHttpException httpEx)
        {
            Tracer2.error(TAG, String.format("REST call failed, %s", httpEx.getMessage()));

            // The failure is recorded in the shared error field, built from the client's last
            // response.
            this.error = ErrorFactory.create(httpClient.response,appId, ServerNames.SERVER_CUSTOM_POLICY.toString());
            return null;
        }

        return returnPol;

    }



    /**
     * Used only for the initial cache read; the later read and write steps each create their own
     * PolicyStore.
     */
    public PolicyStore createStore(){

        return new PolicyStore(context);
    }




}
