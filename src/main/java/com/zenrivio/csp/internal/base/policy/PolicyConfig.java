/*
 * Holds one policy's settings as plain fields and converts them to and from org.json objects.
 * loadJson and loadFromJson read each setting by its JSON key through a JsonExtractor. When asked,
 * they also keep every key/value pair of the input, with lower-cased keys, in extraParams. toJson
 * writes extraParams first and then every field under the same keys that loadFromJson reads,
 * mostly as strings, so its output can be fed back to loadJson; PolicyDefaults does exactly that.
 * putExtra adds entries to extraParams, which toJson then emits next to the fields.
 */
package com.zenrivio.csp.internal.base.policy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.setup.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public or package-private and are assigned directly, both by loadFromJson and by
 * PolicyDefaults.defaultPolicy; no setter or range check runs on them.
 */
public final class PolicyConfig {
    /**
     * loadFromJson sets this to -1 when reading policy_expiry throws, so -1 here means that read
     * failed; the default policy uses 9000.
     */
    public int policyExpiry;
    // policy refresh interval tells us the interval based on which cached polices will be refreshed in the background
    int policyRefreshTaskInterval;
    public int customPolicyRefreshTaskInterval;
    int analyticsServerFlag;
    int reportEventFlume;
    boolean eventDataCollection;
    // individual event type enablement flags
    boolean logEventEnabled;
    boolean exceptionEventEnabled;
    boolean instruEventEnabled;
    boolean genAppEventEnabled;
    boolean warningEventEnabled;
    boolean trackingEventEnabled;
    int logEventUploadInterval;
    int exceptionEventUploadInterval;
    int warningEventUploadInterval;
    int instruEventUploadInterval;
    int genAppEventUploadInterval;
    int trackingEventUploadInterval;
    int enrollmentDataUploadInterval;
    public int maxNonceCount;
    public int contextEnrollDataChangeDelay;
    public int contextUploadInterval;
    public int enrollmentSyncInterval;
    public int contextDataCollectionInterval;
    public int serverDownRetryCount;
    int serverDownTtl;
    public String ftParams; // comma separated params list
    public String ftExtendedParams;
    /**
     * The five cdcTtl* fields fall back to 30 in loadFromJson when their read throws. The default
     * policy sets cdcTtlUpdateDevice to 24*60*60 instead, so a failed read of that key does not
     * restore the default value.
     */
    int cdcTtlDeepSecurity;
    int cdcTtlDeviceList;
    int cdcTtlUnprotectedDeviceList;
    int cdcTtlUpdateDevice;
    int cdcTtlDiscoverDevice;
    int deviceDiscoveryUploadInterval;
    int cdcTtlFirstDeviceUpload;
    int cdcMaxDevicesPerUpload;
    int cdcAgeDeviceHistoryDays;
    int ddMaxDevicesSeenInLastNdays;
    int ddMaxDeviceAgeFilterInDays;
    int ddMaxDevicesToUploadForCrowdedNetwork;
    int ddMaxNetworkCount;
    /**
     * Kept as the raw string, for example the default "30,5,1"; this class never splits or parses
     * it.
     */
    String ddNetworkHeuristics;
    /**
     * Raw string such as the default "300,600,1200,7200"; stored and written back unparsed.
     */
    public String erExponentialRetryStats;
    public boolean erExponentialRetry;
    public boolean erReportingEnabled;
    public int randomizationPendingInterval;
    public String randomizationTimeRange;
    public boolean randomizationEnabled;
    public boolean randomizationReportingEnabled;
    int genericCacheTaskInterval;
    /**
     * The three long intervals are read with getLong and written back through String.valueOf, for
     * example 86400 becomes "86400".
     */
    long messageFlushInterval;
    long channelTaskInterval;
    long messageAckInterval;
    String customEvents;
    String reSourceIdsBlacklist;
    String reMeteringNodes;
    boolean reSizeRestrictionEnabled;
    boolean reReportRejectedEvent;
    int reMaxSizeEvent;
    int reMaxUploadSizeBatch;
    boolean reLogDataEnabled;
    int reLogByteCount;
    public boolean telFcAggregationEnabled;
    // components and events Threshold
    public String telComponentsFlag;
    /**
     * Its JSON key is spelled tel_events_thresold in both loadFromJson and toJson; changing it on
     * one side only breaks the round trip.
     */
    public String telEventsThreshold;
    public int telUploadInterval;

