/*
 * Obtains and keeps the device's enrollment credentials (client id, nonce, ttl) for an app.
 * getEnrollInfo loads the stored record from DeviceInfoStore, then gets server URLs from service
 * discovery and a nonce limit from merged policy. Under a fair static lock it then chooses to
 * register an offline id, re-sync an expired id, enroll for the first time, or generate an offline
 * id. Server calls go through syncWithServer, which reads serverUrls, so getEnrollInfo must set
 * that list before syncClientId or registerOffline runs. Each successful path stores the new
 * EnrollmentInfo and clears NonceStore.
 */
package com.zenrivio.csp.internal.base.enrollment.basic;

import android.content.Context;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.KeyStore2;
import com.zenrivio.csp.internal.base.enrollment.CspEnrollStatus;
import com.zenrivio.csp.internal.base.enrollment.DeviceCallbackStore;
import com.zenrivio.csp.internal.base.enrollment.DeviceInfoStore;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentParser;
import com.zenrivio.csp.internal.base.enrollment.NonceStore;
import com.zenrivio.csp.internal.base.enrollment.config.EnrollmentConfig;
import com.zenrivio.csp.internal.base.errorexception.CspErrorId;
import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;
import com.zenrivio.csp.internal.base.errorexception.ErrorFactory;
import com.zenrivio.csp.internal.base.errorexception.ErrorInfoSerializerType;
import com.zenrivio.csp.internal.base.logging.CloudLogger;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.model.ServiceDiscoveryClient;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.security.SecurityUtils;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.url.HttpClient;
import com.zenrivio.csp.internal.constants.PolicyLookup;
import com.zenrivio.csp.internal.constants.RESTErrors;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Enrollment config node; callers use getClientId or getEnrollInfo, and the private helpers run
 * only inside getEnrollInfo's locked section.
 */
public class BasicEnrollment extends ConfigNode {

    private static final String TAG = "a";
    /**
     * Starts empty and is replaced by the discovered URLs in getEnrollInfo; syncWithServer walks
     * this list, so before that assignment every server call finds no URL and returns null.
     */
    ArrayList<String> serverUrls;
    private Context context;
    private String appId;
    /**
     * Defaults to 10 and is replaced only by a positive policy maxNonceCount; buildSyncBody uses
     * it to decide when to trim the prev_nonce list.
     */
    private int maxNonces;
    private boolean allowOffline;
    private boolean useCache;
    /**
     * Static, so all instances in the process share it: concurrent getEnrollInfo calls run the
     * reload, decide and store steps one at a time, and fairness grants the lock in arrival order.
     */
    private static final ReentrantLock lock = new ReentrantLock(true);
    //only one warning shown per app session - flag should be reset only on a fresh start
    private static boolean offlineWarned = false;

    /**
     * Set by syncWithServer from the failed HTTP response when a post throws; syncClientId reads
     * it after a failed sync to choose between offline registration and logging.
     */
    public ErrorDetails lastError;

    /**
     * get basic enrollment api object
     * Below default will be used
     *
     * @param context app context
     */
    public BasicEnrollment(Context context) {
        // Uses the default app id, no cache mode and no offline generation.
        this(context, "YOUR_APP_ID");
    }

    /**
     * get basic enrollment api object
     *
     * @param context app context
     * @param appId   app id of enrolling
     */
    private BasicEnrollment(Context context, String appId) {
        this(context, appId, false, false);
    }


    /**
     * The byte argument is not read; it only selects this overload, which turns on cache mode
     * (getEnrollInfo returns the stored record without contacting servers) and leaves offline
     * generation off.
     */
    public BasicEnrollment(Context context, String appId, byte obj) {
        this(context, appId, true, false);
    }

    /**
     * get basic enrollment api object
     *
     * @param context       app context
     * @param appId         app id of enrolling
     * @param allowOfflline allow offline enrollment or not
     */
    public BasicEnrollment(Context context, String appId, boolean getcache, boolean allowOfflline) {
        this.context = context;
        // A null or empty app id falls back to the default id.
        if (appId != null && !appId.isEmpty()) {
            this.appId = appId;
        } else {
            this.appId = "YOUR_APP_ID";
        }

        // Sets the node name inherited from ConfigNode.
        this.name = "basicenroll";
        this.maxNonces = 10;    //default
        this.allowOffline = allowOfflline;
        this.useCache = getcache;
        this.serverUrls = new ArrayList<String>();
    }

