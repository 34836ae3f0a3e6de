/*
 * Builds a context enrollment request and uploads it. The request describes the core client, each
 * stored app's enrollment data, app states and the feature statuses read from policy. enroll
 * resolves the service endpoint and client id, then holds a static lock while it collects extras
 * and refills appFeatureStatus through loadPolicies. It then fills the request in a fixed order:
 * buildPayload, mergeStoredSettings, mergeHeldFeatures. Each later step only adds app ids that are
 * still absent, so earlier sources win. The JSON goes to the primary URL and, if that post throws,
 * to the secondary. A contextdata event is posted to the dispatcher after the first post that does
 * not throw.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.enrollment.CspEnrollStatus;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.event.EventDispatcher;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.EventPacket;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.base.json2.JsonLookup;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.policy.PolicyStore;
import com.zenrivio.csp.internal.base.model.AppIdStore;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.model.ServiceEndpoint;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ContextEnrollment extends ConfigNode {
    private static final String TAG                     = "e";
    /**
     * The lock is static and fair, so uploads from all instances run one at a time, in the order
     * they asked for it.
     */
    private static final ReentrantLock lock             = new ReentrantLock(true);
    /**
     * The value at this policy path lists feature names separated by commas. loadPolicies then
     * looks up each name under policy_general_settings.
     */
    private final String featureStatusKey               = "policy_general_settings.feature_status";
    /**
     * Built from the response of a failed post. A later successful post does not reset it.
     */
    ErrorDetails error;

    /**
     * Caller-supplied parameters, merged into the request extras only when the map is non-null and
     * non-empty.
     */
    HashMap<String, String> extraParams;
    private Context context;
    private String appId;
    /**
     * Maps an app id to a string of the form "feature|status,feature|status". loadPolicies
     * rebuilds it on each enroll, and the payload steps read it to fill featureStatus.
     */
    private HashMap<String, String> appFeatureStatus;


    /**
     * Constructor
     *
     * @param context: The application context.
     * @param appId    : The appId of the application, for which context enrollment is required.
     */
    private ContextEnrollment(Context context, String appId) {
        this.context = context;
        // appId must be non-null. An empty value falls back to the core app id.
        if (appId.isEmpty()) {
            appId = "YOUR_CORE_APP_ID";
        }
        this.appId = appId;
        name = "contextenroll";
        appFeatureStatus = new HashMap<>();

    }

    /**
     * Constructor
     *
     * @param context : The application context.
     */
    public ContextEnrollment(Context context) {
        this(context, "YOUR_CORE_APP_ID");
    }


    /**
     * @return : true if context is enrolled, false otherwise.
     */
    public final boolean enroll() {
        Tracer2.info(TAG, "doEnroll()");
        ServiceDiscoveryClient sdc = new ServiceDiscoveryClient(this.context);
        sdc.setParent(this);
        // Enrollment fails early, before the lock is taken, if no endpoint can be resolved.
        ServiceEndpoint serviceEndpoint = sdc.findService("YOUR_CORE_APP_ID", "get", ServerNames.SERVER_CONTEXT_ENROLLMENT.toString());
        if(serviceEndpoint == null) {
            Tracer2.error(TAG, "Unable to get Context Enrollment URL's");
            return false;
        }

        BasicEnrollment enrollment = new BasicEnrollment(this.context, "YOUR_CORE_APP_ID", true, false);
        enrollment.setParent(this);
        EnrollmentInfo enrollInfo = enrollment.getEnrollInfo();
        String clientId;
        if(enrollInfo == null) {
            Tracer2.error(TAG, "deviceid empty.so no context upload.");
            clientId = null;
        }
        else {
            // When the stored enrollment is offline, another basic enrollment is run first. The
            // client id is still read from the enrollInfo fetched above.
            if(enrollInfo.enrollStatus != null && enrollInfo.enrollStatus.equalsIgnoreCase(CspEnrollStatus.OFFLINE.value)){
                Tracer2.info(TAG, "deviceid is offline now.so trying to register it now.");
                BasicEnrollment basicEnrollment = new BasicEnrollment(context);
                basicEnrollment.setParent(this);
                basicEnrollment.getEnrollInfo();
            }
            clientId = enrollInfo.credentials.clientId;
        }

        // This check also covers a missing enrollment record, since clientId is then null.
        if(clientId == null || clientId.isEmpty())
        {
            Tracer2.error(TAG, "clientid is null or empty - with out which we cannot do anything");
            return false;
        }

        boolean result = false;
        String jsonPayload = "";
        // Everything from here to the upload runs under the lock. The early returns inside the try
        // still release it through finally.
        lock.lock();
        try {
            ContextEnrollRequest contextEnrollRequest = new ContextEnrollRequest();
            EnrollRequest enrollRequest = new EnrollRequest();

            FtParamsCollector ftParamCollector = new FtParamsCollector();
            HashMap<String, String> extras = ftParamCollector.collectFtParams(this.context, appId);

            // A null result from the collector is replaced with an empty map so that sw_id can
            // always be added.
            extras = extras != null ? extras : new HashMap<>();

            String swId = DeviceUtils2.getInstallId(context);
            extras.put("sw_id", swId);

            if (extraParams != null && !extraParams.isEmpty()) {
                extras = DataUtils.merge(extras, extraParams);
            }

            if (extras == null || extras.isEmpty()) {
                Tracer2.error(TAG, "clientid is null or empty - with out which we cannot do anything");
                return false;
            }
            // Add contextenroll time
            extras.put("uploadtime", String.valueOf((System.currentTimeMillis() / 1000)));


            // is_msg_reg is "true" when at least one registration is stored; for example, one
            // entry gives "true" and none gives "false".
            HashMap<String, String> regList = getStoredSettings();
            if(regList.size() > 0) {
                extras.put("is_msg_reg", "true");
            }
            else {
                extras.put("is_msg_reg", "false");
            }

            // Must run before the core featureStatus lookup below and before buildPayload and the
            // merges, since all of them read appFeatureStatus.
            loadPolicies();

            // The core app's feature status travels on the top-level request. mergeHeldFeatures
            // skips the core id for this reason.
            if(appFeatureStatus.containsKey("YOUR_CORE_APP_ID")) {
                enrollRequest.featureStatus = appFeatureStatus.get("YOUR_CORE_APP_ID");
            }
            else {
                enrollRequest.featureStatus = "";
            }


            enrollRequest.clientId = clientId;
            enrollRequest.applicationId = appId;
            enrollRequest.sdkVersion = CoreInitializer.getVersionName();
            enrollRequest.extras = extras;
            contextEnrollRequest.enrollRequest = enrollRequest;
            // The order matters: buildPayload creates apps from enrollment data, and the merges
            // only add ids that are still missing.
            buildPayload(contextEnrollRequest);
            mergeStoredSettings(contextEnrollRequest);
            mergeHeldFeatures(contextEnrollRequest);

            jsonPayload = contextEnrollRequest.toJson();

            if (jsonPayload == null || jsonPayload.isEmpty()) {
                Tracer2.error(TAG, "clientid is null or empty - with out which we cannot do anything");
                return false;
            }

            // The primary URL is tried first and the secondary only if the primary's post throws.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(serviceEndpoint.primaryUrl);
            urls.add(serviceEndpoint.secondaryUrl);

            for(String url : urls) {
                // Null, empty or literal "null" URLs are skipped, so a missing secondary never
                // causes a request.
                if(url == null || url.isEmpty() || url.compareToIgnoreCase("null") == 0) {
                    continue;
                }
                HttpClient httpClient = new HttpClient(context, appId, ServerNames.SERVER_CONTEXT_ENROLLMENT.toString());
                httpClient.setParent(this);
                try {
                    String syncContextAPI = "/SyncContext";
                    // A post that returns without throwing counts as success. Failure is signalled
                    // only by an exception.
                    httpClient.doHttpPost(url + syncContextAPI,
                            jsonPayload, "application/json", "YOUR_CORE_APP_ID");

                    EventDispatcher dispatcher = CspManager.getHandler();
                    // A missing dispatcher only logs; the upload still counts as successful.
                    if (dispatcher == null) {
                        Tracer2.error(TAG, "event dispatcher was null in postDataForCallback");
                    }
                    else {
                        Tracer2.info(TAG, "posting context upload callback");
                        EventIdentity eventId = new EventIdentity();
                        eventId.category = "core";
                        eventId.eventId = "contextdata";
                        eventId.eventAppId = "";
                        EventPacket eventPacket = new EventPacket();
                        eventPacket.data = jsonPayload;
                        eventPacket.identity = eventId;
                        eventPacket.version = "v1";
                        dispatcher.post(eventPacket);
                    }
                    Tracer2.info(TAG, "context enroll successfull");

                    result = true;
                    break;
                } catch (Exception e) {
                    Tracer2.error(TAG, "Exception in doEnroll while httpClient call :" + e.getMessage());
                    // The error is recorded from the client's response, and the loop moves on to
                    // the next URL.
                    error = ErrorFactory.create(httpClient.response, this.appId, ServerNames.SERVER_CONTEXT_ENROLLMENT.toString());
                }
            }

        } catch (Exception ex) {
            // Failures while building the request end here with result still false.
            Tracer2.error(TAG, "Exception in doEnroll:" + ex.getMessage());
        } finally {
            lock.unlock();
        }
        return result;
    }


    /**
     * Fills keyTypes, channels and apps from the stored enrollment data and registrations. It
     * reads appFeatureStatus, so loadPolicies must have run first.
     */
    private void buildPayload(ContextEnrollRequest contextEnrollRequest) {

        EnrollmentDataStore enrollmentDataStore = new EnrollmentDataStore(this.context);
        // loads the enrollment data saved for all the app ids
        HashMap<String, String> enrollDatas =  enrollmentDataStore.readAll();
        HashMap<String, EnrollmentData> enrollmentDatasCollected = new HashMap<>();
        HashMap<String, String> userInfos = new HashMap<>();
        // Each stored entry maps an app id to its serialized enrollment data. The data is parsed,
        // then split into user info and app values.
        for (Map.Entry<String, String> e : enrollDatas.entrySet()) {
            String thisAppId = e.getKey();
            String data = e.getValue();
            EnrollmentDataSerializer serializer = new EnrollmentDataSerializer();
            serializer.load(data);
            HashMap<String, String> map = serializer.getUserInfo().getInfo();
            // user key-value pairs are sent at a level above the registered apps
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A key present for several apps keeps the value from whichever app is visited
                // last, in HashMap iteration order.
                userInfos.put(entry.getKey(), entry.getValue());
            }

            EnrollmentData data1 = new EnrollmentData();

            PpData ppData = new PpData();
            // Null serializer values become an empty map, so pp.extras is never null.
            ppData.extras = serializer.values == null ? new HashMap<>() : serializer.values;
            PropertyMap keyTypes = new PropertyMap();
            keyTypes.values = serializer.getUserInfo().getInfo();
            ppData.keyTypes = keyTypes;
            StatusData status1 = new StatusData();
            // The app's state comes from AppIdStore, and its feature status from the map built by
            // loadPolicies, or "" if the app has none.
            status1.appStatus = new AppIdStore(context).getState(thisAppId);

            if(appFeatureStatus.containsKey(thisAppId)) {
                status1.featureStatus = appFeatureStatus.get(thisAppId);
            }
            else {
                status1.featureStatus = "";
            }


            data1.pp = ppData;
            data1.sdk = status1;
            enrollmentDatasCollected.put(thisAppId, data1);
        }
        PropertyMap propertyMap = new PropertyMap();
        propertyMap.values = userInfos;
        contextEnrollRequest.keyTypes = propertyMap;
        ParamsJson paramsJson = new ParamsJson();
        // emptyParms stays true only if every stored registration value passes
        // DataUtils.isNotEmpty, or the key is "LS" with a non-null value. For example, {LS:"",
        // X:"a"} keeps true, while {X:""} turns it false.
        boolean emptyParms = true;
        HashMap<String, String> regList = getStoredSettings();
        for (String key : regList.keySet()) {
            if(!(DataUtils.isNotEmpty(regList.get(key)) || (key.equalsIgnoreCase("LS") && regList.get(key)!=null))) {
                emptyParms = false;
            }
        }
        // Registrations are sent only when all of them pass the check above. Otherwise channels
        // carries an empty map.
        paramsJson.params = emptyParms ? regList : new HashMap<>();
        contextEnrollRequest.channels = paramsJson;
        ResultMap resultMap = new ResultMap();
        resultMap.entries = enrollmentDatasCollected;
        contextEnrollRequest.apps = resultMap;

    }


    /**
     * Adds an sdk-only entry for each app id that AppIdStore knows but that has no stored
     * enrollment data. Entries already built by buildPayload are left as they are.
     */
    private void mergeStoredSettings(ContextEnrollRequest contextEnrollRequest) {
        AppIdStore appIdStore = new AppIdStore(this.context);
        HashMap<String, String> appIdStates = appIdStore.getAllAppStates();
        HashMap<String, EnrollmentData> enrollmentDataHashMap = contextEnrollRequest.getApps().getEntries();
        for(HashMap.Entry<String,String> appId : appIdStates.entrySet()) {
            String mkey = appId.getKey();
            if(!enrollmentDataHashMap.containsKey(mkey)){
                EnrollmentData data = new EnrollmentData();
                StatusData status = new StatusData();

                status.appStatus = appId.getValue();

                if(appFeatureStatus.containsKey(mkey)) {
                    status.featureStatus = appFeatureStatus.get(mkey);
                }
                else {
                    status.featureStatus = "";
                }

                data.sdk=status;
                enrollmentDataHashMap.put(mkey,data);
            }
        }
        // Writing the map back keeps the additions even if getEntries returned a fresh map.
        ResultMap resultMap = contextEnrollRequest.getApps();
        resultMap.entries = enrollmentDataHashMap;
        contextEnrollRequest.apps = resultMap;
    }

    /**
     * Adds sdk-only entries for apps that have a policy feature status but are not yet in apps.
     */
    private void mergeHeldFeatures(ContextEnrollRequest contextEnrollRequest) {
        HashMap<String, EnrollmentData> enrollmentDataHashMap = contextEnrollRequest.getApps().getEntries();

        for(String mkey : appFeatureStatus.keySet()) {
            // The core app id is skipped because its status is already on
            // enrollRequest.featureStatus.
            if(!mkey.equalsIgnoreCase("YOUR_CORE_APP_ID")) {
                if(!enrollmentDataHashMap.containsKey(mkey)){
                    EnrollmentData data = new EnrollmentData();
                    StatusData status = new StatusData();

                    if(appFeatureStatus.containsKey(mkey)) {
                        status.featureStatus = appFeatureStatus.get(mkey);
                    }
                    else {
                        status.featureStatus = "";
                    }


                    data.sdk=status;
                    enrollmentDataHashMap.put(mkey,data);
                }
            }
        }
        ResultMap resultMap = contextEnrollRequest.getApps();
        resultMap.entries = enrollmentDataHashMap;
        contextEnrollRequest.apps = resultMap;
    }


    /**
     * Rebuilds appFeatureStatus from each app id that has a stored policy. Two listed ids are
     * skipped, as is any app whose policy cannot be fetched, parsed or lacks the feature list;
     * skipped apps get no entry.
     */
    private void loadPolicies() {
        PolicyStore policyStore = new PolicyStore(this.context);
        ArrayList<String> appIdsList = policyStore.getAllAppIds();

        // Clearing first drops statuses of apps whose policies are gone since the last enroll.
        appFeatureStatus.clear();
        for (String currentAppId : appIdsList) {

            if(currentAppId.equalsIgnoreCase("YOUR_DE_CLIENT_APP_ID") || currentAppId.equalsIgnoreCase("MDC")) {
                continue;
            }

            PolicyClient policyClient = new PolicyClient(this.context, true);
            // The cached policy is used first, with a server fetch as the fallback.
            PolicyEntry policy = policyClient.fetchPolicy(currentAppId, PolicyLookup.cacheThenServer);
            if (policy == null) {
                Tracer2.info(TAG,"Could not fetch policy for appid: " + currentAppId);
                continue;
            }

            String jsonString = policy.toJsonString();
            JsonLookup jsonLookup = new JsonLookup(jsonString, "json");

            boolean isParsableAsJson = JsonLookup.isJsonContainer(jsonString);

            if (!isParsableAsJson) {
                Tracer2.error(TAG, "Failed to set policy for lookup");
                continue;
            }

            String keyval = null;
            try {
                keyval = jsonLookup.getString(featureStatusKey);
            } catch (CspGeneralException e) {
                Tracer2.error(TAG, "Failed to get value for key " + featureStatusKey + " from policy for appid " + currentAppId + ". Key may not be present");
                continue;
            }

            Tracer2.info(TAG, "The value for key " + featureStatusKey + "for AppId " + currentAppId +" is : " + keyval);
            // The comma-separated feature list becomes the map's keys; iteration order follows
            // HashMap, not the list.
            HashMap<String, Boolean> featureStatusMap = DataUtils.splitToSet(keyval, ",");

            StringBuilder sb = new StringBuilder();
            if(featureStatusMap != null) {
                for (Map.Entry<String, Boolean> entry : featureStatusMap.entrySet()) {
                    String feature = entry.getKey();
                    String featureStatus = "policy_general_settings." + feature;

                    // A feature whose own setting is missing is left out, while the others are
                    // still recorded.
                    try {
                        featureStatus = jsonLookup.getString(featureStatus);
                    } catch (CspGeneralException e) {
                        Tracer2.error(TAG, "Failed to get value for key " + featureStatus + "%s from policy for appid " + currentAppId + ". Key may not be present");
                        continue;
                    }
                    sb.append(feature + "|" + featureStatus + ",");
                    Tracer2.info(TAG, "The value for key " + featureStatusKey + " for appid " + currentAppId +" is: " + featureStatus);
                }
            }

            String mfeatureStatus = sb.toString();
            if(!mfeatureStatus.isEmpty()) {
                // The trailing comma is removed. For example, features a=on and b=off give
                // "a|on,b|off,", which becomes "a|on,b|off". An app with no readable features maps
                // to "".
                mfeatureStatus = mfeatureStatus.substring(0,mfeatureStatus.length()-1);
            }
            appFeatureStatus.put(currentAppId, mfeatureStatus);
        }

    }

    /**
     * Stored registrations, used both for the is_msg_reg flag and for the channels params.
     */
    private HashMap<String, String> getStoredSettings() {
        EnrollmentDataStore enrollmentDataStore = new EnrollmentDataStore(this.context);
        return enrollmentDataStore.readRegistrations();
    }


}
