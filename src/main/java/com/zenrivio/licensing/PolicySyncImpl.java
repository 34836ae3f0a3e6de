/*
 * Fetches a policy from a server and pushes it into every storage that accepts policies. Work
 * starts in onInitialized once the framework is ready. If licensing is enabled and no policy
 * schedule exists yet, syncOnActivation either schedules a recurring sync and sends a request, or
 * waits for activation. sendPolicyRequest builds a signed POST and runs it on a background worker.
 * The JsonHttpRequest then calls back onSuccess, which flattens the JSON into policyConfig,
 * reschedules if the server heartbeat differs, and applies the map to each PolicyPref storage.
 * onSynced, and date changes that put the clock behind the last server time, trigger more
 * requests.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.enablers.policy.DateTimeChange;
import com.zenrivio.sdk.response.RequestCallback;
import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.enabler.activation.SdkActivationDelegate;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.schedule.DailyTrigger;
import com.zenrivio.stp.schedule.ScheduleManager;
import com.zenrivio.stp.schedule.ScheduleManagerDelegate;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;
import com.zenrivio.stp.util.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class PolicySyncImpl extends GenericDelegable
        implements SdkActivation.QuickActivationListener, DateTimeChange.DateTimeChangeObserver,
        RequestCallback, PolicySyncListener, Framework.InitializationObserver {
    private final Context context;
    /**
     * Set in onInitialized; the methods that use these fields assume it has already run.
     */
    private ScheduleManager scheduleManager;
    private ScheduleManager.Schedule policySchedule;
    /**
     * The flattened server response: its top-level fields plus the entries of the embedded
     * product_config JSON.
     */
    private Map<String, Object> policyConfig;
    private SdkActivation activation;
    /**
     * Security headers from the token provider, replaced on every request.
     */
    private HashMap<String, String> authMap = new HashMap<String, String>();

    public PolicySyncImpl(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        // All other setup waits until onInitialized, which the framework calls once it is ready.
        Framework.getInstance(this.context).registerInitializationObserver(this);
    }

    @Override
    public final void onQuickActivationCompleted(SdkActivation.QuickActivationRequest request, STATUS status) {
        // Runs whatever the status is; syncOnActivation checks activation again itself.
        syncOnActivation();
    }

    private void registerActivationListener() {
        // A listener is added each time syncOnActivation finds the device not activated.
        activation.addListener(this);
    }

    private void sendPolicyRequest() {
        String appName = PolicyLicenseConfig.getPrimaryConfig(context);
        JSONObject params = buildRequestParams();
        final JsonHttpRequest httpRequest;
        CspTokenProvider cspToken = new CspEncryptionProxy(context);
        // This temporary request only supplies the two values used to build the real one.
        CspRequest tempRequest = new CspRequest(context);
        CspRequest cspRequest = new CspRequest(tempRequest.primaryValue, tempRequest.secondaryValue).setMethod("GET");
        // Each setting is removed first so that the value written next replaces any default.
        cspRequest.requestJson.remove("security_version");
        cspRequest.putJsonKeyValue("security_version", "V1");
        cspRequest.requestJson.remove("security_type");
        try {
            // security_type is stored as the integer 1, not a string, so it is put directly and
            // has its own exception handling.
            cspRequest.requestJson.put("security_type", 1);
        } catch (JSONException e) {
            if (Tracer.isLoggable(cspRequest.logTag, 4)) {
                Tracer.i(cspRequest.logTag, "putJsonKeyValue int, exception" + e);
            }
        }
        cspRequest.requestJson.remove("date_format");
        cspRequest.putJsonKeyValue("date_format", "yyyy/MM/dd HH:mm:ss.fff");

        // The tokens are computed from the request as it stands here: a POST whose body is the
        // same parameter JSON sent below.
        cspRequest.setBody(String.valueOf(params)).setMethod("POST");
        authMap = cspToken.getSecurityTokens(cspRequest);
        try {
            httpRequest =
                    new JsonHttpRequest.JsonRequestBuilder(appName, this)
                            .setMimeType("application/json; charset=UTF-8")
                            .setRequestType("POST")
                            .setParams(params)
                            .setAuthMap(authMap)
                            .build();

            // The request runs off the calling thread. With no network it is dropped, with no
            // callback and no retry.
            BackgroundWorker.submit(new Runnable() {
                @Override
                public final void run() {
                    // check network connectivity
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        httpRequest.execute();
                    }
                }
            });

        } catch (IllegalArgumentException illegalArgumentException) {
            // Builder argument errors are only logged, and no callback is made.
            if (Tracer.isLoggable("PolicySyncImpl", 6)) {
                Tracer.e("PolicySyncImpl", "HttpConnectionException" + illegalArgumentException.getMessage());
            }
        }

    }

    /**
     * The body has two fields, aff_id and product_id, each read from PolicyPreferences with a key
     * taken from PolicyLicenseConfig. A JSON error leaves the object partly filled.
     */
    private JSONObject buildRequestParams() {
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("aff_id", PolicyPreferences.getProductId(context,
                    PolicyLicenseConfig.getAffiliateConfig(context)));
            jsonParams.put("product_id", PolicyPreferences.getProductId(context,
                    PolicyLicenseConfig.getSecondaryConfig(context)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    @Override
    public final void onInitialized() {
        // instantiate the required Enabler/Dispatcher interfaces
        activation = new SdkActivationDelegate(getContext());
        scheduleManager = new ScheduleManagerDelegate(context);
        if (PolicyLicenseConfig.isLicenseEnabled(getContext())) {
            DateTimeChange.getInstance(context).registerInitializationObserver(this);
            // An existing schedule means sync is already set up, so the first sync starts here
            // only when it is missing.
            policySchedule = scheduleManager.get("mfe.schedule.policy");
            if (policySchedule == null) {
                syncOnActivation();
            }
        }

    }

    private void syncOnActivation() {

        // If activated, the recurring sync is scheduled and a request sent now; otherwise sync
        // waits for onQuickActivationCompleted.
        if (activation.isActivated()) {
            schedulePolicySync(PolicySyncHeartbeat.getPolicySyncHeartbeat(context));
            sendPolicyRequest();
        } else {
            registerActivationListener();
        }
    }

    @Override
    public final void onSynced() {

        if (Tracer.isLoggable("PolicySyncImpl", 3)) {
            Tracer.d("PolicySyncImpl", "syncPolicy");
        }
        // Nothing is sent unless licensing is enabled and activation is complete.
        if (PolicyLicenseConfig.isLicenseEnabled(getContext()) && activation.isActivated()) {
            sendPolicyRequest();
        }
    }

    /**
     * Returns the current epoch millis shifted by the time zone's raw offset, which leaves out
     * daylight saving. For example, in a zone at UTC+2 the result is 7,200,000 ms ahead of
     * System.currentTimeMillis().
     */
    private static long localTimeMillis() {
        long timeMillis = System.currentTimeMillis(); // epoch-UTC
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        TimeZone tz = cal.getTimeZone();
        int offSet = tz.getRawOffset();
        long locTimeInMillis = cal.getTimeInMillis() + offSet;
        return locTimeInMillis;
    }

    @Override
    public final void onSuccess(Object object, String apiMethod) {

        if (Tracer.isLoggable("PolicySyncImpl", 3)) {
            Tracer.d("PolicySyncImpl", " Server Response: " + object + " URL: " + apiMethod);
        }

        // This must run first, because the heartbeat check and applyPolicyToStorages both read
        // policyConfig.
        storePolicyConfig(object.toString());

        // if server heartbeat not same as existing heartbeat, schedule new heartbeat
        if (((Double) policyConfig.get("policy_sync_hb")).intValue() != PolicySyncHeartbeat
                .getPolicySyncHeartbeat(context)) {
            schedulePolicySync(((Double) policyConfig.get("policy_sync_hb")).intValue());
        }
        // apply policy to storages
        applyPolicyToStorages();
    }

    @Override
    public final void onFailure(int errorCode, String apiMethod) {
        // Failures are only logged, and no retry is scheduled here.
        if (Tracer.isLoggable("PolicySyncImpl", 6)) {
            Tracer.e("PolicySyncImpl", " Error Code: " + errorCode + "Api Method: " + apiMethod);
        }
    }

    private void storePolicyConfig(String jsonResponse) {
        Gson gson = new Gson();
        // The raw HashMap class makes Gson build a map holding Strings, Doubles, lists and maps.
        policyConfig = gson.fromJson(jsonResponse, new HashMap<String, Object>().getClass());
        if (policyConfig != null) {
            // product_config arrives as a JSON string. It is removed, parsed a second time, and
            // its entries are merged into the top level, overwriting any keys with the same name.
            // For example {"a":1,"product_config":"{\"b\":2}"} becomes {a=1.0, b=2.0}.
            String productConfig = (String) policyConfig.remove("product_config");
            Map<String, Object> productPolicyMap = gson.fromJson(productConfig, policyConfig.getClass());
            // A missing product_config gives null, which Gson parses to null, so nothing is
            // merged.
            if (productPolicyMap != null) {
                for (Map.Entry<String, Object> productPolicyKeys : productPolicyMap.entrySet()) {
                    policyConfig.put(productPolicyKeys.getKey(), productPolicyKeys.getValue());
                }
            }
        }
    }

    private void schedulePolicySync(int minutes) {
        // An interval of zero or less falls back to the stored heartbeat.
        if (minutes <= 0) {
            minutes = PolicySyncHeartbeat.getPolicySyncHeartbeat(context);
        }
        long startTime = localTimeMillis();
        DailyTrigger trigger = new DailyTrigger(minutes, startTime);
        PolicyReminder reminder = new PolicyReminder();
        policySchedule = scheduleManager.get("mfe.schedule.policy");
        // A new schedule is set only when none exists or its trigger differs, as judged by
        // DailyTrigger.equals.
        if (policySchedule == null || !trigger.equals(policySchedule.trigger))
            scheduleManager.set("mfe.schedule.policy", trigger, reminder);
    }

    private void applyPolicyToStorages() {

        final StorageManagerDelegate storageManager = new StorageManagerDelegate(getContext());
        for (final Storage storage : storageManager.getAll()) {
            // Only storages of type PolicyPref receive the map.
            if (storage instanceof PolicyPref) {
                ((PolicyPref) storage).process(policyConfig);
            }
        }
    }

    @Override
    public final void onDateTimeChanged() {
        long currentTimeInMilis;
        long loginTime;
        boolean isServerTimeUpdated;

        // An empty value means no server time has been recorded, so the check is skipped.
        final String serverSyncTime = PolicyPreferences.getCurrentDatetime(context.getApplicationContext(), "");
        Tracer.d("OnDateTimechange:", "serverSyncTime:" + String.valueOf(serverSyncTime));
        if (!TextUtils.isEmpty(serverSyncTime)) {
            currentTimeInMilis = System.currentTimeMillis();
            Tracer.d("OnDateTimechange:", serverSyncTime + ":" + "now:" + currentTimeInMilis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
            Date date;
            try {
                // If parsing fails, the error is logged and no sync happens.
                date = sdf.parse(serverSyncTime);
                loginTime = date.getTime();
                Tracer.d("OnDateTimechange:", "serverTimeinmilis" + String.valueOf(loginTime));
                // True when the device clock is now earlier than the recorded server time, for
                // example after being set back a day; the policy is then fetched again.
                isServerTimeUpdated = currentTimeInMilis < loginTime;
                if (isServerTimeUpdated) {
                    Tracer.d("OnDateTimechange:", "sync policy as current date is older");
                    onSynced();
                }
            } catch (ParseException e) {
                Tracer.e("OnDateParseException", e.getMessage());
            }
        }
    }

    @Override
    public final String getName() {
        return "mfe:PolicySync";
    }

}
