/*
 * Supplies a hard-coded fallback Policy and several fixed app-id checks. defaultPolicy fills a new
 * PolicyConfig field by field, sends it through toJson and loadJson to populate extraParams, and
 * then adds the re_* extras. isDefaultPolicy later recognises that policy by its id. The remaining
 * methods compare an app id with fixed values to decide MDC membership, the core id, whether MDC
 * fallback is allowed and whether offline enrollment is on.
 */
package com.zenrivio.csp.internal.base.policy;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.CspFeature;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/*
 * This class holds default policy values - which will be used
 * in case of empty or invalid policy
 */
public class PolicyDefaults  {
    private static final String TAG = "d";
    /**
     * Per-instance lookup built on the first isMdcApp call; each key and its value are the same
     * lower-cased id.
     */
    private HashMap<String, String> mdcAppIds;
    /**
     * Default policy.
     *
     * @return the policy
     */
    public static Policy defaultPolicy()
    {
        Policy policy = new Policy();
        policy.policyVersion = "1.0";
        // isDefaultPolicy recognises the fallback policy by this id, ignoring case.
        policy.policyId = "DEFAULT_PROD";
        PolicyConfig config = new PolicyConfig();
        config.policyExpiry = 9000;
        config.policyRefreshTaskInterval = 1800;
        config.customPolicyRefreshTaskInterval = 3600;
        config.analyticsServerFlag = 1;
        config.reportEventFlume = 3;
        config.eventDataCollection = true;
        config.logEventEnabled = false;
        config.exceptionEventEnabled = true;
        config.instruEventEnabled = false;
        config.genAppEventEnabled = true;
        config.warningEventEnabled = false;
        config.trackingEventEnabled = false;
        config.logEventUploadInterval = 7200;
        config.exceptionEventUploadInterval = 0;
        config.instruEventUploadInterval = 7200;
        config.warningEventUploadInterval = 1400;
        config.genAppEventUploadInterval = 14400;
        // 5*60 = 300, the same figure used by the enrollment, context-delay, sync and server-down
        // settings below.
        config.trackingEventUploadInterval = 5 * 60;
        config.enrollmentDataUploadInterval = 5 * 60;
        config.maxNonceCount = 10;
        config.contextEnrollDataChangeDelay = 5 * 60;
        config.enrollmentSyncInterval = 5 * 60;
        // 24*60*60 = 86400, one day counted in seconds.
        config.contextDataCollectionInterval = 24 * 60 * 60;
        config.serverDownRetryCount = 2;
        config.serverDownTtl = 5 * 60;
        config.ftParams = "locale,dev_type,os,os_major_ver,os_minor_ver,os_build_num,package_id,hw_id,sw_id,oem_manufacturer,oem_model,utcdiff_seconds,timezone,is_tablet";
        config.ftExtendedParams = "";
        config.cdcTtlDeepSecurity = 30;
        config.cdcTtlDeviceList = 30;
        config.cdcTtlUnprotectedDeviceList = 30;
        // 86400 here, while a failed read of this key in loadFromJson falls back to 30.
        config.cdcTtlUpdateDevice = 24 * 60 * 60;
        config.cdcTtlDiscoverDevice = 30;
        config.deviceDiscoveryUploadInterval = 24 * 60 * 60;
        config.cdcTtlFirstDeviceUpload = 15 * 60;
        config.cdcMaxDevicesPerUpload = 50;
        config.cdcAgeDeviceHistoryDays = 5;
        config.ddMaxDevicesSeenInLastNdays = 100;
        config.ddMaxDeviceAgeFilterInDays = 30;
        config.ddMaxDevicesToUploadForCrowdedNetwork = 5;
        config.ddMaxNetworkCount = 5;
        config.ddNetworkHeuristics = "30,5,1";
        config.genericCacheTaskInterval = 1800;
        config.erExponentialRetryStats = "300,600,1200,7200";
        config.erExponentialRetry = false;
        config.erReportingEnabled =  true;
        config.randomizationPendingInterval = 4;
        config.randomizationTimeRange = "0,4";
        config.randomizationEnabled =  false;
        config.randomizationReportingEnabled = true;
        config.messageAckInterval=24*60*60;
        config.messageFlushInterval=24*60*60;
        // Converts 15 minutes to seconds, which gives 900.
        config.channelTaskInterval= TimeUnit.SECONDS.convert(15,TimeUnit.MINUTES);
        config.reSizeRestrictionEnabled = true;
        config.reReportRejectedEvent = true;
        // 1048576 = 1024*1024.
        config.reMaxUploadSizeBatch = 1048576; //in bytes
        config.reMaxSizeEvent = 1048576; //in bytes
        config.reLogDataEnabled = false;
        config.reLogByteCount = 1000;
        config.telFcAggregationEnabled = true;
        config.telComponentsFlag = "default|2";
        config.telEventsThreshold = "binary|0,named|0,error|5,default|2";
        config.telUploadInterval = 24*60*60; //per day
        config.telSyncInterval = 30*60; //30 mins
        config.schJobMinOs = "21" ;
        config.schOverrideDeadlineSec = "600";
        config.schNetworkType = "-1" ;
        config.schRequiresCharging = "false";
        config.schRequiresBatteryNotLow = "false";
        config.schPeriodicLatency = 1800; //30 minutes
        config.schPeriodicDeadline = 3600; //60 minutes
        config.karmaEnabled = false;
        config.lifecycleUploadMinTime = 60*60;
        config.lifecycleUploadEnabled = true;
        config.messageValidatorInterval =86400L;
        // extraParams is still null at this point, so toJson emits only the field keys. loadJson
        // then stores the extractor's key/values, with lower-cased keys, as extraParams. The
        // boolean result is ignored.
        config.loadJson(config.toJson());
        // The extras are added after the round trip, because loadFromJson replaces extraParams and
        // would discard anything added earlier.
        config.putExtra("re_event_enabled", "0");
        config.putExtra("re_event_upload_interval", "7200");
        config.putExtra("re_arefilters_blacklist", "0");
        config.putExtra("re_modules_filter", "");
        config.putExtra("re_regex_filter", "");
        config.putExtra("re_upload_url", "");
        config.putExtra("re_enable_raw", "0");
        config.putExtra("re_enable_jsontoraw", "0");
        config.putExtra("re_raw_columnnames", "");
        policy.settings = config;
        return policy;
    }
    /**
     * Checks whether the given app id is one of the MDC app ids (case-insensitive).
     *
     * @param appId the app id
     * @return true, if it is an MDC app id
     */
    public final boolean isMdcApp(String appId) {
        // The lookup is refilled when it is null or empty, so it is built once per instance.
        if (mdcAppIds == null || mdcAppIds.size() == 0) {
            mdcAppIds = new HashMap<String, String>();
            mdcAppIds.put("<MDC_APP_ID>".toLowerCase(), "<MDC_APP_ID>".toLowerCase());
            mdcAppIds.put("MDC".toLowerCase(), "MDC".toLowerCase());
            mdcAppIds.put("<MDC_BETA_APP_ID>".toLowerCase(), "<MDC_BETA_APP_ID>".toLowerCase());
        }
        // appId must be non-null, since toLowerCase is called on it. Lower-casing makes the check
        // ignore case, so "MDC" and "mdc" both return true.
        if (mdcAppIds.containsKey(appId.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the given app id is the core app id (case-insensitive).
     */
    public final boolean isCoreAppId(String appId) {
        // A null appId simply gives false.
        return "YOUR_CORE_APP_ID".equalsIgnoreCase(appId);
    }

    /**
     * Checks whether the fallback to the MDC app id may be tried for the given app id.
     * App ids in the exclusion list won't use the MDC app id.
     *
     * @param appId the app id
     * @return true, if it not in exclusion otherwise returns false
     */
    public static boolean canFallbackToMdc(String appId) {

        // Unlike isMdcApp, the comparison here is exact and case-sensitive, and a null appId
        // throws a NullPointerException at appId.equals. The array is rebuilt on every call.
        String[] sExclusionAppids = new String[]{"<VAAS_APP_ID>","<VAAS_BETA_APP_ID>"};
        for (int iIndex = 0; iIndex < sExclusionAppids.length; iIndex++) {
            if (appId.equals(sExclusionAppids[iIndex])) {
                Tracer2.info(TAG, "Don't fallback to mdc for appid: " + appId);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if is default policy.
     *
     * @param pol the pol
     * @return true, if is default policy
     */
    public static boolean isDefaultPolicy(final Policy pol) {
        // Returns false for a null policy or a null id; "default_prod" in any case returns true.
        return (pol != null)
                && (pol.policyId != null)
                && (pol.policyId.equalsIgnoreCase("DEFAULT_PROD"));
    }

    public static boolean isOfflineEnrollmentEnabled(String appId, CspFeature cspFeature)
    {
        // Only the offline-enrollment feature can return true; any other feature returns false
        // without logging. cspFeature must be non-null.
        if(cspFeature.feature == CspFeature.OFFLINE_ENROLLMENT.feature)
        {
            if("<MDM_APP_ID>".equalsIgnoreCase(appId))
                return true;


            if("<OFFLINE_ENROLLMENT_APP_ID>".equalsIgnoreCase(appId))
            {
                return true;
            }

            // Logged only when the feature matches but the app id is not one of the two listed.
            Tracer2.info(TAG, "Offline enrollment is not enabled for appid " + appId);
        }

        return false;
    }

}