    /**
     * API to get device id.
     *
     * @return device id
     */
    public final String getClientId() {
        // Runs the full getEnrollInfo, so outside cache mode this can trigger discovery and
        // network enrollment before the id is returned.
        EnrollmentInfo cspEnrollInfo = getEnrollInfo();
        if (cspEnrollInfo == null || cspEnrollInfo.credentials == null) {
            Tracer2.error(TAG, "getCspEnrollInfo failed");
            return null;
        } else {
            // The warning is logged at most once per process, because offlineWarned is static and
            // only this branch sets it.
            if ((cspEnrollInfo.enrollStatus != null) && (cspEnrollInfo.enrollStatus
                    .equals(CspEnrollStatus.OFFLINE.value)) && !offlineWarned) {
                offlineWarned = true;
                CloudLogger.getInstance(context).logExceptionWithDetails(TAG,
                        "clientid status is still offline " +
                                cspEnrollInfo.credentials.clientId,
                        CspErrorId.OE_CLIENT_ID_OFFLINE.errorId);
            }

            return cspEnrollInfo.credentials.clientId;
        }
    }

    /**
     * API to get basic enrollment information
     *
     * @return basic enrollment data
     */
    public final EnrollmentInfo getEnrollInfo() {

        EnrollmentInfo enrollInfo = null;

        DeviceInfoStore cspStore = new DeviceInfoStore(this.context);
        // This first load only serves cache mode. The record is loaded again under the lock below,
        // because another thread may have stored newer data while this one waited.
        enrollInfo = cspStore.load();
        if (useCache) {
            Tracer2.info(TAG, "returning from cache");
            return enrollInfo;
        }

        //get url
        ServiceDiscoveryClient sdClient = new ServiceDiscoveryClient(context);
        sdClient.setParent(this);
        ArrayList<String> urls = sdClient.getServiceUrls("YOUR_APP_ID", "get", ServerNames.SERVER_BASIC_ENROLLMENT.toString());
        // Without a URL this returns null even when a stored record exists.
        if ((urls == null) || (urls.size() == 0)) {
            Tracer2.error(TAG, "Failed to get basic enrollment url");
            return null;
        }

        //Policy can tell maxnonce value.
        PolicyClient pc = new PolicyClient(context, true);
        pc.setParent(this);
        PolicyEntry pe = pc.getMergedPolicy("YOUR_APP_ID", PolicyLookup.cacheThenDefault);
        if (pe != null && pe.policy != null) {
            // A zero or negative policy value is ignored, so maxNonces keeps its current value.
            if (pe.policy.settings.maxNonceCount > 0) {
                this.maxNonces = pe.policy.settings.maxNonceCount;
            }
        }

        //lock
        lock.lock();
        try {
            String clientId = "";
            String lastNonce = "";
            boolean expired = false;

            // Fresh load inside the lock. When nothing is stored, clientId and lastNonce stay as
            // empty strings for the calls below.
            enrollInfo = cspStore.load();

            if (enrollInfo != null) {
                clientId = enrollInfo.credentials.clientId;
                lastNonce = enrollInfo.credentials.nonce;
            }

            // Must come before any sync call, since syncWithServer reads serverUrls.
            this.serverUrls = urls;
            if (enrollInfo != null) {
                // An offline-generated id is registered with the server. If that fails, the stored
                // offline record is returned unchanged.
                if (enrollInfo.enrollStatus != null && enrollInfo.enrollStatus.equalsIgnoreCase(CspEnrollStatus.OFFLINE.value)) {
                    EnrollmentInfo registered = registerOffline(clientId, lastNonce, enrollInfo.lastEnrollmentTime);
                    //keep the stored data if registration fails
                    if (registered != null) {
                        enrollInfo = registered;
                    }
                } else {
                    //2 reasons for enroll attempt - invalid data or expired
                    Tracer2.info(TAG, "enrollstatus=" + enrollInfo.enrollStatus);
                    // ttl is compared in epoch seconds: with currentTimeMillis 1700000000500, now
                    // is 1700000000, so a ttl of 1699999999 counts as expired. Missing credentials
                    // also count as expired.
                    if (enrollInfo.credentials == null ||
                            enrollInfo.credentials.ttl < (System.currentTimeMillis() / 1000)) {
                        expired = true;
                    }
                    if (expired) {
                        Tracer2.info(TAG, "already expired.so going for enrollment");
                        EnrollmentInfo synced = syncClientId(clientId, lastNonce, enrollInfo.lastEnrollmentTime);
                        //keep the stored data if enrollment fails
                        if (synced != null) {
                            enrollInfo = synced;
                        }
                    } else {
                        Tracer2.info(TAG, "looks enrolldata is good.");
                    }
                }
            } else {
                Tracer2.info(TAG, "clientid empty.so trying basicsyn");
                // First enrollment: there is no prior id or nonce, and the offline timestamp is 0.
                enrollInfo = syncClientId(clientId, lastNonce, 0);
                if (enrollInfo == null) {
                    // An offline id is generated only when the instance allows offline; otherwise
                    // the failed sync returns null.
                    if (allowOffline) {
                        Tracer2.info(TAG, "going to generate offline.");
                        enrollInfo = generateOffline2();
                        if (enrollInfo == null) {
                            return enrollInfo;
                        }
                    } else {
                        return enrollInfo;
                    }
                }
            }
            //then done...just return now
        } finally {
            //unlock
            lock.unlock();
        }
        return enrollInfo;
    }

