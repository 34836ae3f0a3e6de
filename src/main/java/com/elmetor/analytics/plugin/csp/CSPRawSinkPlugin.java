package com.elmetor.analytics.plugin.csp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elmetor.analytics.clientid.ClientIDListener;
import com.elmetor.analytics.clientid.ClientIDManager;
import com.elmetor.analytics.clientid.ClientId;
import com.elmetor.analytics.clientid.IClientIDManager;
import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.framework.broadcast.ITrackingItem;
import com.elmetor.analytics.framework.configuration.IConfiguration;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.elmetor.analytics.framework.hashing.HashingManager;
import com.elmetor.analytics.framework.sink.TelemetrySink;
import com.elmetor.analytics.framework.utility.Utility;
import com.elmetor.analytics.plugin.csp.constants.CSPKeys;
import com.elmetor.analytics.plugin.csp.listener.CSPServiceConnectionListener;
import com.elmetor.analytics.plugin.csp.receiver.CustomPolicyBroadcastReceiver;
import com.elmetor.analytics.framework.utility.DeviceUtils;
import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.common.api.ApiResult2;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.core.response.RegisterEventResponse;
import com.zenrivio.csp.core.response.ReportRawEventResponse;
import com.zenrivio.csp.core.CoreServiceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSPRawSinkPlugin extends TelemetrySink implements ClientIDListener {

    private static final String SharedPackageName = "com.elmetor.analytics.csp";
    private static final String KEEP_POLICY = "true";
    private static final String CSP_INTENT_FILTER = "com.elmetor.analytics.plugin.csp" + ".ConfigurationBroadcaster_v2";
    private static final String CONFIG_KEY = "register_event_v2";
    private static final String CSP_CATEGORY = "analytics";
    private static final String CSP_EVENT_CATEGORY = "core";
    private static final String EVENT_ID = "custompolicyrefresh.analytics";
    private static final int MAX_CACHE_THRESHOLD = 100;

    private static final char ATTRIBUTE_SEPARATOR = '\u0001';
    private static final int MAX_NUMBER_OF_ATTEMPT_TO_INIT_CSP_CLIENT = 3;
    private int numberOfAttemptToInitCSPClient;

    private static final String TAG = "CSPRawSinkPlugin";
    public static final String EVENT_CACHED = "Event Cached";


    private static final String DATA_SOURCE = "app";


    private String applicationId;
    private String cspEventType;
    private String cspStorageCode;
    private String cspRawVersion;
    private String trackingId;
    private String customPolicy;
    private List<String> mCSPDataIndexing;

    private List<Map<String, String>> mEventCache = Collections
            .synchronizedList(new ArrayList<Map<String, String>>());

    private IClientIDManager clientIDManager;
    private ConnectionRequest mCspApiClient;
    private ClientId clientId;
    private HashingManager hashingManager;

    public CSPRawSinkPlugin(final Context context, final IConfiguration configuration) throws InitializationException {
        super(context, configuration);

        if (context == null) {
            return;
        }
        try {
            initializeClientID();
            initializeCSPClient(context);
            hashingManager = AnalyticsContext.getContext().getHashingManager();
        } catch (Exception e) {
            logging(e.getMessage());
        }
    }

    private void initializeCSPClient(Context context) {
        try {
            ConnectionRequest.Builder cspApiBuilder = new ConnectionRequest.Builder(context)
                    .addApi(CoreServiceHolder.instance);

            cspApiBuilder.listener = cspServiceConnectionListener;
            mCspApiClient = cspApiBuilder.build();
            mCspApiClient.connect();
        } catch (CspGeneralException e) {
            logging(e.getMessage());
        }
    }

    private void initializeDataIndexes(IConfiguration configuration) throws InitializationException {
        List<String> cIndexes = configuration.getValues(CSPKeys.CspConfigurationKeys.DATA_INDEXES.value);
        if (cIndexes == null || cIndexes.size() == 0) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.DATA_INDEXES.value
                    + " is missing or empty for CSP Raw plugin");
        } else {
            mCSPDataIndexing = cIndexes;
        }
    }

    @Override
    public boolean post(final Map<String, String> map) {
        if (map.containsKey(EVENT_CACHED)) {
            return false;
        } else {
            return logEvents(map, cspEventType, cspStorageCode, mCSPDataIndexing);
        }
    }

    private void logHashAttributeMaps(Map<String, String> data) {

        if (data.containsKey("IsAttributeMap")) {

            if (hashingManager != null) {

                List<Map<String, String>> attributeMapList = hashingManager.createAttributeMap(data, applicationId);

                for (Map<String, String> attributeMap : attributeMapList) {
                    logHashedEvents(attributeMap);
                }
            }
        }
    }

    private boolean logHashedEvents(Map<String, String> data) {

        if (hashingManager != null) {

            try {
                dispatchToCsp(data, hashingManager.getHashedAttributeEventType(), hashingManager.getHashedAttributeEventType(), hashingManager.getHashedIndex());

            } catch (Exception e) {
                logging(e.getMessage());
                return false;
            }
        }
        return true;
    }

    private void dispatchToCsp(Map<String, String> data, String eventType, String storageCode, List<String> cspDataIndexes) {

        if (data != null && data.size() != 0) {

            String jsonData = validateEventDataFromIndexes(cspDataIndexes, data);
            logging("after::" + jsonData);
            String jsonHeader = getJSONHeader(eventType, storageCode, cspDataIndexes);
            logging("after::Header" + jsonHeader);

            CoreServiceHolder.api.reportRawEvent2(mCspApiClient, jsonHeader, jsonData).setListener(new ResultListener() {

                @Override
                public void onResult(Object response) {
                    ReportRawEventResponse reportRawEventResponse = (ReportRawEventResponse) response;
                    if (!reportRawEventResponse.getStatus().isSuccess()) {
                        logging(reportRawEventResponse.getError().getMessage());
                    } else {
                        logging("CSP data successfully post from Analytic library.");
                    }
                }
            });
        }

    }

    private void logging(final String msg) {
        if (AnalyticsContext.getContext().isDebug()) {
            Log.i(TAG, msg);
        }
    }

    private Map<String, String> getClientId() {

        Map<String, String> clientIdMap = new HashMap<>();
        if (clientId != null) {
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.CLIENT_ID.value, clientId.getClientId());
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.LIMITED_AD_TRACKING.value, String.valueOf(clientId.isLimitAdTrackingEnabled()));
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.DEVICE_ID_PROVIDER.value, String.valueOf(clientId.getProvider()));
        }
        return clientIdMap;
    }

    private void cacheEventLocally(Map<String, String> event) {
        if (event != null) {
            if (mEventCache.size() <= MAX_CACHE_THRESHOLD) {
                mEventCache.add(event);
            } else {
                logging("Reached Max Threshold of event caching");
            }
        }
    }

    @Override
    public void initializeOptions(IConfiguration configuration) throws InitializationException {
        applicationId = configuration.getValue(CSPKeys.CspConfigurationKeys.APPLICATION_ID.value);
        if (TextUtils.isEmpty(applicationId)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.APPLICATION_ID.value
                    + " is missing or empty for CSP Raw plugin");
        }
        cspEventType = configuration.getValue(CSPKeys.CspConfigurationKeys.EVENT_TYPE.value);
        if (TextUtils.isEmpty(cspEventType)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.EVENT_TYPE.value
                    + " is missing or empty for CSP Raw plugin");
        }
        cspStorageCode = configuration.getValue(CSPKeys.CspConfigurationKeys.STORAGE_CODE.value);
        if (TextUtils.isEmpty(cspStorageCode)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.STORAGE_CODE.value
                    + " is missing or empty for CSP Raw plugin");
        }
        cspRawVersion = configuration.getValue(CSPKeys.CspConfigurationKeys.RAW_VERSION.value);
        if (TextUtils.isEmpty(cspRawVersion)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.RAW_VERSION.value
                    + " is missing or empty for CSP Raw plugin");
        }
        trackingId = configuration.getValue(CSPKeys.CspConfigurationKeys.GA_TRACKER_ID.value);
        if (TextUtils.isEmpty(trackingId)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.GA_TRACKER_ID.value
                    + " is missing or empty for CSP Raw plugin");
        }

        customPolicy = configuration.getValue(CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value);
        if (TextUtils.isEmpty(customPolicy)) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value
                    + " is missing or empty for CSP plugin");
        }

        if ("TRUE".equalsIgnoreCase(customPolicy)) {
            AnalyticsContext.getContext().setCustomPolicyApplicationId(applicationId);
        }

        if (!customPolicy.equalsIgnoreCase("TRUE") && !customPolicy.equalsIgnoreCase("FALSE")) {
            throw new InitializationException("Mandatory field " + CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value
                    + " should be TRUE/FALSE for CSP Raw plugin");
        }

        initializeDataIndexes(configuration);
    }

    @Override
    public Map<String, String> defaultKeyMap() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> addDefaultAttributes(Map<String, String> event) {

        if (mCspApiClient != null && mCspApiClient.isConnected() && clientId != null) {

            event.remove(EVENT_CACHED);
            Map<String, String> mutableMap = new HashMap<>();

            mutableMap = validateDebugOrRelease(mutableMap);
            addTrackerID(mutableMap);
            addDataSource(mutableMap);
            mutableMap = addVersion(mutableMap);
            mutableMap.putAll(getClientId());

            if (AnalyticsContext.getContext().isHashed() && hashingManager != null) {
                mutableMap = hashingManager.applyHash(mutableMap, true);
            }

            mutableMap.putAll(event);

            if (AnalyticsContext.getContext().isHashed() && hashingManager != null) {
                logHashAttributeMaps(mutableMap);
            }
            
            return super.addDefaultAttributes(mutableMap);

        } else {
            logging("CSP service is not initialize");
            if (!event.containsKey(EVENT_CACHED)) {
                event.put(EVENT_CACHED, "true");
                cacheEventLocally(event);
            }
        }
        return event;
    }


    private void addDataSource(Map<String, String> eventMap) {
        eventMap.put(CSPKeys.CSPHighLevelKeys.DATA_SOURCE.value, DATA_SOURCE);
    }

    private Map<String, String> addVersion(Map<String, String> eventMap) {
        final String version = AnalyticsContext.getContext().getVersion();
        if (!TextUtils.isEmpty(version)) {
            eventMap.put(CSPKeys.CSPHighLevelKeys.CONFIGURATION_VERSION.value, version);
        }
        return eventMap;
    }

    private void addTrackerID(Map<String, String> eventMap) {
        eventMap.put(CSPKeys.CSP_JSON_KEY_APP_TRACKER_ID.value, trackingId);
    }

    @Override
    public Map<String, String> transform(Map<String, String> eventMap) {
        return super.transform(eventMap);
    }

    private String validateEventDataFromIndexes(List<String> cspDataIndexes,
                                                Map<String, String> eventMap) {

        StringBuilder sb = new StringBuilder();
        if (cspDataIndexes != null) {
            for (String key : cspDataIndexes) {
                if (eventMap.containsKey(key)) {
                    sb.append(eventMap.get(key));
                }

                sb.append(ATTRIBUTE_SEPARATOR);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private Map<String, String> validateDebugOrRelease(Map<String, String> eventMap) {
        if (AnalyticsContext.getContext().isDebug()) {
            eventMap.put(CSPKeys.CSP_CONFIG_APPLICATION_DEBUG.value, "debug");
        }

        return eventMap;
    }

    private String getJSONHeader(String eventType, String storageCode,
                                 List<String> cspDataIndexes) {
        JSONObject cspHeaderJson = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_APPLICATION_ID.value, applicationId);
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_EVENT_TYPE.value, eventType);
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_FIELD_NAME.value, getHeaderKeys(cspDataIndexes));
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_TIMESTAMP.value, String.valueOf(getCurrentTime()));
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_STORAGE_CODE.value, storageCode);
            json.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_RAW_VERSION.value, cspRawVersion);

            if (AnalyticsContext.getContext().isHashed()) {
                json.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_IS_HASHED.value, "true");
            } else {
                json.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_IS_HASHED.value, "false");
            }
            cspHeaderJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_ROOT_EVENT.value, json);
        } catch (JSONException e) {
            // Ignore
        }

        return cspHeaderJson.toString();
    }

    private String getHeaderKeys(List<String> cspDataIndexes) {

        StringBuilder sb = new StringBuilder();
        if (cspDataIndexes != null) {
            for (String key : cspDataIndexes) {
                sb.append(key).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();

    }

    @Override
    public boolean userAttribute(final Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return false;
        } else if (map.containsKey(EVENT_CACHED)) {
            return false;
        } else {
            if (customPolicy.equalsIgnoreCase("TRUE")) {
                updateCustomPolicyParams(map);
            }
            logging("after:: " + new JSONObject(map).toString());
            return true;
        }

    }

    private void updateCustomPolicyParams(Map<String, String> map) {
        Map<String, String> mapForCSP = new HashMap<>();
        Map<String, String> scopeMap = getKeyMapScope();
        for (Map.Entry<String, String> entry : scopeMap.entrySet()) {
            if (map.containsKey(entry.getKey())) {
                mapForCSP.put(entry.getValue(), map.get(entry.getKey()));
            }
        }
        setCSPParams(mapForCSP);
    }

    private boolean logEvents(Map<String, String> event, String cspEventType, String cspStorageCode,
                              List<String> cspDataIndexes) {

        try {
            dispatchToCsp(event, cspEventType, cspStorageCode, cspDataIndexes);

            return true;
        } catch (Exception e) {
            logging(e.getMessage());
            return false;
        }
    }


    private ConnectionListener serviceConnectionListener = new ConnectionListener() {
        @Override
        public void onSuccess(ApiResult2 result) {
            cspServiceConnectionListener.setServiceConnectionListener(null);
            logging("CspApiClient Connected" + result.getStatusName());

            if (customPolicy.equalsIgnoreCase("TRUE")) {
                setCSPParams(null);
                registerEvent();
                getPolicy();
            }

            dispatchCacheData();
        }

        @Override
        public void onFailure(ApiResult2 result) {
            logging("CspApiClient onFailure" + result.getStatusName());
            cspServiceConnectionListener.setServiceConnectionListener(null);
            try {
                mCspApiClient = null;
                if (numberOfAttemptToInitCSPClient <= MAX_NUMBER_OF_ATTEMPT_TO_INIT_CSP_CLIENT) {
                    numberOfAttemptToInitCSPClient++;
                    cspServiceConnectionListener.setServiceConnectionListener(this);
                    initializeCSPClient(mContext);
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        @Override
        public void onStop(ApiResult2 result) {
            logging("CspApiClient onStop" + result.getStatusName());
            mCspApiClient = null;
            cspServiceConnectionListener.setServiceConnectionListener(null);
        }
    };

    private CSPServiceConnectionListener cspServiceConnectionListener = new CSPServiceConnectionListener(serviceConnectionListener);


    private void initializeClientID() {

        clientIDManager = new ClientIDManager(mContext);
        clientIDManager.getClientId(this);

    }

    Handler handler = new Handler();

    private void setCSPParams(Map<String, String> keyValueMap) {
        JSONObject policyJsonObject = new JSONObject();

        try {
            policyJsonObject.put("keepoldpolicy", KEEP_POLICY);
            JSONObject valuesJsonObject = new JSONObject();
            valuesJsonObject.put("app_ver",
                    DeviceUtils.getInstance().getApplicationVersion(mContext));
            if (keyValueMap != null) {
                for (Map.Entry<String, String> entry : keyValueMap.entrySet()) {
                    valuesJsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            valuesJsonObject.put("category", CSP_CATEGORY);
            policyJsonObject.put("additional_info", valuesJsonObject);

        } catch (JSONException e) {
            logging(e.getMessage());
        }
        CoreServiceHolder.api.setParamsForApp(mCspApiClient, applicationId, "csp_custom_policy", policyJsonObject
                .toString());
    }

    private void registerEvent() {

        if (!"TRUE".equalsIgnoreCase(Utility.getStringDataFromSharedPref(mContext, SharedPackageName, CONFIG_KEY))) {
            Utility.saveStringDataFromSharedPref(mContext, SharedPackageName, CONFIG_KEY, "TRUE");
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("eventcategory", CSP_EVENT_CATEGORY);
                jobj.put("eventid", EVENT_ID);
                jobj.put("intent_filter", CSP_INTENT_FILTER);
                jobj.put("reciever", CustomPolicyBroadcastReceiver.class.getName());
            } catch (JSONException e) {
                logging(e.getMessage());
            }
            CoreServiceHolder.api
                    .registerEvent(mCspApiClient, applicationId, jobj.toString(), "")
                    .setListener(new ResultListener() {
                @Override
                public void onResult(Object response) {
                    RegisterEventResponse registerEventResponse = (RegisterEventResponse) response;
                    if (registerEventResponse.getStatus().isSuccess()) {
                        Utility.saveStringDataFromSharedPref(mContext, SharedPackageName, CONFIG_KEY, "TRUE");
                    } else {
                        Utility.saveStringDataFromSharedPref(mContext, SharedPackageName, CONFIG_KEY, "FALSE");
                    }
                }
            });
        }
    }

    private void getPolicy() {
        CoreServiceHolder.api
                .getPolicy2(mCspApiClient, applicationId);
    }

    @Override
    public void onClientIdReceived(ClientId clientIdData) {
        clientId = clientIdData;
        dispatchCacheData();
    }

    private void dispatchAllCacheEvents() {

        if (mEventCache != null && mCspApiClient != null && mCspApiClient.isConnected() && clientId != null) {
            @SuppressWarnings("unchecked") Map<String, String>[] maps = new HashMap[mEventCache.size()];
            for (final Map<String, String> event : mEventCache.toArray(maps)) {
                ITrackingItem item = new ITrackingItem() {
                    @Override
                    public Map<String, String> getData() {
                        return event;
                    }
                };
                send(item);
            }
            mEventCache.clear();
        }
    }

    private void dispatchCacheData() {
        dispatchAllCacheEvents();
    }


    @Override
    public void setAppInstallStatus(String status) {
        if (AnalyticsContext.getContext().isDebug()) {
            Log.d(this.getClass().getSimpleName(), "setAppInstallStatus::" + status);
        }
    }
}
