/*
 * Sends tracked events to a CSP core service through a ConnectionRequest client, after adding
 * tracker ID, data source, configuration version, debug flag and client-ID fields to each event.
 * The constructor starts two asynchronous steps: a client-ID lookup and a service connection.
 * Until the client is connected and a ClientId has arrived, addDefaultAttributes tags each
 * incoming map with EVENT_CACHED and keeps it in mEventCache, and post skips tagged maps. Both
 * onClientIdReceived and the connection listener's onSuccess try to replay that cache through
 * send, which succeeds once both steps are done. When custom policy is TRUE, a successful
 * connection also pushes app parameters, registers a policy-refresh receiver and requests the
 * policy. In hashed mode, raw attribute events are sent as well.
 */
package com.elmetor.analytics.plugin.csp;

import android.content.Context;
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
import com.zenrivio.csp.core.CoreServiceHolder;
import com.zenrivio.csp.core.response.RegisterEventResponse;
import com.zenrivio.csp.core.response.ReportEventResponse;
import com.zenrivio.csp.core.response.ReportRawEventResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ClientIDListener handed to ClientIDManager, so the client ID is delivered to
 * onClientIdReceived.
 */
public class CSPSinkPlugin extends TelemetrySink implements ClientIDListener  {
    private static final String TAG = "CSPSinkPlugin";
    public static final String DATA_SOURCE = "app";
    /**
     * Marker key put into a map that was cached because the service was not ready. post and
     * userAttribute return false for maps carrying it, and addDefaultAttributes removes it once
     * the service is ready.
     */
    public static final String EVENT_CACHED = "Event Cached";
    private String cspEventType;
    private List<String> mCSPDataIndexing;
    /**
     * Control character with code 1, written between values in the raw event payload built by
     * validateRawEventDataFromIndexes.
     */
    private static final char ATTRIBUTE_SEPARATOR = (char)1;

    private IClientIDManager clientIDManager; // For Client ID
    private ClientId clientId;
    /**
     * Set to "1" in the constructor; initializeOptions replaces it with the configured raw version
     * when that value is non-empty.
     */
    private String cspRawVersion;
    //Custom Policy Handling
    private static final String SharedPackageName = "com.elmetor.analytics.csp";
    /**
     * Configured custom-policy flag; initializeOptions accepts only TRUE or FALSE, in any letter
     * case.
     */
    private String customPolicy;
    /**
     * Shared-preference key under which registerEvent stores TRUE after a successful registration,
     * so later connections skip registering.
     */
    private static final String CONFIG_KEY = "register_event_v2";
    private static final String CSP_CATEGORY ="analytics";
    private static final String CSP_EVENT_CATEGORY ="core";
    private static final String EVENT_ID ="custompolicyrefresh.analytics";
    private static final String CSP_INTENT_FILTER ="com.elmetor.analytics.plugin.csp.ConfigurationBroadcaster_v2";
    /**
     * Sent as the keepoldpolicy value in setCSPParams.
     */
    private static final String KEEP_POLICY = "true";
    private HashingManager hashingManager;
    /**
     * Static, so every instance shares it; the most recent initializeOptions call sets the value
     * used in all JSON payloads and hashing calls.
     */
    public static String applicationId;

    /**
     * The counter starts at 0 and onFailure retries while it is <= 3, so up to four reconnection
     * attempts can follow failures (counter values 0, 1, 2, 3).
     */
    private final int MAX_NUMBER_OF_ATTEMPT_TO_INIT_CSP_CLIENT = 3;
    private int numberOfAttemptToInitCSPClient;
    private String trackingId;

    /**
     * Holds event maps that arrived before the service was ready; the wrapper synchronizes each
     * single list call.
     */
    private List<Map<String,String>> mEventCache = Collections.synchronizedList(new ArrayList<>());
    private static final int MAX_CACHE_THRESHOLD = 100;
    private CSPServiceConnectionListener cspServiceConnectionListener;
    /**
     * Set to null on connection failure or stop, which makes addDefaultAttributes cache events
     * again and dispatchAllCacheEvents return early.
     */
    private ConnectionRequest mCspApiClient;

