/*
 * A singleton that carries out client API requests for device ids, analytics events, security
 * tokens, policies, event registration and per-app parameter storage. getInstance must run first.
 * It stores the application context in the static field that every method and the runnables in
 * this package read, and it creates the ten-thread pool that submitTask uses. Each request method
 * opens a TelemetryReporter and records app and location. It sets the success flag only on its
 * success path and flushes the reporter in finally, so telemetry is written even when the method
 * returns early or throws.
 */
package com.zenrivio.csp.core.clientapi;

import android.content.ContentValues;
import android.content.Context;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.analytics.AnalyticsEvent;
import com.zenrivio.csp.internal.base.analytics.AnalyticsHandler;
import com.zenrivio.csp.internal.base.analytics.EventFormat;
import com.zenrivio.csp.internal.base.concurrent.WorkerPool;
import com.zenrivio.csp.internal.base.enrollment.CspEnrollStatus;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.basic.BasicEnrollment;
import com.zenrivio.csp.internal.base.enrollment.context.CdcPropertyStore;
import com.zenrivio.csp.internal.base.enrollment.context.ContextEnroller;
import com.zenrivio.csp.internal.base.model.AppIdStore;
import com.zenrivio.csp.internal.base.enrollment.context.EnrollmentDataUploadTask;
import com.zenrivio.csp.internal.base.errorexception.CspErrorId;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.event.DefaultEventDispatcher;
import com.zenrivio.csp.internal.base.event.EventContextData;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.EventReceiverConfig;
import com.zenrivio.csp.internal.base.event.EventRegistration;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.ppinfo.PpInfoClient;
import com.zenrivio.csp.internal.base.policy.Policy;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyDefaults;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.policy.PolicyRequest;
import com.zenrivio.csp.internal.base.policy.PolicyStore;
import com.zenrivio.csp.internal.base.custompolicy.CachedPolicy;
import com.zenrivio.csp.internal.base.custompolicy.CustomPolicyFetcher;
import com.zenrivio.csp.internal.base.custompolicy.CustomPolicyRequest;
import com.zenrivio.csp.internal.base.custompolicy.PolicyParams;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;
import com.zenrivio.csp.internal.base.scheduler.ETaskType;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.security.RequestParams;
import com.zenrivio.csp.internal.base.security.SecurityTokenBuilder;
import com.zenrivio.csp.internal.constants.ContextEnrollmentTriggerFlag;
import com.zenrivio.csp.internal.constants.CspFeature;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.Result2;
import com.zenrivio.csp.internal.constants.SecurityToken;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * CoreClientApi Class
 * This class encompasses apis used by client applications
 */
public class CoreClientApi extends ConfigNode {

    /**
     * Static and reassigned from DefaultEventDispatcher.getInstance on every registerEvent call.
     */
    private static DefaultEventDispatcher eventDispatcher = null;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CoreClientApi instance = null;
    /**
     * Written by the constructor and read by every method here and by the runnables when they
     * notify CspManager; it stays null until getInstance has created the singleton.
     */
    static Context context = null;
    /**
     * Created together with the singleton; before that, submitTask logs an error and drops the
     * task.
     */
    private static ThreadPoolExecutor threadPool = null;
    private static final String logTag = "a";

    /**
     * Core client api constructor
     *
     * @param con - application context
     */
    private CoreClientApi(Context con) {
        // Writes the static context, so only the context passed to the first getInstance call is
        // ever kept.
        CoreClientApi.context = con;
        // name and source are ConfigNode fields; every TelemetryReporter.setAppInfo call below
        // passes them.
        this.name = "coreapi";
        this.source = "core";
    }

    /**
     * getInstance method - creates one object of {@link CoreClientApi} class
     *
     * @param con - application context
     * @return returns {@link CoreClientApi} class object
     */
    public static CoreClientApi getInstance(Context con) {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from creating two instances and two
        // pools.
        if (instance == null) {
            synchronized (CoreClientApi.class) {
                if (instance == null) {
                    instance = new CoreClientApi(con);
                    // Ten worker threads; later getInstance calls, even with another context, do
                    // not replace the pool or the context.
                    threadPool = WorkerPool.createExecutor(10, "SDK API Thread Pool");
                }
            }
        }
        return instance;
    }