    public int telSyncInterval;
    //Scheduler Execution policies start
    public String schJobMinOs;
    public String schRequiresCharging;
    public String schRequiresBatteryNotLow;
    public String schNetworkType;
    public String schOverrideDeadlineSec;
    public long schPeriodicLatency;
    public long schPeriodicDeadline;
    // Scheduler Execution policies end

    public long lifecycleUploadMinTime;

    public boolean lifecycleUploadEnabled;

    //message validator interval
    long messageValidatorInterval;

    /**
     * Null until loadFromJson runs with addExtraKeys true or putExtra is called. Keys copied from
     * JSON are lower-cased, while keys added through putExtra are stored exactly as given.
     */
    HashMap<String, String> extraParams;
    /**
     * The two key-list strings and the two immediate-upload flags below are private and set only
     * by loadFromJson in this class; toJson writes them back unchanged.
     */
    private String keysForImmediateEnrollment;

    boolean karmaEnabled;

    private String userInfoKeysForImmediateEnrollment;

    /**
     * These two flags are written to JSON as native booleans, unlike most other flags, which
     * toJson writes through String.valueOf.
     */
    private boolean enrollmentDataImmediateUploadEnabled;
    private boolean enrollmentDataImmediateUploadEnabledForUserInfo;

    /**
     * Load policy settings from a json object.
     *
     * @param json the json object
     * @return true, if successful
     */
    public final boolean loadJson(JSONObject json) {
        // Rejects null before any extractor is built, so no field or extraParams entry changes.
        if (json == null) {
            Tracer2.error("CspPolicyConfigSerializer", "null json object passed in loadJSON()");
            return false;
        }

        // The public entry point always keeps the extra keys, so a successful load replaces
        // extraParams.
        final boolean success = loadFromJson(json, true);

        return success;
    }