    public CSPSinkPlugin(Context context, IConfiguration c) throws InitializationException {
        super(context, c);
        cspRawVersion = "1";
        // Assigned before CSPServiceConnectionListener is built, because that wrapper is
        // constructed from this listener instance.
        serviceConnectionListener = new ConnectionListener() {
            @Override
            public void onSuccess(ApiResult2 connectionResult) {
                logging("CspApiClient Connected" + connectionResult.getStatusName());
                cspServiceConnectionListener.setServiceConnectionListener(null);
                // The custom-policy calls need a live client, so they run only after connecting.
                // setCSPParams with null sends just the app version and category.
                if (customPolicy.equalsIgnoreCase("TRUE")) {
                    setCSPParams(null);
                    registerEvent();
                    getPolicy();
                }
                // Replays events cached while disconnected. It still returns early if the client
                // ID has not arrived; in that case onClientIdReceived does the replay later.
                dispatchCacheData();
            }

            @Override
            public void onFailure(ApiResult2 connectionResult) {
                try {
                    logging("CspApiClient onFailure" + connectionResult.getStatusName());
                    cspServiceConnectionListener.setServiceConnectionListener(null);
                    // With no client, addDefaultAttributes caches incoming events until a new
                    // connection succeeds.
                    mCspApiClient = null;
                    // Example: after the first failure the counter goes from 0 to 1 and a new
                    // client is built. Once the counter passes 3, no further attempt is made and
                    // events stay cached.
                    if (numberOfAttemptToInitCSPClient <= MAX_NUMBER_OF_ATTEMPT_TO_INIT_CSP_CLIENT) {
                        numberOfAttemptToInitCSPClient++;
                        // Reattaches this same listener, which was cleared just above, so the new
                        // connection attempt reports back here.
                        cspServiceConnectionListener.setServiceConnectionListener(this);
                        initializeCSPClient(mContext);
                    }
                } catch (Exception e) {
                    logging(e.getMessage());
                }
            }

            @Override
            public void onStop(ApiResult2 connectionResult) {
                // After a stop the client is discarded and this callback does not reconnect, so
                // later events are cached.
                logging("CspApiClient onStop" + connectionResult.getStatusName());
                mCspApiClient = null;
                cspServiceConnectionListener.setServiceConnectionListener(null);
            }
        };

        // The same wrapper is set as the builder's listener for every client that
        // initializeCSPClient builds.
        cspServiceConnectionListener = new CSPServiceConnectionListener(serviceConnectionListener);
        // Both the client-ID request and the connection are started here. Replay needs both, so
        // whichever callback completes last flushes the cache.
        initializeClientID();
        initializeCSPClient(context);
        // Until this assignment hashingManager is null, and the hash-related steps skip themselves
        // through their null checks.
        hashingManager = AnalyticsContext.getContext().getHashingManager();
    }
    private ConnectionListener serviceConnectionListener;

    /**
     * Builds a client bound to CoreServiceHolder.instance with the shared wrapper listener and
     * starts connecting; the outcome arrives asynchronously in serviceConnectionListener. A
     * CspGeneralException is only logged. If build throws, mCspApiClient keeps its previous value;
     * if connect throws, the built client stays assigned.
     */
    private void initializeCSPClient(Context context) {
        try {
         ConnectionRequest.Builder cspApiClientBuilder =
                    new ConnectionRequest
                            .Builder(context)
                            .addApi(CoreServiceHolder.instance);
            cspApiClientBuilder.listener = cspServiceConnectionListener;
            this.mCspApiClient = cspApiClientBuilder.build();
            this.mCspApiClient.connect();

        } catch (CspGeneralException e) {
            String errorMsg = e.getMessage();
            logging(errorMsg);
        }
    }

