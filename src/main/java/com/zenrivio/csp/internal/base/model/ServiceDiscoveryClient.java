/*
 * Resolves server addresses for an application id by service discovery. findService,
 * getServiceUrls and getServices all go through fetchServerInfo. It serves a per-application
 * profile from a static in-memory cache, reloads it from ServiceDiscoveryStore when the entry is
 * missing or stale, and otherwise posts a request built by buildDiscoveryParams through
 * fetchFromService. A network result is parsed, written to the database and returned, and a 304
 * reply reuses the cached profile with a renewed TTL. When the network yields nothing, the cached
 * profile is returned if the routing parameters match; for the core application id only, a
 * built-in profile of default addresses is produced instead. The cache, its lock and the discovery
 * address are static, so every instance shares them.
 */
package com.zenrivio.csp.internal.base.model;

import android.content.ContentValues;
import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.environment.EnvironmentStore;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.errorexception.CspHttpException;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.errorexception.ErrorInfoSerializerType;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.setup.EnvConfig;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.url.HttpHeaders;
import com.zenrivio.csp.internal.base.url.HttpResponse;
import com.zenrivio.csp.internal.base.url.UrlHelper;
import com.zenrivio.csp.internal.constants.RESTErrors;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This component fetches server details from discovery servers
 *
 */
public class ServiceDiscoveryClient extends ConfigNode {
    /**
     * Filled with error details when a lookup fails
     */
    public ErrorDetails errorHandler;
    private static final String TAG = "i";
    private Context context;
    /**
     * Gates the enrollment credential lookup in buildDiscoveryParams; when false, the request goes
     * out without a client id and nonce.
     */
    private static boolean enrollmentLookupEnabled = true;
    /**
     * Resolved lazily by the first fetchFromService call and then reused by every instance for the
     * life of the process.
     */
    private static String discoveryUrl = "";
    /**
     * Fair lock that serializes every cache read, database reload and network refresh done by
     * fetchServerInfo, across all instances and threads.
     */
    private static ReentrantLock cacheLock = new ReentrantLock(true);
    /**
     * Profiles keyed by application id. A key can map to null after a database load that found
     * nothing, and the next lookup treats that null as a miss.
     */
    private static HashMap<String,ProfileConfig> cache = new HashMap<String,ProfileConfig>();

    public ServiceDiscoveryClient(Context context) {
        this.context = context;
        this.name = "servicediscovery";
    }

    /**
     * <p>Finds server url and retry information for specified service and application Id
     * <p>
     *  usage:<br/>
     *     {@code findService(applicationId, ppVersion, ServerNames.SERVER_ENROLLMENT.toString());}
     *         <ul>
     *          <li>null will be returned as response if there is any error
     *          <li>errorhandler is filled with error detail
     *          </ul>
     * @param applicationId
     *            Unique applicationId for each application assigned for the client
     * @param ppVersion
     *            version sent with the discovery request
     * @param serviceName
     *            One of values from {@linkplain ServerNames}
     * @return {@link ServiceEndpoint} This object contains server url and retry
     *         information for specified service
     */

    public final ServiceEndpoint findService(String applicationId,String ppVersion,
            String serviceName){
        // Created lazily and kept across calls, so after a null result the caller can read the
        // code set by the failing lookup.
        if(errorHandler==null){
            errorHandler=new ErrorDetails();
        }
        ServiceEndpoint service=null;
        try {
            ServerParams params=new ServerParams();
            params.applicationId = applicationId;
            params.ppVersion = ppVersion;
            ProfileConfig info=fetchServerInfo(params);

            if (info != null && info.getUrls() != null) {
                for (int i = 0; i < info.getUrls().size(); i++) {
                    ServiceEndpoint obj=info.getUrls().get(i);
                    // Exact, case-sensitive match on the service name; the first matching entry
                    // wins.
                    if (obj.serviceName.compareTo(serviceName)==0) {
                        service=obj;
                        break;
                    }
                }

                // SERVICE_NOT_PRESENT means discovery succeeded but the profile has no such
                // service, while SD_FAILED means no profile or endpoint list was obtained.
                if (service == null) {
                    errorHandler.setParameter("SERVICE_NOT_PRESENT", "SERVICE_NOT_PRESENT");
                }

            } else {
                Tracer2.error(TAG, "unable to get server urls");
                errorHandler.setParameter("SD_FAILED", "SD_FAILED");
            }
        } catch (Exception e) {
            // Any exception is only logged, and the method then returns null without setting an
            // error code.
            Tracer2.error(TAG, "Exception in getCSPServerInfo :" + e.getMessage());
        }

        return service;
    }