    /**
     * Load from JSON object
     *
     * @param json         object containing policy settings
     * @param addExtraKeys if true all keys from the JSON are stored, lower-cased, as extra key/value pairs
     * @return true/false
     */
    final boolean loadFromJson(JSONObject json, boolean addExtraKeys) {
        // The extractor reads straight from the caller's object, which is assigned to its field;
        // this code makes no copy.
        JsonExtractor extractor = new JsonExtractor();
        try {
            extractor.jsonObject = json;
            // extraParams is replaced, not merged, so entries added earlier with putExtra are
            // lost. With addExtraKeys false, the previous map stays as it was.
            if (addExtraKeys) {
                extraParams = DataUtils.lowerCaseKeys(extractor.getAllKeyValues());
            }

            // policy_expiry has its own try, so a failure here only sets -1 and loading continues.
            // Compare the plain reads below, where a thrown exception ends the whole load.
            try {
                this.policyExpiry = extractor.getInt(
                        "policy_expiry", true);
            } catch (Exception e) {
                this.policyExpiry = -1;
            }

            // Any read from here on that throws jumps to the outer catch. Fields assigned before
            // it keep their new values, later fields keep their old ones, and the method returns
            // false, so a failed load can leave the config partly updated.
            policyRefreshTaskInterval = extractor.getInt("policyrefresh_task_interval", false);
            customPolicyRefreshTaskInterval = extractor.getInt("custompolicyrefresh_task_interval", false);
            analyticsServerFlag = extractor.getInt("analytics_server_flag", false);
            reportEventFlume = extractor.getInt("reportevent_flume", false);
            eventDataCollection = extractor.getBoolean("event_data_collection");
            logEventEnabled = extractor.getBoolean("log_event_enabled");
            exceptionEventEnabled = extractor.getBoolean("exception_event_enabled");
            instruEventEnabled = extractor.getBoolean("instru_event_enabled");
            genAppEventEnabled = extractor.getBoolean("genappevent_event_enabled");
            warningEventEnabled = extractor.getBoolean("warning_event_enabled");
            trackingEventEnabled = extractor.getBoolean("tracking_event_enabled");
            logEventUploadInterval = extractor.getInt("log_event_upload_interval", false);
            exceptionEventUploadInterval = extractor.getInt("exception_event_upload_interval", false);
            warningEventUploadInterval = extractor.getInt("warning_event_upload_interval", false);
            instruEventUploadInterval = extractor.getInt("instru_event_upload_interval", false);
            genAppEventUploadInterval = extractor.getInt("genappevent_event_upload_interval", false);
            trackingEventUploadInterval = extractor.getInt("tracking_event_upload_interval", false);
            enrollmentDataUploadInterval = extractor.getInt("enrollment_data_upload_interval", false);
            contextUploadInterval = extractor.getInt("context_upload_interval", false);
            maxNonceCount = extractor.getInt("maxnonce_count", false);
            contextEnrollDataChangeDelay = extractor.getInt("contextenroll_datachange_delay", false);
            enrollmentSyncInterval = extractor.getInt("enrollment_sync_interval", false);
            contextDataCollectionInterval = extractor.getInt("context_data_collection_interval", false);
            keysForImmediateEnrollment = extractor.getString("keys_for_immediate_enrollment", false);
            userInfoKeysForImmediateEnrollment = extractor.getString("user_info_keys_for_immediate_enrollment", false);
            enrollmentDataImmediateUploadEnabled = extractor.getBoolean("enrollment_data_immediate_upload_enabled");
            enrollmentDataImmediateUploadEnabledForUserInfo = extractor.getBoolean("enrollment_data_immediate_upload_enabled_For_User_Info");
            serverDownRetryCount = extractor.getInt("server_down_retrycount", false);
            serverDownTtl = extractor.getInt("server_down_ttl", false);
            ftParams = extractor.getString("csp_ft_params", false);
            ftExtendedParams = extractor.getString("csp_ft_extended_params", false);

            // Each cdc TTL read is wrapped on its own. A failure stores 30 for that field and the
            // remaining keys are still read.
            try {
                cdcTtlDeepSecurity = extractor.getInt("cdc_ttl_deep_security", true);
            } catch (Exception e) {
                cdcTtlDeepSecurity = 30;
            }

            try {
                cdcTtlDeviceList = extractor.getInt("cdc_ttl_device_list", true);
            } catch (Exception e) {
                cdcTtlDeviceList = 30;
            }

            try {
                cdcTtlUnprotectedDeviceList = extractor.getInt("cdc_ttl_unprotected_device_list", true);
            } catch (Exception e) {
                cdcTtlUnprotectedDeviceList = 30;
            }

            try {
                cdcTtlUpdateDevice = extractor.getInt("cdc_ttl_update_device", true);
            } catch (Exception e) {
                cdcTtlUpdateDevice = 30;
            }

            // Also wrapped, with the same fallback of 30, although this read passes false as its
            // second argument.
            try {
                cdcTtlDiscoverDevice = extractor.getInt(
                        "cdc_ttl_discover_device", false);
            } catch (Exception e) {
                cdcTtlDiscoverDevice = 30;
            }

            deviceDiscoveryUploadInterval = extractor.getInt("devicediscovery_upload_interval", false);
            cdcTtlFirstDeviceUpload = extractor.getInt("cdc_ttl_firstdevice_upload", false);
            cdcMaxDevicesPerUpload = extractor.getInt("cdc_maxdevices_per_upload", false);
            cdcAgeDeviceHistoryDays = extractor.getInt("cdc_age_devicehistory_days", false);
            ddMaxDevicesSeenInLastNdays = extractor.getInt("dd_maxDevicesSeenInLastNdays", false);
            ddMaxDeviceAgeFilterInDays = extractor.getInt("dd_maxDeviceAgeFilterInDays", false);
            ddMaxDevicesToUploadForCrowdedNetwork = extractor.getInt("dd_maxDevicesToUploadForCrowdedNetwork", false);
            ddMaxNetworkCount = extractor.getInt("dd_maxNetworkCount", false);
            ddNetworkHeuristics = extractor.getString("dd_networkheuristics", false);
            erExponentialRetryStats = extractor.getString("er_exponentialRetryStats", false);
            erExponentialRetry = extractor.getBoolean("er_exponential_Retry");
            erReportingEnabled = extractor.getBoolean("er_Reporting_Enabled");
            randomizationPendingInterval = extractor.getInt("randomization_pending_interval", false);
            randomizationTimeRange = extractor.getString("randomization_time_range", false);
            randomizationEnabled = extractor.getBoolean("randomization_enabled");
            randomizationReportingEnabled = extractor.getBoolean("randomization_reporting_enabled");
            genericCacheTaskInterval = extractor.getInt("genericcache_task_interval", false);
            messageFlushInterval = extractor.getLong("message_flush_interval", false);
            channelTaskInterval = extractor.getLong("channel_task_interval", false);
            messageAckInterval = extractor.getLong("message_ack_interval", false);
            customEvents = extractor.getString("custom_events", false);
            reSourceIdsBlacklist = extractor.getString("re_sourceids_blacklist", false);
            reMeteringNodes = extractor.getString("re_metering_nodes", false);
            reSizeRestrictionEnabled = extractor.getBoolean("re_size_restriction_enabled");
            reReportRejectedEvent = extractor.getBoolean("re_report_rejected_event");
            reMaxSizeEvent = extractor.getInt("re_max_size_event", false);
            reMaxUploadSizeBatch = extractor.getInt("re_max_upload_size_batch", false);
            reLogDataEnabled = extractor.getBoolean("re_log_data_enabled");
            reLogByteCount = extractor.getInt("re_log_byte_count", false);
            telFcAggregationEnabled = extractor.getBoolean("tel_fcaggregation_enabled");
            telComponentsFlag = extractor.getString("tel_components_flag", false);
            telEventsThreshold = extractor.getString("tel_events_thresold", false);
            telUploadInterval = extractor.getInt("tel_uploadInterval", false);
            telSyncInterval= extractor.getInt("tel_syncInterval", false);
            // optString reads are not wrapped, and whatever optString yields for an absent key is
            // stored as is.
            schJobMinOs = extractor.optString("sch_job_min_os");
            schNetworkType = extractor.optString("sch_network_type");
            schOverrideDeadlineSec = extractor.optString("sch_override_deadline_sec");
            schRequiresCharging = extractor.optString("sch_rqrs_charging");
            schRequiresBatteryNotLow = extractor.optString("sch_rqrs_battery_not_low");
            karmaEnabled = extractor.getBoolean("karma_enabled");
            schPeriodicLatency = extractor.getLong("sch_periodic_latency",false);
            schPeriodicDeadline = extractor.getLong("sch_periodic_deadline",false);
            lifecycleUploadMinTime = extractor.getLong("lifecycle_upload_min_time",false);
            lifecycleUploadEnabled = extractor.getBoolean("lifecycle_upload_enabled");
            messageValidatorInterval = extractor.getLong("message_validator_interval",false);
            // Reached only when every read above finished without throwing.
            return true;
        } catch (Exception e) {
            // The failure is only logged; the caller learns of it from the false return value.
            Tracer2.error("CspPolicyConfigSerializer", "Exception in load :" + e.getMessage());
        }

        return false;
    }