    /**
     * Returns the client id produced by basic enrollment for a valid app id. For an app other than
     * the core one, it also records the app's state as "1", and when that state changes it
     * reschedules the enrollment data upload. It throws CspGeneralException when the app id is
     * invalid or no client id was produced; an OFFLINE enrollment status still returns the id and
     * only tracks a warning event.
     */
    public final String getDeviceId(String appId) throws CspGeneralException {
        TelemetryReporter tpinfo = new TelemetryReporter();
        try {
            if (!CoreInitializer.isValidToken(appId)) {
                Tracer2.debug(logTag, "app id is invalid");
                throw new CspGeneralException("app id is invalid", "app id is invalid");
            }
            tpinfo.setAppInfo(appId, source, name, "McCoreClientImpl.getDeviceIdSync");
            tpinfo.setLocation("McCoreClientImpl.getDeviceIdSync", 0L);
            new PolicyDefaults();
            boolean isOfflineDidEnabled = PolicyDefaults.isOfflineEnrollmentEnabled(appId,
                    CspFeature.OFFLINE_ENROLLMENT);
            boolean schedulerNotified = false;
            // The offline-enrollment flag read above goes to enrollment, and a result with OFFLINE
            // status is accepted below.
            BasicEnrollment basicEnrollObj = new BasicEnrollment(context, appId, false, isOfflineDidEnabled);
            basicEnrollObj.setParent(this);
            EnrollmentInfo info = basicEnrollObj.getEnrollInfo();
            // A missing info object, missing credentials, or a null or empty client id is a
            // failure. An error event with the OE_CLIENT_ID_GENERATION_FAILED id is tracked, then
            // the enrollment's lastError, when present, supplies the exception's type and text.
            if (info == null || info.credentials == null || info.credentials.clientId == null
                    || info.credentials.clientId.isEmpty()) {
                String errorID = CspErrorId.OE_CLIENT_ID_GENERATION_FAILED.errorId;
                String logMessage = "clientid generation failed and OfflineEnrollment enabled:"
                        + isOfflineDidEnabled;
                HashMap<String, String> errorEvent = new HashMap<String, String>();
                errorEvent.put("error_id", errorID);
                tpinfo.trackEvent("error", logMessage, errorEvent);

                ErrorDetails err = basicEnrollObj.lastError;
                if (err != null) {
                    throw new CspGeneralException(ErrorFactory.getErrorTypeName(err), ErrorFactory.describe(err));
                } else {
                    throw new CspGeneralException("Device Id is null or empty", "Device Id is null or empty");
                }
            } else if (info.enrollStatus != null && info.enrollStatus.equals(CspEnrollStatus.OFFLINE.value)) {
                String errorID = CspErrorId.OE_CLIENT_ID_OFFLINE.errorId;
                HashMap<String, String> errorEvent = new HashMap<String, String>();
                errorEvent.put("error_id", errorID);
                tpinfo.trackEvent("warning", "returning offline clientid", errorEvent);
            }

            // Update the app status and notify the scheduler if it has changed
            ContextEnroller contextEnroller = new ContextEnroller(context);
            if (appId != null && !appId.isEmpty()) {
                // The core app id is excluded from status tracking, so it never triggers a
                // scheduler update.
                if (new PolicyDefaults().isCoreAppId(appId)) {
                    Tracer2.info(ContextEnroller.logTag, "appid is core appid- No update app status required: " + appId);
                } else {
                    AppIdStore statusStore = new AppIdStore(contextEnroller.context);
                    String lastState = statusStore.getState(appId);
                    // When the stored state already equals "1", nothing is written and the
                    // scheduler is left alone, so repeated calls cost one store read.
                    if (lastState != null && !lastState.isEmpty() && lastState.compareTo("1") == 0) {
                        Tracer2.info(ContextEnroller.logTag,
                                String.format("Last seen state same as current state appid:%s state:%s", appId, "1"));
                    } else if (!statusStore.setState(appId, "1")) {
                        Tracer2.error(ContextEnroller.logTag, "Store failed during Uninstallation of " + appId);
                    } else {
                        // Records the change time in whole seconds, for example 12,345 ms gives
                        // "12".
                        new CdcPropertyStore(contextEnroller.context).setValue("g_contextEnrollModifiedTime",
                                String.valueOf(System.currentTimeMillis() / 1000L));
                        EnrollmentDataUploadTask uploadTask = (EnrollmentDataUploadTask) CspTaskScheduler
                                .getInstance(contextEnroller.context).findTask(ETaskType.ENROLLMENT_DATA_UPLOAD_TASK);
                        if (uploadTask != null) {
                            // Tags the upload task with the APPSTATUS trigger flag before the
                            // scheduler is notified.
                            uploadTask.setTriggerFlag(ContextEnrollmentTriggerFlag.APPSTATUS.value);
                        }
                        Tracer2.info(ContextEnroller.logTag, "Notifying scheduler as app status has changed");
                        CspTaskScheduler scheduler = CspTaskScheduler.getInstance(contextEnroller.context);
                        // A null scheduler is only logged, and schedulerNotified stays false.
                        if (scheduler == null) {
                            Tracer2.info(ContextEnroller.logTag, "Scheduler is not available for this.");
                        } else {
                            // The policy client gets its own parent node, with name "policy" and
                            // source "core", instead of this object.
                            ConfigNode parentNode = new ConfigNode();
                            parentNode.setName("policy");
                            parentNode.setSource("core");
                            PolicyClient policyClient = new PolicyClient(contextEnroller.context, true);
                            policyClient.setParent(parentNode);
                            // Cache first, then server, for the core app's policy, so that its
                            // context upload interval can be read.
                            PolicyEntry coreEntry = policyClient.fetchPolicy("YOUR_CORE_APP_ID",
                                    PolicyLookup.cacheThenServer);
                            if (coreEntry != null && coreEntry.policy != null) {
                                Policy corePolicy = coreEntry.policy;
                                // Fall back to 300 seconds when the policy has no upload interval
                                long interval = corePolicy.settings.contextUploadInterval > 0
                                        ? corePolicy.settings.contextUploadInterval : 300L;
                                // The frequency is applied, and the scheduler notified, only if
                                // the upload task exists. For example, a policy interval of 0
                                // stores 300 and an interval of 900 stores 900; without the task,
                                // no notification happens.
                                EnrollmentDataUploadTask task = (EnrollmentDataUploadTask) scheduler
                                        .findTask(ETaskType.ENROLLMENT_DATA_UPLOAD_TASK);
                                if (task != null) {
                                    task.setFrequency(interval);
                                    CspTaskScheduler.getInstance(contextEnroller.context)
                                            .notifyScheduler(contextEnroller.context);
                                    schedulerNotified = true;
                                }
                            } else {
                                // Without a core policy, the scheduler is still notified and the
                                // task keeps its current frequency.
                                CspTaskScheduler.getInstance(contextEnroller.context)
                                        .notifyScheduler(contextEnroller.context);
                                schedulerNotified = true;
                            }
                        }
                        if (!schedulerNotified) {
                            Tracer2.info(ContextEnroller.logTag, "Scheduler is not available . So hit server directly");
                        }
                    }
                }
            } else {
                Tracer2.error(ContextEnroller.logTag, "appid empty");
            }

            // info and its credentials are non-null here because every branch of the failure check
            // above throws.
            tpinfo.setFlag(true);
            return info.credentials.clientId;

        } finally {
            // Flush runs in finally, so the call is reported even on the exception paths, where
            // setFlag(true) was never reached.
            tpinfo.flush();
        }
    }

