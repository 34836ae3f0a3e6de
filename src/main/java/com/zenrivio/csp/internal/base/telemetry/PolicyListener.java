/*
 * Keeps a cached telemetry policy and refreshes it whenever an event packet arrives, whatever that
 * packet holds. CachedPolicy reads the merged policy for a fixed application id from the policy
 * cache. From it, CachedPolicy exposes whether aggregation is enabled, per-component flags and
 * per-event thresholds parsed from the settings. reportFull sends a single request straight
 * through a new EventReporter instead of aggregating it.
 */
package com.zenrivio.csp.internal.base.telemetry;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.event.EventDispatcher;
import com.zenrivio.csp.internal.base.event.EventPacket;
import com.zenrivio.csp.internal.base.event.PacketListener;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.policy.PolicyUtils;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PolicyListener implements PacketListener {
    public static final String TAG = "d";
    public String policyId;

    public boolean enabled;
    public CachedPolicy policy;
    public EventDispatcher eventSink;
    public TelemetryStore store;

    Context context;

    /**
     * An inner class, so reloadPolicy uses the listener's context, which the constructor sets
     * before creating it.
     */
    public final class CachedPolicy {
        public ConcurrentHashMap<String, Integer> componentFlags;
        public ConcurrentHashMap<String, Integer> eventThresholds;
        public AtomicBoolean aggregationEnabled = new AtomicBoolean(false);

        public final void reloadPolicy() {
            Tracer2.info(TAG, "reloading the policy");

            ConfigNode telemetryNode = new ConfigNode("telemetry");
            PolicyClient client = new PolicyClient(context, false);
            client.setParent(telemetryNode);
            PolicyEntry policy = client.getMergedPolicy("YOUR_CSP_APP_ID", PolicyLookup.cache);
            // If any level of the policy is missing, aggregation is turned off and both maps are
            // cleared, so readers must handle null maps.
            if (policy == null || policy.policy == null || policy.policy.settings == null) {
                Tracer2.error(TAG, "No cached policy found for CSP Appid." +
                        "So telemetry sdk will be in OFF conditon");
                aggregationEnabled = new AtomicBoolean(false);
                componentFlags = null;
                eventThresholds = null;
            } else {
                Tracer2.info(TAG, "Got cached policy for csp appid.");
                aggregationEnabled = new AtomicBoolean(policy.policy.settings.telFcAggregationEnabled);
                // Both setting strings are parsed into maps by PolicyUtils, and the raw strings
                // are logged next to the result.
                componentFlags = PolicyUtils.parseAppValueMap(policy.policy.settings.telComponentsFlag);
                eventThresholds = PolicyUtils.parseAppValueMap(policy.policy.settings.telEventsThreshold);
                Tracer2.info(TAG, "isFCAggregationEnabled:" + aggregationEnabled.get() + ", componenttoflag:" +
                        policy.policy.settings.telComponentsFlag + ", eventthreshold:" + policy.policy.settings.telEventsThreshold);
            }
        }
    }

    public PolicyListener(Context context, TelemetryStore store) {
        this.context = context;
        this.store = store;
        // The policy starts with aggregation off and null maps until the first packet triggers a
        // reload.
        policy = new CachedPolicy();
    }

    public final void reportFull(Origin origin, AggregationRequest request) {
        Tracer2.info(TAG, "Doing full report for" + request.name);
        EventReporter reporter = new EventReporter(context);
        reporter.reportEvent(origin, request);
    }
    @Override
    public final boolean onEvent(EventPacket event) {
        // Reloads on every packet and always reports the packet as handled.
        if (policy != null) {
            policy.reloadPolicy();
        }
        return true;
    }
}