    /**
     * To json.
     *
     * @return the JSON object
     */
    public final JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();

            // extraParams goes in first so that the named fields put below overwrite any extra
            // entry with the same key. Because extra keys are lower-cased, only all-lower-case
            // field keys collide: for example, an extra "dd_maxnetworkcount" stays in the output
            // beside "dd_maxNetworkCount".
            if (extraParams != null) {
                Set<String> setOfKeys = extraParams.keySet();
                // Obtaining an iterator for the key set
                Iterator it = setOfKeys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    object.put(key, extraParams.get(key));
                }
            }

            // Numbers and most flags are stored as strings, so policyExpiry 9000 is written as
            // "9000" and true as "true"; the reading side receives strings for these keys.
            object.put("policy_expiry", String.valueOf(policyExpiry));
            object.put("policyrefresh_task_interval", String.valueOf(policyRefreshTaskInterval));
            object.put("custompolicyrefresh_task_interval", String.valueOf(customPolicyRefreshTaskInterval));
            object.put("analytics_server_flag", String.valueOf(analyticsServerFlag));
            object.put("reportevent_flume", String.valueOf(reportEventFlume));
            object.put("event_data_collection", String.valueOf(eventDataCollection));
            object.put("log_event_enabled", String.valueOf(logEventEnabled));
            object.put("exception_event_enabled", String.valueOf(exceptionEventEnabled));
            object.put("warning_event_enabled", String.valueOf(warningEventEnabled));
            object.put("instru_event_enabled", String.valueOf(instruEventEnabled));
            object.put("genappevent_event_enabled", String.valueOf(genAppEventEnabled));
            object.put("tracking_event_enabled", String.valueOf(trackingEventEnabled));
            object.put("log_event_upload_interval", String.valueOf(logEventUploadInterval));
            object.put("exception_event_upload_interval", String.valueOf(exceptionEventUploadInterval));
            object.put("warning_event_upload_interval", String.valueOf(warningEventUploadInterval));
            object.put("instru_event_upload_interval", String.valueOf(instruEventUploadInterval));
            object.put("genappevent_event_upload_interval", String.valueOf(genAppEventUploadInterval));
            object.put("tracking_event_upload_interval", String.valueOf(trackingEventUploadInterval));
            object.put("enrollment_data_upload_interval", String.valueOf(enrollmentDataUploadInterval));
            object.put("context_upload_interval", String.valueOf(contextUploadInterval));
            object.put("maxnonce_count", String.valueOf(maxNonceCount));
            object.put("contextenroll_datachange_delay", String.valueOf(contextEnrollDataChangeDelay));
            object.put("enrollment_sync_interval", String.valueOf(enrollmentSyncInterval));
            object.put("context_data_collection_interval", String.valueOf(contextDataCollectionInterval));
            // String fields are put as they are. org.json's put drops a key whose value is null,
            // so unset strings are absent from the output instead of appearing as null.
            object.put("keys_for_immediate_enrollment", keysForImmediateEnrollment);
            object.put("user_info_keys_for_immediate_enrollment", userInfoKeysForImmediateEnrollment);
            // Native booleans, unlike the String.valueOf flags around them.
            object.put("enrollment_data_immediate_upload_enabled", enrollmentDataImmediateUploadEnabled);
            object.put("enrollment_data_immediate_upload_enabled_For_User_Info", enrollmentDataImmediateUploadEnabledForUserInfo);
            object.put("server_down_retrycount", String.valueOf(serverDownRetryCount));
            object.put("server_down_ttl", String.valueOf(serverDownTtl));
            object.put("csp_ft_params", ftParams);
            object.put("csp_ft_extended_params", ftExtendedParams);
            object.put("cdc_ttl_deep_security", String.valueOf(cdcTtlDeepSecurity));
            object.put("cdc_ttl_device_list", String.valueOf(cdcTtlDeviceList));
            object.put("cdc_ttl_unprotected_device_list", String.valueOf(cdcTtlUnprotectedDeviceList));
            object.put("cdc_ttl_update_device", String.valueOf(cdcTtlUpdateDevice));
            object.put("cdc_ttl_discover_device", String.valueOf(cdcTtlDiscoverDevice));
            object.put("devicediscovery_upload_interval", String.valueOf(deviceDiscoveryUploadInterval));
            object.put("cdc_ttl_firstdevice_upload", String.valueOf(cdcTtlFirstDeviceUpload));
            object.put("cdc_maxdevices_per_upload", String.valueOf(cdcMaxDevicesPerUpload));
            object.put("cdc_age_devicehistory_days", String.valueOf(cdcAgeDeviceHistoryDays));
            object.put("dd_maxDevicesSeenInLastNdays", String.valueOf(ddMaxDevicesSeenInLastNdays));
            object.put("dd_maxDeviceAgeFilterInDays", String.valueOf(ddMaxDeviceAgeFilterInDays));
            object.put("dd_maxDevicesToUploadForCrowdedNetwork", String.valueOf(ddMaxDevicesToUploadForCrowdedNetwork));
            object.put("dd_maxNetworkCount", String.valueOf(ddMaxNetworkCount));
            object.put("dd_networkheuristics", ddNetworkHeuristics);
            object.put("er_exponentialRetryStats", erExponentialRetryStats);
            object.put("er_exponential_Retry", String.valueOf(erExponentialRetry));
            object.put("er_Reporting_Enabled", String.valueOf(erReportingEnabled));
            object.put("randomization_pending_interval", String.valueOf(randomizationPendingInterval));
            object.put("randomization_time_range", randomizationTimeRange);
            object.put("randomization_enabled", String.valueOf(randomizationEnabled));
            object.put("randomization_reporting_enabled", String.valueOf(randomizationReportingEnabled));
            object.put("genericcache_task_interval", String.valueOf(genericCacheTaskInterval));
            object.put("message_flush_interval", String.valueOf(messageFlushInterval));
            object.put("channel_task_interval", String.valueOf(channelTaskInterval));
            object.put("message_ack_interval", String.valueOf(messageAckInterval));
            object.put("custom_events", customEvents);
            object.put("re_sourceids_blacklist", reSourceIdsBlacklist);
            object.put("re_metering_nodes", reMeteringNodes);
            object.put("re_size_restriction_enabled", String.valueOf(reSizeRestrictionEnabled));
            object.put("re_report_rejected_event", String.valueOf(reReportRejectedEvent));
            object.put("re_max_upload_size_batch", String.valueOf(reMaxUploadSizeBatch));
            object.put("re_max_size_event", String.valueOf(reMaxSizeEvent));
            object.put("re_log_data_enabled", String.valueOf(reLogDataEnabled));
            object.put("re_log_byte_count", String.valueOf(reLogByteCount));
            object.put("tel_fcaggregation_enabled", String.valueOf(telFcAggregationEnabled));
            object.put("tel_components_flag", telComponentsFlag);
            object.put("tel_events_thresold", telEventsThreshold);
            object.put("tel_uploadInterval", String.valueOf(telUploadInterval));
            object.put("tel_syncInterval", String.valueOf(telSyncInterval));

            object.put("sch_job_min_os", schJobMinOs);
            object.put("sch_network_type", schNetworkType);
            object.put("sch_override_deadline_sec", schOverrideDeadlineSec);
            object.put("sch_rqrs_battery_not_low", schRequiresBatteryNotLow);
            object.put("sch_rqrs_charging", schRequiresCharging);
            // The periodic latency and deadline, the lifecycle settings and
            // message_validator_interval are written as native numbers and booleans, not strings.
            object.put("sch_periodic_latency", schPeriodicLatency);
            object.put("sch_periodic_deadline", schPeriodicDeadline);

            object.put("karma_enabled", String.valueOf(karmaEnabled));
            object.put("lifecycle_upload_min_time",lifecycleUploadMinTime);
            object.put("lifecycle_upload_enabled",lifecycleUploadEnabled);

            object.put("message_validator_interval",messageValidatorInterval);

            // On success the object holds every extra entry plus every field key.
            return object;
        } catch (JSONException e) {

        }
        // Reached only after a JSONException. A null result passed straight to loadJson makes it
        // log and return false.
        return null;
    }

    /**
     * Put extra.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putExtra(final String key, final String value) {
        // The map is created lazily, so the first extra works even if no JSON was ever loaded. The
        // key is not lower-cased here, and an existing value under the same key is replaced.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }
        extraParams.put(key, value);
    }

}