    /**
     * Requires a non-empty DATA_INDEXES list. These keys are the only event attributes that post
     * forwards.
     */
    private void initializeDataIndexes(IConfiguration configuration) throws InitializationException {

        List<String> mDataIndexes = configuration.getValues(CSPKeys.CspConfigurationKeys.DATA_INDEXES.value);
        if (mDataIndexes != null && mDataIndexes.size() != 0) {
            mCSPDataIndexing = mDataIndexes;
        } else {
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.DATA_INDEXES.value
                    + " is missing or empty for CSP plugin");
        }
    }

    @Override
    public boolean post(Map<String, String> map) {
        // Tagged maps are not sent here; they wait in mEventCache for replay.
        if(map.containsKey(EVENT_CACHED)) return false;
        // Keeps only keys listed in the data indexes. For example, indexes [a, b] and event {a:1,
        // c:3} give {a:1}.
        Map<String,String> dataMap = validateEventDataFromIndexes(map,this.mCSPDataIndexing);
        return logEvents(dataMap, cspEventType);
    }

    /**
     * Runs only for maps carrying the IsAttributeMap key. Each map produced by createAttributeMap
     * is sent as a separate raw event.
     */
    private void logHashAttributeMaps(Map<String,String> map){
        if(map.containsKey("IsAttributeMap")) {
            if(hashingManager!=null) {
                List<Map<String, String>> attributeMap = hashingManager.createAttributeMap(map, applicationId);
                for (Map<String, String> attributeEvent : attributeMap) {
                    logHashedEvents(attributeEvent);
                }
            }
        }
    }

    private void dispatchToCsp(Map<String, String> dataMap, String cspEventType) {

        // An empty map, such as when no index key matched, sends nothing, and post still returns
        // true.
        if(dataMap == null || dataMap.size() == 0) return;
        String input = getGenAppEventJson(dataMap, cspEventType);
        logging("after::" + input);
        // The report is asynchronous and its listener only logs the outcome. post's return value
        // therefore shows only that the call did not throw.
        CoreServiceHolder.api.reportEvent2(mCspApiClient, input).setListener(new ResultListener() {
            @Override
            public void onResult(Object response) {
                ReportEventResponse reportEventResponse = (ReportEventResponse) response;
                if(!reportEventResponse.getStatus().isSuccess()) {
                    logging(reportEventResponse.getError().getMessage() );
                } else {
                    logging("CSP data successfully post from Analytic library.");
                }
            }
        });

    }

    /**
     * Sends a raw event made of two parts: a header JSON naming the fields, and a separator-joined
     * string of values in the same field order.
     */
    private void dispatchToCspRaw(Map<String, String> dataMap, String cspEventType, String storageCode, List<String> hashIndex) {

        String rawEventData = validateRawEventDataFromIndexes(hashIndex, dataMap);
        logging("after::" + rawEventData);
        String headerdata = getJSONHeader(cspEventType, storageCode, hashIndex);
        logging("after::Header" + headerdata);
        CoreServiceHolder.api.reportRawEvent2(mCspApiClient,headerdata, rawEventData).setListener(new ResultListener() {
            @Override
            public void onResult(Object response) {
                ReportRawEventResponse rawResponse = (ReportRawEventResponse) response;
                if(!rawResponse.getStatus().isSuccess()) {
                    logging(rawResponse.getError().getMessage() );
                } else {
                    logging("CSP data successfully post from Analytic library.");
                }
            }
        });

    }

    /**
     * Builds the header object under the root event key: application ID, event type, comma-joined
     * field names, current millis, storage code and raw version. The root is filled last, so a
     * JSONException yields {}.
     */
    private String getJSONHeader(String eventType, String storageCode, List<String> hashIndex) {
        JSONObject rootJson = new JSONObject();
        try {
            JSONObject headerJson = new JSONObject();
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_APPLICATION_ID.value, applicationId);
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_EVENT_TYPE.value, eventType);
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_FIELD_NAME.value, getHeaderKeys(hashIndex));
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_TIMESTAMP.value, String.valueOf(getCurrentTime()));
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_STORAGE_CODE.value, storageCode);
            headerJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_RAW_VERSION.value, cspRawVersion);

            rootJson.put(CSPKeys.CSPRawJsonKeys.CSP_JSON_HEADER_KEY_ROOT_EVENT.value, headerJson);
        } catch (JSONException ignored) {
        }
        return rootJson.toString();
    }


    /**
     * Joins the keys with commas and drops the trailing one, so [a, b] gives "a,b". A null or
     * empty list gives an empty string.
     */
    private String getHeaderKeys(List<String> hashIndex) {
        StringBuilder headerKeys = new StringBuilder();
        if(hashIndex!=null) {
            for (String headerKey : hashIndex) {
                headerKeys.append(headerKey).append(",");

            }
            if (headerKeys.length() > 0) headerKeys.deleteCharAt(headerKeys.length() - 1);
        }
        return headerKeys.toString();
    }


    /**
     * Logs only when the analytics context is in debug mode.
     */
    private void logging(String message){
        if(AnalyticsContext.getContext().isDebug()) {
            Log.i(TAG, message);
        }
    }

    /**
     * Returns an empty map while no ClientId has arrived. addDefaultAttributes calls it only after
     * checking that clientId is non-null.
     */
    private Map<String, String> getClientId() {

        Map<String, String> clientIdMap = new HashMap<>();
        if (clientId != null) {
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.CLIENT_ID.value, clientId.getClientId());
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.LIMITED_AD_TRACKING.value, String.valueOf(clientId.isLimitAdTrackingEnabled()));
            clientIdMap.put(CSPKeys.CSPHighLevelKeys.DEVICE_ID_PROVIDER.value, String.valueOf(clientId.getProvider()));
        }
        return clientIdMap;
    }

    /**
     * Null is ignored. An event is added while the list holds at most 100 entries, so the list can
     * reach 101; later events are only logged.
     */
    private void cacheEventLocally(Map<String, String> event) {

        if(event != null) {
            if(mEventCache.size() <= MAX_CACHE_THRESHOLD)
                mEventCache.add(event);
            else {
                logging("Reached Max Threshold of event caching");
            }
        }
    }
    private void dispatchAllCacheEvents() {
        if(mEventCache ==null ) return;
        // Replay needs both a connected client and a client ID; otherwise the cache is kept for
        // the other callback.
        if(mCspApiClient == null || !mCspApiClient.isConnected() || clientId == null)
            return;

        // Copies the list into an array, so send works over a fixed snapshot.
        HashMap<String,String>[] arr = new HashMap[mEventCache.size()];
        Map[] mapArr = mEventCache.toArray(arr);

        for(final Map events: mapArr) {
            ITrackingItem item = new ITrackingItem() {
                @Override
                public Map<String, String> getData() {
                    return events;
                }
            };
            // Each replayed map still carries EVENT_CACHED; addDefaultAttributes removes the
            // marker when it is called with a ready service.
            send(item);
        }
        // Empties the cache after the loop, so the next callback does not replay the same events.
        mEventCache.clear();

    }

    @Override
    public void initializeOptions(IConfiguration c) throws InitializationException {
        // Fields are checked in this order: application ID, event type, tracker ID, custom policy.
        // Each must be non-empty or an InitializationException is thrown.
        applicationId = c.getValue(CSPKeys.CspConfigurationKeys.APPLICATION_ID.value);
        if(TextUtils.isEmpty(applicationId)) {
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.APPLICATION_ID.value
                    + " is missing or empty for CSP plugin");
        }
        cspEventType = c.getValue(CSPKeys.CspConfigurationKeys.EVENT_TYPE.value);
        if(TextUtils.isEmpty(cspEventType)){
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.EVENT_TYPE.value
                    + " is missing or empty for CSP plugin");
        }
        trackingId = c.getValue(CSPKeys.CspConfigurationKeys.GA_TRACKER_ID.value);
        if(TextUtils.isEmpty(trackingId)) {
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.GA_TRACKER_ID.value
                    + " is missing or empty for CSP plugin");
        }

        customPolicy = c.getValue(CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value);
        if(TextUtils.isEmpty(customPolicy)) {
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value
                    + " is missing or empty for CSP plugin");
        }
        if("TRUE".equalsIgnoreCase(customPolicy)) {
            AnalyticsContext.getContext().setCustomPolicyApplicationId(applicationId);
        }
        String rawVersion = c.getValue(CSPKeys.CspConfigurationKeys.RAW_VERSION.value);
        if(!TextUtils.isEmpty(rawVersion)) {
            cspRawVersion = rawVersion;
        }
        // The check ignores case, so "true" and "False" pass. Any other value fails after the raw
        // version has already been applied.
        if(!customPolicy.equalsIgnoreCase("TRUE") && !customPolicy.equalsIgnoreCase("FALSE")) {
            throw new InitializationException ("Mandatory field " + CSPKeys.CspConfigurationKeys.CUSTOM_POLICY.value
                    + " should be TRUE/FALSE for CSP plugin");
        }
        // Data indexes are checked last; a missing or empty list fails initialization.
        initializeDataIndexes(c);
    }


    @Override
    public Map<String, String> defaultKeyMap() {
        // This sink contributes no default keys.
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> addDefaultAttributes(Map<String, String> dataMap) {

        // Example: before the connection succeeds, {x:1} becomes {x:1, Event Cached:true}, is
        // stored in the cache, and is returned without defaults.
        if(mCspApiClient == null  || !mCspApiClient.isConnected() || clientId == null) {
            logging("CSP service is not initialize");
            // A map that is already tagged is not cached again, for instance a replayed event
            // arriving after the service dropped again.
            if(!dataMap.containsKey(EVENT_CACHED)) {
                dataMap.put(EVENT_CACHED, "true");
                cacheEventLocally(dataMap);
            }
            // post then sees the marker and skips sending this map.
            return dataMap; // as of now returning original map.
        }
        // Removing the marker lets a replayed map pass post's check.
        dataMap.remove(EVENT_CACHED);
        Map<String,String> defMap = new HashMap<String,String>();

        // Defaults are built first and the event map is copied over them, so an event key equal to
        // a default key wins.
        defMap = validateDebugOrRelease(defMap);
        addTrackerID(defMap);
        addDataSource(defMap);
        defMap = addVersion(defMap);
        defMap.putAll(getClientId());
        // Only the default attribute map goes through applyHash; event attributes are merged in
        // afterwards.
        if(AnalyticsContext.getContext().isHashed() && hashingManager!=null){
            defMap = hashingManager.applyHash(defMap, true);
        }
        defMap.putAll(dataMap);

        if(AnalyticsContext.getContext().isHashed() && hashingManager!=null) {
            // Raw attribute events are sent here, before super.addDefaultAttributes and separately
            // from post.
            logHashAttributeMaps(defMap);
        }

        return super.addDefaultAttributes(defMap);
    }

    @Override
    public Map<String, String> transform(Map<String, String> map) {

        // Adds nothing to the base transform.
        return super.transform(map);
    }
    private Map<String,String> addVersion(Map<String,String> dataMap) {
        String version = AnalyticsContext.getContext().getVersion();
        // The version key is left out when the context reports no version.
        if (!TextUtils.isEmpty(version)) {
            dataMap.put(CSPKeys.CSPHighLevelKeys.CONFIGURATION_VERSION.value, version);
        }

        return dataMap;
    }

    private void addDataSource(Map<String,String> dataMap) {
        dataMap.put(CSPKeys.CSPHighLevelKeys.DATA_SOURCE.value,DATA_SOURCE);
    }

    private void addTrackerID(Map<String, String> dataMap) {
        dataMap.put(CSPKeys.CSP_JSON_KEY_APP_TRACKER_ID.value, trackingId);

    }

    /**
     * This method will return the attribute value mapped to csp index
     * @param eventFacts -data
     * @param cspIndexes - cspIndexes contains array list of DATA Index for csp
     * @return map of the indexed attributes found in eventFacts
     */
    private Map<String,String> validateEventDataFromIndexes(Map<String, String> eventFacts, List<String> cspIndexes) {
        Map<String, String>  dcmFacts = new HashMap<String, String>();

        // A null index list yields an empty map, which dispatchToCsp ignores.
        if(cspIndexes!=null) {
            for (String index : cspIndexes) {
                if (eventFacts.containsKey(index)) {
                    dcmFacts.put(index, eventFacts.get(index));
                }
            }
        }
        return  dcmFacts;
    }

    /**
     * Writes the values in index order with a separator after each; a missing key leaves an empty
     * slot. Example: indexes [a, b, c] with {a:1, c:3} give "1", separator, separator, "3" once
     * the trailing separator is dropped.
     */
    private String validateRawEventDataFromIndexes(List<String> rawDataIndexes, Map<String,String> eventFacts) {
        StringBuilder dcmFacts = new StringBuilder();
        if(rawDataIndexes != null) {
            String value;
            for (String rawIndex : rawDataIndexes) {
                if (eventFacts.containsKey(rawIndex)) {
                    value = eventFacts.get(rawIndex);
                    dcmFacts.append(value);
                }
                dcmFacts.append(ATTRIBUTE_SEPARATOR);

            }
            // Drops the trailing separator. An empty index list leaves an empty string.
            if (dcmFacts.length() > 0) {
                dcmFacts.deleteCharAt(dcmFacts.length() - 1);
            }
        }
        return dcmFacts.toString();
    }


    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private Map<String,String> validateDebugOrRelease(Map<String,String> defaultAttributmap) {

        // In release mode no debug key is added at all.
        boolean isDebug = AnalyticsContext.getContext().isDebug();
        if(isDebug) {
            defaultAttributmap.put(CSPKeys.CSP_CONFIG_APPLICATION_DEBUG.value, "debug");
        }
        return defaultAttributmap;

    }

    /**
     * Builds the event object: application ID, event type, millis timestamp, an is-hashed flag of
     * "true" or "false", and the event data, placed under the event key. The root is filled last,
     * so a JSONException yields {}.
     */
    private String getGenAppEventJson(Map<String, String> dataFacts, String cspEventType) {


        JSONObject root = new JSONObject();
        try {
            JSONObject eventJsonObj = new JSONObject();
            eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_APPLICATION_ID.value, applicationId);
            eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_EVENT_TYPE.value, cspEventType);
            eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_EVENT_TIMESTAMP.value, String.valueOf(getCurrentTime()));

            if(AnalyticsContext.getContext().isHashed()) {
                eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_IS_HASHED.value, "true");
            } else {
                eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_IS_HASHED.value, "false");
            }
            JSONObject data = getEventDataInJson(dataFacts);
            eventJsonObj.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_EVENT_DATA.value, data);

            root.put(CSPKeys.CspJsonKeys.CSP_JSON_KEY_EVENT.value, eventJsonObj);

        } catch (JSONException ignored) {
        }
        return root.toString();

    }

    private JSONObject getEventDataInJson(Map<String, String> dataFacts){
        JSONObject jsonObject;
        // Null input gives an empty JSON object.
        if(dataFacts == null){
            jsonObject =  new JSONObject();

        } else {
            jsonObject = new JSONObject(dataFacts);
        }
        return jsonObject;
    }


    @Override
    public boolean userAttribute(Map<String, String> map) {
        // Null, empty or cached maps return false without further processing.
        if(map==null  || map.size() == 0 )
            return false;
        if(map.containsKey(EVENT_CACHED)) {
            return false;
        }
        // With custom policy on, user attributes are turned into policy parameters. The JSON built
        // below is used only for debug logging.
        if(customPolicy.equalsIgnoreCase("TRUE"))
            updateCustomPolicyParams(map);
        String dcmEvent = new JSONObject(map).toString();
        logging("after:: "+ dcmEvent);

        return true;
    }

    /**
     * Renames attribute keys through getKeyMapScope. For scope {age: p_age} and map {age: 30},
     * setCSPParams receives {p_age: 30}; attributes missing from the scope are dropped.
     */
    private void updateCustomPolicyParams(Map<String, String> map) {
        Map<String,String> cloneMap = new HashMap<>();
        Map<String,String> mapScope = getKeyMapScope();
        String key;
        String value;
        for(Map.Entry<String, String> entry : mapScope.entrySet()) {
            key = entry.getKey();
            if(map.containsKey(key)) {
                value = entry.getValue();
                cloneMap.put(value,map.get(key));
            }
        }
        setCSPParams(cloneMap);
    }

    /**
     * Any exception from building or sending is logged and reported as false.
     */
    private boolean logEvents(Map<String,String> map, String cspEventType) {

        try {
            dispatchToCsp(map, cspEventType);
        } catch (Exception e) {
            logging(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The event type and the storage code both come from getHashedAttributeEventType. Without a
     * hashingManager nothing is sent, yet true is returned.
     */
    private boolean logHashedEvents(Map<String,String> map) {
        if(hashingManager!=null) {
            try {
                dispatchToCspRaw(map, hashingManager.getHashedAttributeEventType(),
                        hashingManager.getHashedAttributeEventType(), hashingManager.getHashedIndex());
            } catch (Exception e) {
                logging(e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * The manager reports back through onClientIdReceived on this instance.
     */
    private void initializeClientID() {
        this.clientIDManager = new ClientIDManager(mContext);
        clientIDManager.getClientId(this);
    }

    /**
     * Sends {keepoldpolicy, additional_info: {app_ver, given attributes, category}} as the
     * csp_custom_policy parameter. Category is put after the custom attributes, so it overrides a
     * custom key with the same name.
     */
    private void setCSPParams(Map<String, String> customatt) {

        JSONObject cspJson = new JSONObject();
        try {
            cspJson.put("keepoldpolicy", KEEP_POLICY);
            JSONObject mainJson = new JSONObject();
            mainJson.put("app_ver", DeviceUtils.getInstance().getApplicationVersion(mContext));
            if(customatt != null) {
                for (Map.Entry<String, String> entry : customatt.entrySet()) {
                    mainJson.put(entry.getKey(), entry.getValue());
                }
            }
            mainJson.put("category",CSP_CATEGORY);
            cspJson.put("additional_info", mainJson);
        } catch (JSONException e) {
            logging(e.getMessage());
        }
        // Runs even if building the JSON failed, sending whatever was filled in.
        CoreServiceHolder.api.setParamsForApp(mCspApiClient,applicationId, "csp_custom_policy",cspJson.toString());

    }

    private void registerEvent() {

        // Registration is skipped once an earlier success has stored TRUE under CONFIG_KEY.
        String cspCustomPolicy = Utility.getStringDataFromSharedPref(mContext,SharedPackageName, CONFIG_KEY);
        if (!"TRUE".equalsIgnoreCase(cspCustomPolicy)) {
            JSONObject json = new JSONObject();
            try {
                json.put("eventcategory",CSP_EVENT_CATEGORY);
                json.put("eventid",EVENT_ID);
                json.put("intent_filter",CSP_INTENT_FILTER);
                // Passes the CustomPolicyBroadcastReceiver class name together with the intent
                // filter action.
                json.put("reciever",CustomPolicyBroadcastReceiver.class.getName());
            } catch(JSONException e) {
                logging(e.getMessage());
            }
            // Only a successful response stores the flag, so a failed registration is tried again
            // on the next successful connection.
            CoreServiceHolder.api.registerEvent(mCspApiClient, applicationId, json.toString(), "").setListener(new ResultListener() {
                @Override
                public void onResult(Object response) {
                    RegisterEventResponse resp = (RegisterEventResponse) response;
                    if(resp.getStatus().isSuccess()) {
                        Utility.saveStringDataFromSharedPref(mContext,SharedPackageName,CONFIG_KEY,"TRUE");
                    }
                }
            });

        }
    }

    private void getPolicy() {
        // No listener is attached to this request, so its result is not handled here.
        CoreServiceHolder.api.getPolicy2(mCspApiClient, applicationId);
    }

    @Override
    public void onClientIdReceived(ClientId cid) {
        // Stored before the replay, because dispatchAllCacheEvents requires a non-null clientId.
        this.clientId = cid;
        dispatchCacheData();
    }

    private void dispatchCacheData() {
        dispatchAllCacheEvents();
    }

    @Override
    public void setAppInstallStatus(String dcmEvent) {
        // Only logs, and only in debug mode; no event is sent.
        if(AnalyticsContext.getContext().isDebug()){
            Log.d(getClass().getSimpleName(),"setAppInstallStatus::"+dcmEvent);
        }
    }
}