    /**
     * method to send sync request body and to parse out response to store.
     */
    private EnrollmentInfo syncClientId(String clientId, String lastNonce, long offlineTs) {
        //make the call to get token from server
        String syncBody = this.buildSyncBody(clientId, lastNonce);

        //post to server
        EnrollmentParser enrollParser = this.syncWithServer("/SyncClientId", syncBody);
        // Null means every URL threw or returned a body that did not parse.
        if (enrollParser == null) {
            Tracer2.error(TAG, "HandleBasicSync failed");
            this.lastError = lastError;
            //Check for specific error
            if (lastError != null && lastError.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND) != null
                    && lastError.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND).getErrorCode() != null) {
                //an unregistered offline client id is registered instead
                if (lastError.getErrorInfo(ErrorInfoSerializerType.CSP_BACKEND).getErrorCode()
                        .equalsIgnoreCase(RESTErrors.EnrollmentMismatchError.toString())) {
                    Tracer2.error(TAG, "This clientid is offline generated and has not been registered. So try offline sync " + clientId);
                    return registerOffline(clientId, lastNonce, offlineTs);
                } else {
                    // This local shadows the field and holds the HTTP status parameter, or an
                    // empty string when it is absent.
                    String lastError = this.lastError.getParameter("HTTPSTATUSCODE");
                    lastError = lastError == null ? "" : lastError;

                    // Falls back to UNKNOWN so the log line always has a type value and
                    // description.
                    CspErrorType errorType = this.lastError.errorType != null ?
                            this.lastError.errorType : CspErrorType.UNKNOWN;

                    CloudLogger.getInstance(context)
                            .logException(TAG, String.format("Enrollment Failed.Appid=%s ErrorType=%d " +
                                            "Error=%s httpstatus=%s", appId,
                                    errorType.value, errorType.getDescription(), lastError));
                    return null;
                }
            } else {
                // A failure without a backend error code returns null without logging.
                return null;
            }
        } else {
            //got data, store it
            EnrollmentInfo enrollInfo = new EnrollmentInfo();
            enrollInfo.credentials = enrollParser;
            // Marked ENROLLED with the time in epoch seconds; the next getEnrollInfo then judges
            // it only by ttl.
            enrollInfo.enrollStatus = CspEnrollStatus.ENROLLED.value;
            enrollInfo.lastEnrollmentTime = (System.currentTimeMillis() / 1000);

            DeviceInfoStore cspStore = new DeviceInfoStore(this.context);
            cspStore.store(enrollInfo);

            //Delete all existing nonces in the db if any
            NonceStore nonceStore = new NonceStore(context);
            // The new credentials start a new nonce chain, so the saved nonces are dropped.
            nonceStore.deleteAll();

            //check and log device id flip
            if ((clientId != null) && !clientId.isEmpty()) {
                if (!clientId.equalsIgnoreCase(enrollParser.clientId)) {
                    CloudLogger.getInstance(context).logException(TAG, String.format("device id flipped old:%s new:%s", clientId, enrollParser.clientId));
                    DeviceCallbackStore callbackStore = new DeviceCallbackStore(context);
                    ArrayList<String> callbacks = callbackStore.getCallbacks();
                    if (callbacks != null) {
                        for (String pkg : callbacks) {
                            CspManager.broadcastDeviceId(pkg, enrollParser.clientId);
                        }
                    }
                }
            }

            return enrollInfo;
        }
    }

    /**
     * method to build SyncBody.
     */
    private String buildSyncBody(String clientId, String lastNonce) {
        EnrollRequest request = new EnrollRequest();
        if (clientId != null) {
            request.clientId = clientId;
        }
        // A null nonce is treated like an empty one: a first enrollment that sends only a fresh
        // next_nonce, with prev_nonce serialized as an empty string.
        if (lastNonce == null) {
            lastNonce = "";
        }
        if (lastNonce.isEmpty()) {
            Tracer2.info(TAG, "lastSeenNonce empty, probably first time enrollment");
            request.nextNonce = UUID.randomUUID().toString();
        } else {
            //DB to get list
            NonceStore nonceStore = new NonceStore(context);

            // Gets the saved nonces for lastNonce and puts lastNonce at index 0, so the list
            // always has at least one entry.
            ArrayList<String> nonces = nonceStore.getNonces(lastNonce);
            nonces.add(0, lastNonce);

            //check for max limit. If reached, send only limited.

            if (nonces.size() < maxNonces) {
                //send all nonce
                request.prevNonce = DataUtils.join(nonces, ",");
                //generate and save one
                request.nextNonce = UUID.randomUUID().toString();
                //Save in persistent data structure
                nonceStore.saveNonce(lastNonce, request.nextNonce);
            } else {
                //send trimmed maxnonce
                Tracer2.info(TAG, String.format("reached maxnonce count %d . so trimming", maxNonces));
                // At or over the limit no nonce is generated or saved; the newest listed nonce is
                // reused as next_nonce.
                request.nextNonce = nonces.get(nonces.size() - 1);

                //first half of the limit from the start of the list
                ArrayList<String> selected = new ArrayList<String>(nonces.subList(0,
                        (maxNonces / 2)));

                //add the remaining half from the end of the list
                int start = (maxNonces % 2 != 0 ? (maxNonces / 2) + 1 : (maxNonces / 2));
                int end = nonces.size();
                selected.addAll(nonces.subList(end - start, end));

                request.prevNonce = DataUtils.join(selected, ",");
            }
        }
        return request.toJson();
    }

    /**
     * Generates an offline client id and stores it.
     *
     * @return CspEnrollInfo clientID and deviceId, eg UUID-shortHash.
     */
    private EnrollmentInfo generateOffline2() {
        //generate new enroll data
        EnrollmentConfig enrollConfig = new EnrollmentConfig(context);
        EnrollmentParser enrollParser = null;

        try {
            // The id is derived from this keystore secret; a missing keystore or empty secret
            // leaves enrollParser null.
            KeyStore2 keyStore = KeyStore2.get(enrollConfig.context, "YOUR_APP_ID");
            if (keyStore == null) {
                Tracer2.error(EnrollmentConfig.TAG, "CspTokenKeyStore object was null, so failed");
            } else {
                String sharedKey = keyStore.getSecret();
                if (sharedKey != null && !sharedKey.isEmpty()) {
                    String guid = UUID.randomUUID().toString().toLowerCase();
                    if (guid != null && !guid.isEmpty()) {
                        // Removing the dashes from the lowercased UUID leaves 32 characters.
                        String mainGuid = guid.replace("-", "");
                        String prefix = mainGuid + "-";
                        // Hashing the guid together with the secret ties the id's suffix to the
                        // keystore secret.
                        String hash = SecurityUtils.sha256(mainGuid + sharedKey);
                        if (hash != null && hash.length() >= 10 && prefix.length() >= 2) {
                            //guid-, then a short hash and the first two guid chars
                            String offlineClientId = prefix + (hash.substring(0, 10) + prefix.substring(0, 2)).toLowerCase();
                            String nonce = UUID.randomUUID().toString();
                            Tracer2.info(EnrollmentConfig.TAG, "Offline clientid has been generated :" + offlineClientId);
                            enrollParser = new EnrollmentParser();
                            enrollParser.clientId = offlineClientId;
                            enrollParser.nonce = nonce;
                            // A ttl of 0 would count as expired, but the OFFLINE status sends
                            // getEnrollInfo to registerOffline before any ttl check.
                            enrollParser.ttl = 0L;
                        }
                    } else {
                        Tracer2.error(EnrollmentConfig.TAG, "main guid generation empty.so failed");
                    }
                } else {
                    Tracer2.error(EnrollmentConfig.TAG, "sharedKey was empty, so failed");
                }
            }
        } catch (Exception ex) {
            // Any exception during generation produces the same null result as the checks above.
            Tracer2.error(TAG, "Exception in generateOffline() :" + ex.getMessage());
            enrollParser = null;
        }

        if (enrollParser == null) {
            Tracer2.error(TAG, "GenerateOffline failed");
            return null;
        }

        EnrollmentInfo ret = new EnrollmentInfo();
        ret.credentials = enrollParser;
        ret.lastEnrollmentTime = System.currentTimeMillis() / 1000;
        // OFFLINE is the status getEnrollInfo checks on later calls to attempt server
        // registration.
        ret.enrollStatus = CspEnrollStatus.OFFLINE.value;

        //clear out old credentials
        DeviceInfoStore cspStore = new DeviceInfoStore(this.context);
        // Overwrites any stored record, and the nonce chain is reset to match.
        cspStore.store(ret);

        //Delete all existing nonces in the db
        NonceStore nonceStore = new NonceStore(context);
        nonceStore.deleteAll();

        return ret;
    }


    private EnrollmentInfo registerOffline(String clientId, String lastNonce, long offlineTS) {
        // Needs both the id and its nonce; a record from generateOffline2 always has both.
        if ((clientId == null) || clientId.isEmpty() || (lastNonce == null) || lastNonce.isEmpty()) {
            Tracer2.error(TAG, "clientid is empty.So we cant do offline sync.");
            return null;
        }

        EnrollRequest request = new EnrollRequest();
        request.clientId = clientId;
        // The stored nonce is sent as next_nonce, and prev_nonce goes out empty.
        request.nextNonce = lastNonce;

        String registerOfflineBody = request.toJson();

        //post to server
        EnrollmentParser enrollParser = this.syncWithServer("/RegisterOffline", registerOfflineBody);
        if (enrollParser == null) {
            Tracer2.error(TAG, "HandleOfflineSync failed");
            return null;
        } else {
            //got data, store it
            EnrollmentInfo enrollInfo = new EnrollmentInfo();
            enrollInfo.credentials = enrollParser;
            // REGISTERED status makes later getEnrollInfo calls use the ttl check instead of
            // registering again.
            enrollInfo.enrollStatus = CspEnrollStatus.REGISTERED.value;
            enrollInfo.lastEnrollmentTime = System.currentTimeMillis() / 1000;

            DeviceInfoStore cspStore = new DeviceInfoStore(this.context);
            cspStore.store(enrollInfo);

            //Delete all existing nonces in the db
            NonceStore nonceStore = new NonceStore(context);
            nonceStore.deleteAll();

            // timetaken is the seconds between the offline timestamp passed in and this
            // registration. For example, generation at 1000 and registration at 1600 logs 600.
            CloudLogger.getInstance(context).logExceptionWithDetails(TAG,
                    String.format("clientid status is synced." +
                                    "clientid=%s timetaken=%s",
                            enrollParser.clientId,
                            String.valueOf((enrollInfo.lastEnrollmentTime - offlineTS))),
                    CspErrorId.OE_CLIENT_ID_SYNCED.errorId);

            return enrollInfo;
        }
    }

    /**
     * method to post body to server and to parse out response to store.
     * credential pair.
     *
     * @param netCall EndPoint to which nic should go
     * @param body    body of the post
     * @return EnrollmentParser
     */
    private EnrollmentParser syncWithServer(String netCall, String body) {
        // URLs are tried in list order, and the first response that parses wins.
        for (String syncServerUrl : serverUrls) {
            // Skips null, empty and literal "null" entries.
            if (syncServerUrl != null && !syncServerUrl.isEmpty() && syncServerUrl.compareToIgnoreCase("null") != 0) {
                HttpClient httpClient = new HttpClient(context, appId, ServerNames.SERVER_BASIC_ENROLLMENT.toString());
                httpClient.setParent(this);
                try {
                    // The endpoint path is appended to the base URL.
                    String sRetValue = httpClient.doHttpPost(syncServerUrl + netCall, body, "application/json", "YOUR_APP_ID").body;

                    EnrollmentParser enrollparser = new EnrollmentParser();
                    // An unparsable body moves on to the next URL without touching lastError.
                    if (enrollparser.load(sRetValue)) {
                        Tracer2.error(TAG, "SyncWithServer passed for " + netCall);
                        return enrollparser;
                    } else {
                        continue;
                    }
                } catch (Exception ex) {
                    Tracer2.error(TAG, "Exception in getFromServer :" + ex.getMessage());
                    // The error is built from the client's response and the loop continues, so
                    // lastError reflects the last URL that threw.
                    lastError = ErrorFactory.create(httpClient.response, appId, ServerNames.SERVER_BASIC_ENROLLMENT.toString());
                }
            }
        }
        // Reached when no URL produced parsable credentials.
        Tracer2.error(TAG, "SyncWithServer failed for " + netCall);
        return null;
    }
}