    /**
     * function to report client event data
     *
     * @param eventData - event data in json format {@link AnalyticsEvent}
     * @return true if the event was handled else returns false
     */

    final boolean reportClientEvent(String eventData) {
        // Returns false when the JSON cannot be loaded into an AnalyticsEvent or when CspManager
        // has no listener; otherwise it returns the listener's onEvent result.
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            initializeCore();
            Tracer2.info(logTag, "ReportEvent called, eventdata=" + eventData);

            AnalyticsEvent event = new AnalyticsEvent(EventFormat.json, false);
            if (!event.loadFromJson(eventData)) {
                Tracer2.error(logTag, "Failed to load event data passed in report client event");
                return false;
            }

            // The telemetry app id is taken from the event's own applicationid field, not from a
            // parameter.
            tpinfo.setAppInfo(event.getEventValue("applicationid"), source, name,
                    "McCoreClientImpl.reportClientEventSync");
            // The payload size recorded is the length of the JSON string.
            tpinfo.setLocation("McCoreClientImpl.reportClientEventSync", eventData.length());
            AnalyticsHandler handler = CspManager.getListener();
            // A missing listener counts as a failed report, not as an exception.
            boolean succeed = (handler != null) ? handler.onEvent(event) : false;
            tpinfo.setFlag(succeed);
            return succeed;

        } finally {
            tpinfo.flush();
        }
    }

    /**
     * function to report raw event data
     *
     * @param jsonHeaders - json format header data of event
     * @param rawData     - raw data of event
     * @return true if the event was handled else returns false
     */

    final boolean reportRawEvent(String jsonHeaders, String rawData) {
        // Same flow as reportClientEvent, but the event is loaded in raw format from separate
        // headers and body. The recorded size is their combined length, for example 40 + 200 =
        // 240.
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            initializeCore();
            Tracer2.info(logTag, "ReportRawEvent called, jsonHeaders=" + jsonHeaders + "& rawData=" + rawData);

            AnalyticsEvent event = new AnalyticsEvent(EventFormat.raw, false);
            if (!event.loadRaw(jsonHeaders, rawData)) {
                Tracer2.error(logTag, "Failed to load event data passed in report client event");
                return false;
            }

            tpinfo.setAppInfo(event.getEventValue("applicationid"), source, name,
                    "McCoreClientImpl.reportRawEventSync");
            tpinfo.setLocation("McCoreClientImpl.reportRawEventSync", jsonHeaders.length() + rawData.length());
            AnalyticsHandler handler = CspManager.getListener();
            return (handler != null) ? handler.onEvent(event) : false;

        } finally {
            tpinfo.flush();
        }
    }

    /**
     * Used by the event, token and custom policy paths. It calls CoreInitializer.initialize with
     * the stored context only when isSetupPending returns false.
     */
    private static void initializeCore() {
        Tracer2.info(logTag, "Initialize core");
        if (!CoreInitializer.isSetupPending(context)) {
            Tracer2.info(logTag, "Core not initialized. Doing initialization");
            CoreInitializer.initialize(context);
            Tracer2.info(logTag, "Initialize core completed");
        }
    }

    /**
     * function to get tokens
     *
     * @param strBody - token params
     * @return security tokens
     */
    final SecurityToken[] getTokens(String strBody) throws CspGeneralException {
        // Parses strBody into RequestParams and builds tokens with SecurityTokenBuilder. A load
        // failure, a missing app key or shared key, or a hashCount of -1 throws before telemetry
        // app info is set. With both securityType and securityVersion present, the CspManager
        // device id, hash count and padding length go to the builder; otherwise the three-argument
        // builder is used with "1" as its third argument.
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            initializeCore();
            RequestParams params = new RequestParams();
            if (!params.loadFrom(strBody)) {
                throw new CspGeneralException("No Tokens Retrieved", "No Tokens Retrieved");
            }
            // A hashCount of -1 is treated as absent.
            if (params.appKey == null || params.appKey.isEmpty()
                    || params.sharedKey == null || params.sharedKey.isEmpty()
                    || params.hashCount == -1) {
                throw new CspGeneralException("No Tokens Retrieved", "No Tokens Retrieved");
            }
            tpinfo.setAppInfo("YOUR_CORE_APP_ID", source, name, "McCoreClientImpl.getTokensSync");
            tpinfo.setLocation("McCoreClientImpl.getTokensSync", strBody.length());

            SecurityToken[] tkns = null;

            if (params.securityType != null && !params.securityType.isEmpty() && params.securityVersion != null &&
                    !params.securityVersion.isEmpty()) {

                // The CspManager singleton is obtained with the stored context before its static
                // getDeviceId is read.
                CspManager.getInstance(context);
                String deviceId = CspManager.getDeviceId();

                SecurityTokenBuilder builder = new SecurityTokenBuilder(
                        params.appKey,
                        params.sharedKey,
                        deviceId,
                        params.securityVersion,
                        params.securityType,
                        params.hashCount,
                        params.paddingLength);

                tkns = builder.getTokens(
                        params.httpMethod,
                        params.body,
                        DeviceUtils2.getUtcTime(),
                        DeviceUtils2.getHostName(),
                        DeviceUtils2.getIpAddress(),
                        params.dateFormat);
            }
            // Old call
            else {
                String method = params.httpMethod;
                String body = params.body;
                String appKey = params.appKey;
                String sharedKey = params.sharedKey;
                String dateFormat = params.dateFormat;
                if (!CoreInitializer.isSetupPending(context)) {
                    CoreInitializer.initialize(context);
                }
                // In this path, a null method, body, app key or shared key returns null without
                // throwing, while a null token array from the builder does throw.
                if (method != null && body != null && appKey != null && sharedKey != null) {
                    if (!CoreInitializer.isSetupPending(context)) {
                        CoreInitializer.initialize(context);
                    }
                    SecurityTokenBuilder builder = new SecurityTokenBuilder(appKey, sharedKey, "1");
                    tkns = builder.getSecurityTokens(method, body, DeviceUtils2.getUtcTime(),
                            DeviceUtils2.getHostName(), DeviceUtils2.getIpAddress(), dateFormat);
                    if (tkns == null) {
                        throw new CspGeneralException("No Tokens Retrieved", "No Tokens Retrieved");
                    }
                } else {
                    tkns = null;
                }
            }
            // The flag is true only for a non-empty array; a null or empty result goes back to the
            // caller with the flag unset.
            tpinfo.setFlag(tkns != null && tkns.length > 0);
            return tkns;

        } finally {
            tpinfo.flush();
        }
    }

    /**
     * Returns the policy JSON for an app. App ids missing from CspManager's metadata map try the
     * cache alone first. Ids in that map, which setParamsForApp fills for keep-old-policy apps, go
     * straight to cache-then-server. A cache-only miss also falls back to cache-then-server.
     */
    public final String getPolicy(String appId) throws CspGeneralException {
        TelemetryReporter tpinfo = new TelemetryReporter();
        String policyJson = null;

        try {
            tpinfo.setAppInfo(appId, source, name, "McCoreClientImpl.getPolicySync");
            tpinfo.setLocation("McCoreClientImpl.getPolicySync", 0L);
            PolicyClient client = newPolicyClient();
            PolicyEntry entry = null;
            if (!CspManager.getInstance(context).metadata.containsKey(appId)) {
                Tracer2.info("CspPolicyClientV2", "trying only cache for appid = " + appId);
                entry = client.fetchPolicy(appId, PolicyLookup.cache);
            }
            if (entry == null) {
                entry = client.fetchPolicy(appId, PolicyLookup.cacheThenServer);
            }
            // With no entry, the client's lastError, when present, supplies the exception's type
            // name and description; otherwise a generic message is thrown.
            if (entry == null) {
                if (client.lastError != null) {
                    throw new CspGeneralException(ErrorFactory.getErrorTypeName(client.lastError),
                            ErrorFactory.describe(client.lastError));
                }
                throw new CspGeneralException("Unable to fetch Policy", "Unable to fetch Policy");
            }
            policyJson = entry.toJsonString();
            if (policyJson == null || policyJson.isEmpty()) {
                client = newPolicyClient();
                ErrorDetails err = client.lastError;
                if (err != null) {
                    throw new CspGeneralException(ErrorFactory.getErrorTypeName(err), ErrorFactory.describe(err));
                } else {
                    throw new CspGeneralException("Unable to fetch Policy", "Unable to fetch Policy");
                }
            }
            tpinfo.setFlag(true);
        } finally {
            tpinfo.flush();
        }
        return policyJson;
    }

    /**
     * Parses the JSON into a CustomPolicyRequest and fetches the cached policy for its app id and
     * category. It throws when the JSON does not load, when the category is empty or when no
     * policy is found, so it never returns null.
     */
    final CachedPolicy getCustomPolicy(String json) throws CspGeneralException {
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            initializeCore();

            CustomPolicyRequest params = new CustomPolicyRequest();
            if (params.loadFromJson(json)) {
                if (params.category.isEmpty()) {
                    throw new CspGeneralException("Category cannot be empty", "Category cannot be empty");
                }
                tpinfo.setAppInfo(params.appId, source, name, "McCoreClientImpl.getCustomPolicySync");
                tpinfo.setLocation("McCoreClientImpl.getCustomPolicySync", json.length());

                CustomPolicyFetcher fetcher = new CustomPolicyFetcher(context, false, true);
                // The app id is trimmed and the category is lower-cased and trimmed, so " Shopping
                // " and "shopping" resolve to the same entry.
                CachedPolicy customPolicy = fetcher.getPolicy(
                        params.appId.trim(), params.category.toLowerCase().trim());

                if (customPolicy != null) {
                    tpinfo.setFlag(true);
                    return customPolicy;
                } else {
                    throw new CspGeneralException("Unable to fetch Policy", "Unable to fetch Policy");
                }

            } else {
                throw new CspGeneralException("Unable to seriliaze input json",
                        "Unable to seriliaze input json :" + json);
            }

        } finally {
            tpinfo.flush();
        }
    }

    /**
     * function to register for event based on reg info passed in regInfo as JSON string
     *
     * @param appId        - application ID to register
     * @param regInfo      - string representation of regInfo as JSON.
     * @param passthruData - optional data to store for a reg associated with this appId
     * @return an error object if it fails else returns null
     */
    public final CspError registerEvent(String appId, String regInfo, String passthruData) {
        // Checks run in order: the JSON must load, an intent filter must be present, and the
        // dispatcher must exist. The first failure returns its own error and nothing is
        // registered.
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            tpinfo.setAppInfo(appId, source, name, "McCoreClientImpl.registerEvent");
            tpinfo.setLocation("McCoreClientImpl.registerEvent", regInfo == null ? 0L : regInfo.length());
            Tracer2.info(logTag, "Performing Registration");
            EventReceiverConfig regInfoObj = new EventReceiverConfig();
            if (!regInfoObj.load(regInfo)) {
                return CspManager.createError(CspErrorType.CLIENTAPI, "RegisterEvent regInfo failed for JSON");
            }
            if (regInfoObj.getIntentFilter() == null || regInfoObj.getIntentFilter().isEmpty()) {
                return CspManager.createError(CspErrorType.INVALID_INPUT, "No intent filter present in regInfo");
            }

            EventRegistration reg = new EventRegistration();
            EventIdentity id = new EventIdentity();

            id.appId = appId;
            // A missing eventId or category becomes an empty string, and eventAppId falls back to
            // the caller's appId when the registration names none or an empty one.
            id.eventId = (regInfoObj.eventId == null) ? "" : regInfoObj.eventId;
            id.category = (regInfoObj.category == null) ? "" : regInfoObj.category;
            id.eventAppId = (regInfoObj.getEventAppId() != null && !regInfoObj.getEventAppId().isEmpty())
                    ? regInfoObj.getEventAppId() : appId;

            EventContextData data = new EventContextData();
            // The full original JSON is stored with the registration, together with passthruData
            // or an empty string when it is null.
            data.registrationData = regInfo;
            data.passthruData = (passthruData == null) ? "" : passthruData;

            reg.identity = id;
            reg.context = data;

            // Overwrites the static dispatcher field on every call.
            eventDispatcher = DefaultEventDispatcher.getInstance(context);
            if (eventDispatcher == null) {
                return CspManager.createError(CspErrorType.CLIENTAPI, "Event Dispatcher is null");
            }

            if (eventDispatcher.register(reg)) {
                tpinfo.setFlag(true);
                return null;
            }

            return CspManager.createError(CspErrorType.CLIENTAPI, "registerEvent fails internally");

        } finally {
            tpinfo.flush();
        }

    }


    /**
     * Stores request parameters for one of three services chosen by serverName, compared
     * case-insensitively: the policy server, "CSP_Metering" or the custom policy server. It
     * returns null on success and a CspError otherwise, and any other name yields INVALID_INPUT.
     * serverName must be non-null, since compareToIgnoreCase is called on it directly.
     */
    public final CspError setParamsForApp(String appId, String serverName, String json, boolean replaceStored) {
        TelemetryReporter tpinfo = new TelemetryReporter();

        try {
            tpinfo.setAppInfo(appId, source, name, "McCoreClientImpl.setParamsForApp");
            tpinfo.setLocation("McCoreClientImpl.setParamsForApp", json == null ? 0 : json.length());
            Tracer2.info(logTag, "Performing SetParamsForApp");
            if (serverName.compareToIgnoreCase(ServerNames.SERVER_POLICY.toString()) == 0) {
                PolicyRequest reqparams = new PolicyRequest();
                // The JSON must parse into a PolicyRequest before any store access; otherwise
                // INVALID_INPUT is returned.
                if (!reqparams.loadFromJson(json)) {
                    Tracer2.error(logTag, "failed to parse input json");
                    return CspManager.createError(CspErrorType.INVALID_INPUT, "failed to parse input json");
                }

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("json", json);
                PolicyClient client = newPolicyClient();
                Result2<Boolean> result = new Result2<Boolean>();
                result.alwaysHit = false;

                // An invalid app id is only logged, and no params are stored.
                if (!CoreInitializer.isValidToken(appId)) {
                    Tracer2.error("CspPolicyClientV2", "appid is invalid");
                } else {
                    PolicyStore store = new PolicyStore(client.context);
                    PolicyRequest oldparams = store.getPolicyParams(appId);
                    boolean paramsUnchanged = false;
                    if (oldparams != null) {
                        // Stored params that match the new ones make the call succeed with no
                        // write. Differing params are merged with the stored ones unless
                        // replaceStored is set.
                        if (oldparams.matches(reqparams)) {
                            Tracer2.info("CspPolicyClientV2",
                                    "stored policy params same as passed one " + reqparams.toJsonString());
                            result.success = true;
                            paramsUnchanged = true;
                        } else {
                            Tracer2.info("CspPolicyClientV2", "stored vs passed are different stored:"
                                    + oldparams.toJsonString() + "  | passed: " + reqparams.toJsonString());

                            if (!replaceStored) {
                                reqparams.merge(oldparams);
                            }
                        }
                    }

                    // A fresh default policy is serialized as the config that is stored with the
                    // params.
                    if (!paramsUnchanged) {
                        new PolicyDefaults();
                        Policy defaultPolicy = PolicyDefaults.defaultPolicy();
                        // The placeholder default policy is stored with serverDownRetryCount set to 0.
                        defaultPolicy.settings.serverDownRetryCount = 0;
                        store = new PolicyStore(client.context);
                        JSONObject jsonPolicy = defaultPolicy.toJson();
                        String strPolicy = jsonPolicy != null ? jsonPolicy.toString() : null;
                        boolean stored;
                        if (appId != null && !appId.isEmpty() && strPolicy != null
                                && !strPolicy.isEmpty()) {
                            // lastRetrievalTime is the current time in seconds; when an existing
                            // policy is kept, it becomes "0" and that policy's JSON replaces the
                            // default.
                            String lastRetrievalTime = String.valueOf(System.currentTimeMillis() / 1000);
                            if (reqparams.keepOldPolicy) {
                                Tracer2.info(PolicyStore.TAG, "Keep Existing Policy is true");
                                PolicyEntry oldpolicy = store.getPolicy(appId);
                                if (oldpolicy != null && oldpolicy.policyJson != null) {
                                    // Policy is already there. We are not updating policy for this operation
                                    Tracer2.info(PolicyStore.TAG, "already policy exists for appid:" + appId);
                                    strPolicy = oldpolicy.toJsonString();
                                    lastRetrievalTime = "0";
                                }
                            }

                            // All conditions are satisfied
                            ContentValues cv = new ContentValues();
                            cv.put("params", reqparams.toJsonString());
                            cv.put("config", strPolicy);
                            cv.put("etag", "");
                            cv.put("lastRetrievalTime", lastRetrievalTime);
                            // params, config, an empty etag and the retrieval time are written as
                            // one row for the app.
                            if (store.storeParamsInCoreDb(appId, cv)) {
                                // Old policy in memory is invalid. So we will delete old one
                                store.dbCache.unregister("tb_policy", appId);
                                stored = true;
                            } else {
                                stored = false;
                            }
                        } else {
                            Tracer2.error(PolicyStore.TAG, "AppID or policy passed to policy store is empty");
                            stored = false;
                        }

                        // We should always hit if keep old policy is true
                        if (stored && reqparams.keepOldPolicy) {
                            result.alwaysHit = true;
                        }
                        result.success = stored;
                    }
                }

                if (result.success) {
                    tpinfo.trackLog("SetParamsForApp  success for policy params update.appid " + appId, data);
                    tpinfo.setFlag(true);
                    // Apps flagged here go into CspManager's metadata map, which makes getPolicy
                    // skip its cache-only lookup for them.
                    if (result.alwaysHit != null && result.alwaysHit) {
                        Tracer2.info(logTag, String.format("AppId %s added to always hit", appId));
                        CspManager.getInstance(context).metadata.put(appId, appId);
                    }
                    return null;
                } else {
                    return CspManager.createError(CspErrorType.CLIENTAPI, "Failed to set policy params for app");
                }
            } else if (serverName.compareToIgnoreCase("CSP_Metering") == 0) {
                PpInfoClient cl = PpInfoClient.getInstance(context);
                // The metering JSON goes to PpInfoClient unparsed; success depends only on
                // setPPInfo.
                if (cl.setPPInfo(appId, json)) {
                    tpinfo.setFlag(true);
                    return null;
                } else {
                    return CspManager.createError(CspErrorType.CLIENTAPI, "Failed to set metering info for app");
                }
            } else if (serverName.compareToIgnoreCase(ServerNames.SERVER_CUSTOM_POLICY.toString()) == 0) {
                // Custom policy params are keyed by app id and category. Unparsable JSON or an
                // empty category returns INVALID_INPUT before the store is touched.
                PolicyParams params = new PolicyParams();
                if (params.loadFromJson(json)) {
                    if (params.category.isEmpty()) {
                        Tracer2.error(logTag, "Category cannot be empty");
                        return CspManager.createError(CspErrorType.INVALID_INPUT, "Category cannot be empty");
                    }
                } else {
                    Tracer2.error(logTag, "failed to parse input json");
                    return CspManager.createError(CspErrorType.INVALID_INPUT, "failed to parse input json");
                }

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("json", json);
                CustomPolicyFetcher fetcher = new CustomPolicyFetcher(context, false, true);
                boolean success = false;

                if (!CoreInitializer.isValidToken(appId)) {
                    Tracer2.error(CustomPolicyFetcher.TAG, "appid is invalid");
                } else {
                    com.zenrivio.csp.internal.base.custompolicy.PolicyStore store = fetcher.createStore();
                    PolicyParams oldparams = store.getParams(appId, params.category);
                    if (oldparams != null) {
                        // Stored params whose inner params object is null never match, so the new
                        // ones are written.
                        boolean matches = oldparams.params != null ? oldparams.params.matches(params.params) : false;
                        if (matches) {
                            Tracer2.info(CustomPolicyFetcher.TAG,
                                    "stored policy params same as passed one " + params.toJson());
                            success = true;
                        } else {
                            Tracer2.info(CustomPolicyFetcher.TAG, "stored vs passed are different stored:"
                                    + oldparams.toJson() + "  | passed: " + params.toJson());

                            if (!replaceStored) {
                                params.params.merge(oldparams.params);
                            }
                        }
                    }

                    // cfg and reqid stay empty unless keepOldPolicy is set and a non-empty cached
                    // config exists; in that case the config and its respAdditionalInfo are
                    // carried over.
                    if (!success) {
                        String cfg = "";
                        String reqid = "";
                        if (params.params != null && params.params.keepOldPolicy) {
                            Tracer2.info(com.zenrivio.csp.internal.base.custompolicy.PolicyStore.TAG, "Keep Existing Custom Policy is true");
                            CachedPolicy oldpolicy = store.getPolicy(appId, params.category);
                            if (oldpolicy != null && DataUtils.isNotEmpty(oldpolicy.config)) {
                                // Policy is already there. We are not updating policy for this operation
                                Tracer2.info(com.zenrivio.csp.internal.base.custompolicy.PolicyStore.TAG, "already policy exists for appid:" + appId);
                                cfg = oldpolicy.config;
                                reqid = oldpolicy.respAdditionalInfo;
                            }
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("category", params.category);
                        cv.put("params", params.toJson());
                        cv.put("config", cfg);
                        cv.put("etag", "");
                        cv.put("respAdditionalInfo", reqid);
                        // ttl is stored as the current time in seconds.
                        cv.put("ttl", String.valueOf(System.currentTimeMillis() / 1000));

                        // The result of storeParams alone decides success for this branch.
                        success = store.storeParams(appId, params.category, cv);
                    }
                }

                if (success) {
                    tpinfo.trackLog("SetParamsForApp  success for policy params update.appid " + appId, data);
                    tpinfo.setFlag(true);
                    return null;
                } else {
                    return CspManager.createError(CspErrorType.CLIENTAPI, "Failed to set policy params for app");
                }
            } else {
                Tracer2.error(logTag, String.format("Invalid  service name %s. Valid ones are - csp_policy", serverName));
                return CspManager.createError(CspErrorType.INVALID_INPUT, "Invalid service name passed");
            }

        } finally {
            tpinfo.flush();
        }
    }

    /**
     * function to submit task to worker thread in thread pool executor
     *
     * @param task - runnable task
     */
    public static void submitTask(Runnable task) {
        // Tasks submitted before getInstance or after shutdown are logged and dropped, not queued.
        // Because the Future from submit is discarded, an exception thrown inside a task is not
        // reported here.
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.submit(task);
        } else {
            Tracer2.error(logTag, "Executor service is null or not started");
        }
    }

    /**
     * Creates new policy client object
     *
     * @return returns newly created objects
     */
    private PolicyClient newPolicyClient() {
        // Each call returns a new client with its own lastError, with this API node as parent.
        PolicyClient client = new PolicyClient(context, true);
        client.setParent(this);
        return client;
    }

}