    /**
     * <p>Finds server urls for specified applicationId and service name
     * <p>
     *  usage:<br/>
     *     {@code getServiceUrls(applicationId, ppVersion, ServerNames.SERVER_ENROLLMENT.toString());}
     *         <ul>
     *          <li>both primaryurl and secondaryurl will be returned if both exists
     *          <li>either of them will be returned if only one exists
     *          <li>null will be returned as response if none exist
     *          <li>null will be returned as response if there is any error
     *          <li>errorhandler is filled with error detail
     *          </ul>
     * @param applicationId
     *            assigned for the client
     * @param ppVersion
     *            version sent with the discovery request
     * @param serviceName
     *            One of values from {@linkplain ServerNames}
     * @return ArrayList containing primaryurl and secondaryurl
     */
    public final ArrayList<String> getServiceUrls(String applicationId,
            String ppVersion, String serviceName) {
        ArrayList<String> urls = new ArrayList<String>();
        if (errorHandler == null) {
            errorHandler = new ErrorDetails();
        }
        // An empty id or service name fails before any cache or network work. A null argument is
        // not handled here.
        if (applicationId.isEmpty()) {
            Tracer2.error(TAG, "appid is empty");
            errorHandler.setParameter("MANDATORY_PARAMS_NOT_PRESENT",
                    "MANDATORY_PARAMS_NOT_PRESENT");

            return null;
        }
        if (serviceName.isEmpty()) {
            Tracer2.error(TAG, "serviceName is empty");
            errorHandler.setParameter("MANDATORY_PARAMS_NOT_PRESENT",
                    "MANDATORY_PARAMS_NOT_PRESENT");
            return null;
        }

        Tracer2.info(TAG, String.format("doing service discovery for appid %s serviceName %s",applicationId,serviceName));
        ServiceEndpoint service = findService(applicationId, ppVersion, serviceName);
        // The primary address goes first, then the secondary. Null or empty entries are skipped,
        // so the list holds zero, one or two addresses.
        if (service != null) {
            String primaryUrl = service.primaryUrl;
            if (primaryUrl != null && !primaryUrl.isEmpty()) {
                urls.add(primaryUrl);
            } else {
                Tracer2.info(TAG, "primaryUrl is empty");
            }
            String secondaryUrl = service.secondaryUrl;
            if (secondaryUrl != null && !secondaryUrl.isEmpty()) {
                urls.add(secondaryUrl);
            } else {
                Tracer2.info(TAG, "secondaryURL is empty");
            }
            if (urls.size() == 0) {
                errorHandler.setParameter("SERVICE_NOT_PRESENT",
                        "SERVICE_NOT_PRESENT");
            }
        }

        // Callers never get an empty list: both a failed lookup and a service with no usable
        // address give null.
        if (urls.size() > 0) {
            return urls;
        }
        return null;
    }

