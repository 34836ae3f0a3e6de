/*
 * Turns a policy JSON object into an id, a version and a PolicyConfig, writes the same three keys
 * back out, and derives one AnalyticsConfig per event name from those settings. parseJson,
 * directly or through load, must succeed before toJson or getAnalytics, since both read settings.
 * On the first getAnalytics call the code gathers the event names, builds a per-event list of
 * blacklisted source ids, and fills each event's config from extraParams keys, falling back to
 * keys with the "re" prefix. After that the filled map and the default config are reused. The lock
 * is static, so every Policy instance shares it.
 */
package com.zenrivio.csp.internal.base.policy;

import com.zenrivio.csp.internal.base.analytics.AnalyticsConfig;
import com.zenrivio.csp.internal.base.analytics.RecordBatch;
import com.zenrivio.csp.internal.base.analytics.upload.ECSPAnalytics;
import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.ServerNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class Policy {

    private static final String TAG = "h";
    /**
     * Static and fair, so getAnalytics calls on all Policy instances run one at a time, in roughly
     * the order they arrive.
     */
    private static ReentrantLock lock = new ReentrantLock(true);
    String policyId;
    String policyVersion;
    public PolicyConfig settings;
    /**
     * Maps an event name to its config; an empty map means it has not been built yet, and the
     * first getAnalytics call fills it.
     */
    HashMap<String, AnalyticsConfig> analyticsConfigs = new HashMap();
    /**
     * Returned for names with no entry in analyticsConfigs; replaced when the map is built.
     */
    AnalyticsConfig defaultAnalyticsConfig = new AnalyticsConfig();

    /**
     * Text that is not valid JSON returns false and logs the whole input, and nothing in this
     * object changes.
     */
    public final boolean load(String json) {
        try {
            return parseJson(new JSONObject(json));
        } catch (JSONException e) {
            Tracer2.debug(TAG, "Exception in loading json :" + json);
            return false;
        }
    }

    /**
     * Any exception during extraction returns false, but fields set before it keep their new
     * values; settings is replaced by a fresh PolicyConfig before loadJson runs.
     */
    final boolean parseJson(JSONObject json) {
        boolean loaded = false;
        try {
            JsonExtractor jsonExtractor = new JsonExtractor();
            jsonExtractor.jsonObject = json;
            this.policyId = jsonExtractor.getString("policy_id", true);
            this.policyVersion = jsonExtractor.getString("policy_version", true);
            JSONObject settingsJson = jsonExtractor.getJSONObject2("policy_general_settings");
            this.settings = new PolicyConfig();
            this.settings.loadJson(settingsJson);
            loaded = true;
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in load :" + e.getMessage());
        }
        return loaded;
    }

    /**
     * settings must have been set by an earlier parse; a JSONException from put gives null rather
     * than a partial object.
     */
    public final JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("policy_id", this.policyId);
            json.put("policy_version", this.policyVersion);
            json.put("policy_general_settings", this.settings.toJson());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    // Looks up "<event><suffix>" in the extra params, falling back to "re<suffix>".
    private String getSettingValue(String eventName, String suffix) {
        // Returns null when either part is empty or when extraParams is null or empty.
        if (!(DataUtils.isNotEmpty(eventName) && DataUtils.isNotEmpty(suffix)) || settings.extraParams == null || settings.extraParams.isEmpty()) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<>();
        keys.add(new StringBuilder(String.valueOf(eventName)).append(suffix).toString());
        keys.add("re" + suffix);
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String value = (String) settings.extraParams.get(it.next());
            // An empty value counts as missing, so an event key holding "" still falls through to
            // the "re" key.
            if (DataUtils.isNotEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A number counts as true only when it is above zero, so "2" is true and "0" or "-1" are
     * false. Other text goes to Boolean.parseBoolean, so "TRUE" is true and "yes" is false.
     */
    private static boolean parseFlag(String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return Boolean.parseBoolean(value);
        } catch (Exception e2) {
            Tracer2.error(TAG, "Exception in isItemEnabled :" + e2.getMessage());
            return false;
        }
    }

    // Built-in event types plus the custom ones listed as "name[:interval],..."
    private ArrayList<String> getEventNames() {
        ArrayList<String> eventNames = new ArrayList();
        eventNames.add("log");
        eventNames.add("warning");
        eventNames.add("exception");
        eventNames.add("instru");
        eventNames.add("tracking");
        eventNames.add("genappevent");
        if (!(this.settings.customEvents == null || this.settings.customEvents.isEmpty())) {
            // With customEvents " Foo:300,bar" the list gains "foo" and "bar" after lowercasing
            // and trimming.
            String[] entries = this.settings.customEvents.toLowerCase().trim().split(",");
            int length = entries.length;
            for (int i = 0; i < length; i++) {
                String[] parts = entries[i].split(":");
                // An entry of just ":" splits to an empty array, which this check skips.
                if (parts.length > 0) {
                    String enabledKey = String.format("%s_event_enabled", new Object[]{parts[0].trim()});
                    String intervalKey = String.format("%s_event_upload_interval", new Object[]{parts[0].trim()});
                    eventNames.add(parts[0].trim());
                    // Each listed custom event gets <name>_event_enabled set to "1", so
                    // getAnalytics reads it as enabled whenever eventDataCollection is on.
                    this.settings.putExtra(enabledKey, "1");
                    if (settings.extraParams != null) {
                        // An interval already in extraParams is kept. Otherwise "foo:300" stores
                        // "300", while "bar", "foo:x" and "foo:1:2" store
                        // genAppEventUploadInterval.
                        if (!settings.extraParams.containsKey(intervalKey)) {
                            int interval = parts.length == 2 ? GetAlarmTime(parts[1].trim()) : -1;
                            if (interval == -1) {
                                interval = this.settings.genAppEventUploadInterval;
                            }
                            this.settings.putExtra(intervalKey, String.valueOf(interval));
                        }
                    }
                }
            }
        }
        return eventNames;
    }

    /**
     * -1 marks a non-numeric value, so an explicit "-1" also falls back to the default interval in
     * getEventNames.
     */
    private static int GetAlarmTime(String value) {
        try {
            return Integer.valueOf(value).intValue();
        } catch (NumberFormatException e) {
            Tracer2.error(TAG, e.getMessage());
            return -1;
        }
    }

    // Entries are "source" (applies to every event) or "source:event|event|...".
    private HashMap<String, ArrayList<String>> buildEventFilterMap(ArrayList<String> eventNames) {
        // A null list gives an empty map; otherwise every event name starts with an empty list, so
        // each event has a key even without blacklist entries.
        HashMap<String, ArrayList<String>> filterMap = new HashMap();
        if (eventNames == null) {
            return filterMap;
        }
        Iterator<String> it = eventNames.iterator();
        while (it.hasNext()) {
            filterMap.put(it.next(), new ArrayList());
        }
        String blacklist = this.settings.reSourceIdsBlacklist;
        if (blacklist != null && !blacklist.isEmpty()) {
            String[] entries = blacklist.split(",");
            int length = entries.length;
            int i = 0;
            while (i < length) {
                String target;
                String[] targets;
                blacklist = entries[i];
                if (!blacklist.isEmpty()) {
                    String[] parts = blacklist.split(":");
                    String sourceId = null;
                    // With "s1,s2:log|warning", s1 is added to every event and s2 only to log and
                    // warning. An entry like "s3:" splits to one part and so acts like "s3".
                    if (parts.length == 1) {
                        sourceId = parts[0];
                        targets = (String[]) eventNames.toArray(new String[eventNames.size()]);
                    } else if (parts.length == 2) {
                        sourceId = parts[0];
                        target = parts[1];
                        // Entries with an empty source or target, or with more than one colon, add
                        // nothing.
                        if (!DataUtils.isNotEmpty(sourceId) || !DataUtils.isNotEmpty(target)) {
                            targets = null;
                        } else {
                            targets = target.split("\\|");
                        }
                    } else {
                        targets = null;
                    }
                    if (!(targets == null || sourceId == null)) {
                        int targetCount = targets.length;
                        int targetIndex = 0;
                        while (targetIndex < targetCount) {
                            target = targets[targetIndex];
                            // Targets are trimmed before lookup, and names that are not among the
                            // events are ignored.
                            if (!(target == null || !filterMap.containsKey(target.trim()) || sourceId == null)) {
                                ((ArrayList) filterMap.get(target.trim())).add(sourceId.trim());
                            }
                            targetIndex++;
                        }
                    }
                }
                i++;
            }
        }
        return filterMap;
    }

    /**
     * Builds the whole map on the first call. Each call then returns the entry for eventName, or
     * defaultAnalyticsConfig when the name, null included, has no entry.
     */
    public final AnalyticsConfig getAnalytics(String eventName) {
        lock.lock();
        try {
            if (this.analyticsConfigs.isEmpty()) {
                ArrayList<String> serverList = new ArrayList();
                // reportEventFlume is tested as a bitmask: each channel whose category bit is set
                // adds its server name, so both names can be listed.
                int i = this.settings.reportEventFlume;
                ECSPAnalytics channel = ECSPAnalytics.Flume;
                if ((channel.category & i) != 0) {
                    serverList.add(ServerNames.SERVER_DATA_ANALYTICS_FLUME.toString());
                }
                channel = ECSPAnalytics.MSMQ;
                if ((i & channel.category) != 0) {
                    serverList.add(ServerNames.SERVER_DATA_ANALYTICS.toString());
                }
                ArrayList<String> meteringNodes = DataUtils.splitToList(this.settings.reMeteringNodes, ",");
                this.defaultAnalyticsConfig = new AnalyticsConfig();
                this.defaultAnalyticsConfig.name = this.policyId;
                // The fallback config has flag false and count 86400, and uses serverList unless
                // re_upload_url parses to a non-empty list.
                this.defaultAnalyticsConfig.flag = false;
                this.defaultAnalyticsConfig.count = 86400;
                this.defaultAnalyticsConfig.includeList = serverList;
                this.defaultAnalyticsConfig.level = this.settings.reMaxUploadSizeBatch;
                this.defaultAnalyticsConfig.excludeList = meteringNodes;
                String uploadUrl = DataUtils.safeGet(this.settings.extraParams, "re_upload_url");
                if (!(uploadUrl == null || uploadUrl.isEmpty())) {
                    ArrayList<String> uploadUrls = JsonExtractor.parseArrayList(uploadUrl);
                    if (!(uploadUrls == null || uploadUrls.isEmpty())) {
                        this.defaultAnalyticsConfig.includeList = uploadUrls;
                    }
                }
                // getEventNames also writes the custom events' enabled and interval keys into
                // extraParams, so it must run before the per-event lookups below.
                ArrayList<String> eventNames = getEventNames();
                HashMap<String, ArrayList<String>> filterMap = buildEventFilterMap(eventNames);
                Iterator<String> it = eventNames.iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    String value;
                    ArrayList<String> list;
                    AnalyticsConfig analyticsConfig = new AnalyticsConfig();
                    analyticsConfig.name = this.policyId;
                    analyticsConfig.allowed = this.settings.reSizeRestrictionEnabled;
                    analyticsConfig.locked = this.settings.reReportRejectedEvent;
                    analyticsConfig.limit = this.settings.reMaxSizeEvent;
                    // The event size limit has a floor of 2048: a setting of 1000 becomes 2048,
                    // while 4096 stays 4096.
                    if (analyticsConfig.limit < 2048) {
                        analyticsConfig.limit = 2048;
                    }
                    analyticsConfig.strict = this.settings.reLogDataEnabled;
                    analyticsConfig.maxSize = this.settings.reLogByteCount;
                    analyticsConfig.level = this.settings.reMaxUploadSizeBatch;
                    value = getSettingValue(name, "_event_enabled");
                    // flag is true only if eventDataCollection is on and the value parses as true;
                    // with no value, flag keeps the initial value AnalyticsConfig gives it.
                    if (value != null) {
                        analyticsConfig.flag = this.settings.eventDataCollection && parseFlag(value);
                    }
                    value = getSettingValue(name, "_arefilters_blacklist");
                    if (value != null) {
                        analyticsConfig.enabledFlag = parseFlag(value);
                    }
                    value = getSettingValue(name, "_enable_raw");
                    if (value != null) {
                        analyticsConfig.active = parseFlag(value);
                    }
                    value = getSettingValue(name, "_enable_jsontoraw");
                    if (value != null) {
                        analyticsConfig.ready = parseFlag(value);
                    }
                    value = getSettingValue(name, "_event_upload_interval");
                    if (value != null) {
                        analyticsConfig.count = DataUtils.parseIntSafe(value);
                        // Any negative interval is clamped to -1, so "-30" becomes -1.
                        if (analyticsConfig.count < 0) {
                            analyticsConfig.count = -1;
                        }
                    }
                    value = getSettingValue(name, "_modules_filter");
                    if (value != null) {
                        list = JsonExtractor.parseArrayList(value);
                        if (list != null) {
                            analyticsConfig.filterList = list;
                        }
                    }
                    value = getSettingValue(name, "_regex_filter");
                    if (value != null) {
                        if (analyticsConfig.recordBatch == null) {
                            analyticsConfig.recordBatch = new RecordBatch();
                        }
                        analyticsConfig.recordBatch.loadBatch(value);
                    }
                    // Because the lookup falls back to "re_upload_url", an event without its own
                    // URL key gets the same list as the default config.
                    value = getSettingValue(name, "_upload_url");
                    if (value != null) {
                        list = JsonExtractor.parseArrayList(value);
                        if (list != null) {
                            analyticsConfig.includeList = list;
                        }
                    }
                    value = getSettingValue(name, "_raw_columnnames");
                    if (value != null) {
                        list = JsonExtractor.parseArrayList(value);
                        if (list != null) {
                            analyticsConfig.pipeList = list;
                        }
                    }
                    // tagList receives the source ids that buildEventFilterMap blacklisted for
                    // this event.
                    list = filterMap.get(name);
                    if (list != null) {
                        analyticsConfig.tagList = list;
                    }
                    // Every event config shares the same meteringNodes list instance.
                    analyticsConfig.excludeList = meteringNodes;
                    // An upload list that is missing or parses empty falls back to the channel
                    // server list.
                    if (analyticsConfig.includeList == null || analyticsConfig.includeList.isEmpty()) {
                        analyticsConfig.includeList = serverList;
                    }
                    // A name listed twice, such as a custom "log", is built twice from the same
                    // keys, and the later put replaces the earlier one.
                    this.analyticsConfigs.put(name, analyticsConfig);
                }
            }
            AnalyticsConfig result;
            if (this.analyticsConfigs.get(eventName) != null) {
                result = (AnalyticsConfig) this.analyticsConfigs.get(eventName);
                return result;
            }
            result = this.defaultAnalyticsConfig;
            return result;
        } finally {
            lock.unlock();
        }
    }
}