    /**
     * <p>Gets all the services for the application id
     * <p>
     *  usage:<br/>
     *     {@code ArrayList<ServiceEndpoint> services = getServices(applicationId, ppVersion);}
     *         <ul>
     *          <li>All services will be retuned if success
     *          <li>null will be returned as response if server not available
     *          <li>null will be returned as response if there is any error
     *          </ul>
     * @param applicationId
     *            assigned for the client
     * @param ppVersion
     *            version sent with the discovery request
     * @return ArrayList containing service
     *         names and corresponding server urls
     */
    public final ArrayList<ServiceEndpoint> getServices(String applicationId, String ppVersion){

        ServerParams params=new ServerParams();
        params.applicationId = applicationId;
        params.ppVersion = ppVersion;

        ProfileConfig info=fetchServerInfo(params);

        // Returns the endpoint list held by the profile. Null covers both a failed lookup and a
        // profile without an endpoint list.
        if (info != null && info.getUrls() != null) {
            return info.getUrls();
        } else {
            Tracer2.error(TAG, "service discovery failed for appId :"+applicationId);
            return null;
        }
    }

    /**
     * Gets server info details from the cache or from service discovery. If not
     * available, default urls are returned for the core application id only.
     *
     * @param params
     *            application id, versions and routing parameters of the request
     * @return
     */
    private ProfileConfig fetchServerInfo(ServerParams params) {
        ProfileConfig profileConfig = null;

        Tracer2.info(TAG,"getServerInfoInternal()");
        // The lock is held for the whole method, including the network call in fetchFromService.
        // Concurrent lookups for any application therefore wait instead of sending duplicate
        // discovery requests.
        cacheLock.lock();
        try{
            //get config from cache
            Tracer2.info(TAG,"getServerInfoInternal() trying from cache");
            ProfileConfig cacheConfig=null;
            // Without an application id the cache is skipped and cacheConfig stays null, so the
            // profile can only come from the network.
            if(DataUtils.isNotEmpty(params.getApplicationId())){
                cacheConfig = cache.get(params.getApplicationId());
                // A stale entry is replaced by a fresh database read, and the result is put in the
                // cache even when it is null.
                if(cacheConfig == null || cacheConfig.stale){
                    ServiceDiscoveryStore discoveryStore = new ServiceDiscoveryStore(context);
                    cacheConfig = discoveryStore.loadFromDatabase(params.getApplicationId());
                    cache.put(params.getApplicationId(),cacheConfig);
                }
                if(cacheConfig != null){
                    // The TTL is an absolute time in epoch seconds. For example, with ttl 1000, a
                    // current time of 1001 marks the entry stale, while 1000 still counts as
                    // fresh.
                    long now = System.currentTimeMillis()/1000;
                    if(now > Long.valueOf(cacheConfig.getTtl())){
                        cacheConfig.stale = true;
                    }
                }
            }
            Tracer2.info(TAG,"From cache result :"+cacheConfig);
            boolean routingParamsAreSame=true;

            if(cacheConfig != null) {
                //check if the routing params are same.
                if (params.stale) {
                    // When the request marks its routing parameters as changed (params.stale),
                    // they are compared with those stored with the profile. On a mismatch the
                    // cached etag is cleared, so the request sends an empty If-None-Match, and the
                    // cached profile is no longer accepted as a fallback.
                    HashMap<String, String> routingParams=params.getRoutingParams();
                    HashMap<String, String> cacheRoutingParams=cacheConfig.params;
                    if (DataUtils.mapsEqual(cacheRoutingParams,routingParams) == false) {
                        cacheConfig.extraInfo="";
                        routingParamsAreSame = false;
                        Tracer2.debug(TAG, "The routingParams are not same for appid:" + params.getApplicationId() + ", routingParamsAreSame is set to false");
                    }
                }

                // An expired entry always goes to the network. If the caller supplied no new
                // routing parameters, the stored ones are sent again.
                if (cacheConfig.stale) {
                    Tracer2.debug(TAG, "SD ttl is expired");
                    if (!params.stale) {
                        params.routingParams = cacheConfig.params;
                    }
                }else{
                    // Only a fresh entry with unchanged routing parameters avoids the network.
                    if(routingParamsAreSame == true){
                        Tracer2.debug(TAG,"routingParams are same for appid:"+params.getApplicationId()+", so returning from cache");
                        return cacheConfig;
                    }
                }
            }

            // cacheConfig is passed along for its etag and so it can be reused on a 304 reply.
            profileConfig = fetchFromService(params,cacheConfig);
            Tracer2.info(TAG,"Got from service :"+profileConfig);

            if(profileConfig != null){
                return profileConfig;
            }
            Tracer2.error(TAG,String.format("Invalid Service discovery response from server"));

            // The network gave nothing, so the cached profile is returned even if it has expired,
            // unless the routing parameters changed.
            if(routingParamsAreSame == true && cacheConfig != null){
                return cacheConfig;
            }

            // Built-in defaults exist only for the core application id; any other id gets null.
            if("YOUR_CORE_APP_ID".compareTo(params.getApplicationId()) != 0) return null;
            // The instance only carries the context into fallbackUrl.
            ServerInfoFactory factory = new ServerInfoFactory(context);
            profileConfig = ServerInfoFactory.createServerInfo();
            profileConfig.applicationId = "YOUR_CORE_APP_ID";
            ArrayList<ServiceEndpoint> urls = new ArrayList<ServiceEndpoint>();

            // Each default service gets one address from fallbackUrl, an empty secondary address,
            // and a retry config with empty type and method and randomize set to false.
            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_BASIC_ENROLLMENT.toString(),
                    fallbackUrl(factory.context, "https://basic-enroll" + "%s" + "ccs.vendor" + "%s" + ".example/api/"), "",
                    ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_CONTEXT_ENROLLMENT.toString(), fallbackUrl(factory.context,"https://context-enroll" + "%s" + "ccs.vendor" + "%s" + ".example/api/"), "", ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_COMMAND_TRACKER.toString(), fallbackUrl(factory.context,"https://gns" + "%s" + "ccs.vendor" + "%s" + ".example/commandtrackerwebapi"), "", ServerInfoFactory.createServiceParams("","","false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_POLICY.toString(), fallbackUrl(factory.context,"https://policy" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_CUSTOM_POLICY.toString(), fallbackUrl(factory.context,"https://policy" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_POLICY_ORCHESTRATION.toString(), fallbackUrl(factory.context,"https://policy" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_LIGHT_STREAMER_LOCATOR.toString(), fallbackUrl(factory.context,"https://lns" + "%s" + "ccs.vendor" + "%s" + ".example"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_MSG.toString(), fallbackUrl(factory.context,"https://gns" + "%s" + "ccs.vendor" + "%s" + ".example/messaging"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_GLOBAL_SERVICE.toString(), fallbackUrl(factory.context,"https://gns" + "%s" + "ccs.vendor" + "%s" + ".example/gnm"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_ENROLLMENT.toString(), fallbackUrl(factory.context,"https://enrollment" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_DATA_ANALYTICS_FLUME.toString(), fallbackUrl(factory.context,"https://analytics" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_DATA_ANALYTICS.toString(), fallbackUrl(factory.context,"https://analytics" + "%s" + "ccs.vendor" + "%s" + ".example/"), "", ServerInfoFactory.createServiceParams("", "", "false")));

            urls.add(ServerInfoFactory.createService(ServerNames.SERVER_SHP_ROUTER.toString(), fallbackUrl(factory.context,"http://shgw.router:8080/"), "", ServerInfoFactory.createServiceParams("", "", "false")));


            profileConfig.urls = urls;

            // A ttl of 0 makes the defaults expired from the start. This method does not put them
            // in the cache or the database.
            profileConfig.profileStatus = "notexists";
            profileConfig.ttl = "0";
            return profileConfig;

        }finally{
            // Releasing in finally frees the lock on every return and on any exception.
            cacheLock.unlock();
        }
    }

    /**
     * A built-in address; when the setting com.zenrivio.csp.discovery gives the discovery address,
     * the same host serves it, under the built-in host's first label as path.
     */
    private static String fallbackUrl(Context context, String format) {
        // Without the property, the format goes to UrlHelper.formatWithAppDomain unchanged.
        String discovery = System.getProperty("com.zenrivio.csp.discovery");
        if (discovery == null) {
            return UrlHelper.formatWithAppDomain(context, format);
        }
        java.net.URI base = java.net.URI.create(discovery);
        java.net.URI builtIn = java.net.URI.create(format.replaceFirst("%s", ".").replace("%s", "com"));
        return base.getScheme() + "://" + base.getRawAuthority() + "/" + builtIn.getHost().split("\\.")[0]
                + (builtIn.getRawPath().isEmpty() ? "/" : builtIn.getRawPath());
    }

    private ProfileConfig fetchFromService(ServerParams params,ProfileConfig cacheConfig){
        ProfileConfig profileConfig = null;
        // Built once and sent unchanged on both tries.
        String postData = buildDiscoveryParams(params);
        // The system property, when set, overrides the app-domain discovery address.
        if(discoveryUrl.isEmpty()){
            discoveryUrl=System.getProperty("com.zenrivio.csp.discovery", UrlHelper.formatWithAppDomain(
                    context,
                    "https://servicediscovery" + "%s" +
                            "ccs.vendor" + "%s" +
                    ".example/applicationurls"));
        }

        // At most two attempts. An unparseable body, a failed store, a 304 with no cached profile,
        // or a client id / nonce mismatch leads to the second try. An empty or oversized body, or
        // any other backend error, returns at once.
        for (int tries = 0; tries < 2; tries++) {
            // A new client is built for each try, and its response field is read by the catch
            // block below.
            HttpClient httpClient  = new HttpClient(context, params.getApplicationId(), ServerNames.SERVER_DISCOVERY.toString());
            httpClient.setParent(this);
            // The cached profile's etag, or an empty value when there is none, goes in
            // If-None-Match.
            String etag="";
            if(cacheConfig != null){
                etag=cacheConfig.extraInfo;
            }
            if(etag==null){
                etag="";
            }
            httpClient.addHeader("If-None-Match", etag);
            try {
                HttpResponse hResponse = httpClient.doHttpPost(discoveryUrl, postData,
                        "application/json", "YOUR_CORE_APP_ID");
                // Anything other than 304 is treated as a new body to parse.
                if (hResponse.statusCode != 304) {
                    String sdJSON = hResponse.body;
                    // Bodies longer than 20 * 1024 = 20480 characters are rejected like empty ones
                    // and end the attempts without a retry.
                    if (sdJSON != null && !sdJSON.isEmpty()
                            && sdJSON.length() <= 20 * 1024) {
                        ProfileConfig info = new ProfileConfig();
                        if (info.load(sdJSON)) {
                            // The response's etag is kept with the new profile, so the next
                            // request can get a 304.
                            String etagNew = HttpHeaders.getEtag(hResponse.headers);
                            info.extraInfo = etagNew;
                            profileConfig = info;
                        } else {
                            Tracer2.error(TAG,String.format("Unable to parse sd json %s",sdJSON));
                            profileConfig = null;
                        }
                    } else {
                        Tracer2.error(TAG, "Invalid Service discovery response" + sdJSON);
                        return profileConfig;
                    }
                } else {
                    // On 304 the cached profile is reused and its expiry renewed as now plus
                    // max-age; for example, now 1000 and max-age 300 give ttl 1300. This changes
                    // the object held in the static cache.
                    profileConfig=cacheConfig;
                    if(profileConfig != null){
                        profileConfig.ttl = String.valueOf((System.currentTimeMillis()/1000)+HttpHeaders.getMaxAgeSeconds(hResponse.headers));
                    }
                }
                // Nothing usable on this try, so the loop goes to the next one.
                if(profileConfig == null){
                    continue;
                }
                //store sd json to db
                ServiceDiscoveryStore store = new ServiceDiscoveryStore(context);

                String appId=params.getApplicationId();
                String sdJSON = profileConfig.toJsonString();
                String ttl = profileConfig.getTtl();
                // These are the request's routing parameters, which fetchServerInfo may have
                // replaced with the cached ones.
                String routingParams = DataUtils.mapToJson(params.getRoutingParams());
                String storedEtag = profileConfig.extraInfo;

                ContentValues values=ServiceDiscoveryStore.newContentValues();
                values.put("sdjson", sdJSON);
                values.put("ttl", ttl);
                values.put("routing_params", routingParams);
                values.put("etag", storedEtag);

                // After a successful store, the registry's row for this application is dropped, so
                // the next loadFromDatabase reads the new row instead of the old one.
                boolean ok =  store.storeToDatabase(appId,values);
                if(ok){
                    store.database.unregister("tb_servicediscovery", appId);
                    return profileConfig;
                }else{
                    Tracer2.error(TAG,String.format("Unable to store sd json %s",profileConfig.toJsonString()));
                    // A profile that could not be stored is discarded, so the loop tries again.
                    profileConfig = null;
                }
            } catch (CspHttpException e) {
                // Error details are examined only when the client kept a response; otherwise the
                // loop goes on to the next try.
                if (httpClient.response != null) {
                    ErrorDetails errorDetails = ErrorFactory.create(httpClient.response,
                            params.getApplicationId(), ServerNames.SERVER_DISCOVERY.toString());

                    // a backend error other than a client id / nonce mismatch ends the retries
                    if(errorDetails.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND) != null
                            && !errorDetails.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND).getErrorCode().equals(RESTErrors.ClientIdNonceMistch.toString())){
                        return profileConfig;
                    }
                }
            }
        }
        // Reached only after both tries end without a stored profile.
        return profileConfig;
    }


    private String buildDiscoveryParams(ServerParams params) {
        CspRequest request=new CspRequest();

        //Load enrollment info.
        if(enrollmentLookupEnabled){
            // The credentials always come from the core application's enrollment, whatever
            // application id is being looked up.
            EnrollmentInfo enrollmentInfo = new BasicEnrollment(context, "YOUR_CORE_APP_ID",true,false).getEnrollInfo();
            if (enrollmentInfo != null) {
                request.clientId = enrollmentInfo.credentials.clientId;
                request.nonce = enrollmentInfo.credentials.nonce;
            }
        }

        // The top-level op carries ppVersion, and null becomes an empty string.
        request.op=params.ppVersion == null ? "": params.ppVersion;
        request.sdkVersion= CoreInitializer.getVersionName();
        request.locale = DeviceUtils2.getLocaleTag();

        ArrayList<AppRequest> appList=new ArrayList<AppRequest>();
        AppRequest appRequest=new AppRequest();

        appRequest.applicationId = params.getApplicationId();
        // The per-application ppVersion field carries params.label, not params.ppVersion.
        appRequest.ppVersion = params.label == null ? "":params.label;
        appRequest.routingParams = params.getRoutingParams();

        appList.add(appRequest);
        request.appList = appList;

        // env is the stored environment's first dot-separated label; for example, qa.ext gives qa,
        // while an empty value or exactly . leaves env empty.
        String strEnv = new EnvironmentStore(context).getStoredEnvironment();
        String env = "";
        if ( (!strEnv.isEmpty()) &&
                (strEnv.compareTo(".") != 0) ) {
            String[] splitArray = strEnv.split("\\.");
            if (splitArray.length > 0) {
                env = splitArray[0];
            }
        }
        request.env = env;

        HashMap<String, String> otherParams = new HashMap<String, String>();
        //Check if configuration contains any extra parameter.
        JSONObject configJson = EnvConfig.getConfigJson(context);
        Tracer2.info(TAG,"Configuration json is :"+configJson);
        if(configJson != null){
            // Extra request fields are read from the config object under the key applicationId +
            // ".sd" and passed to toJsonString. Entries whose value cannot be read as a string are
            // logged and skipped.
            JSONObject appJson =  configJson.optJSONObject(params.getApplicationId()+".sd");
            if(appJson != null){
                @SuppressWarnings("rawtypes")
                Iterator iterator = appJson.keys();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    try {
                        otherParams.put(key, appJson.getString(key));
                    } catch (JSONException e) {
                        Tracer2.error(TAG, e.getMessage());
                    }
                }
            }
        }

        String json = request.toJsonString(otherParams);
        return json;
    }

}
