/*
 * Caches merged policies per token and returns the analytics settings for a named pipe. A policy
 * is fetched through PolicyClient only on a cache miss and then kept for later calls. A single
 * static fair lock guards the cache across all instances.
 */
package com.zenrivio.csp.internal.base.analytics;

import android.content.Context;

import com.zenrivio.csp.internal.base.policy.Policy;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class PolicyCache {
    private static final String TAG = "b";
    public static ReentrantLock cacheLock = new ReentrantLock(true);

    public HashMap<String, Policy> policies = new HashMap<>();
    private Context context;

    public PolicyCache(Context ctx) {
        this.context = ctx;
    }

    /**
     * If the token has no settings for this pipe, the lookup is repeated with the fixed default
     * token, which may also return null.
     */
    public final AnalyticsConfig getPolicy(String token, String pipeName) {
        AnalyticsConfig policy = null;

        policy = loadPolicy(token, pipeName);

        if (policy == null)
            policy = loadPolicy("YOUR_CSP_APP_ID", pipeName);

        return policy;
    }

    /**
     * An invalid token or empty pipe name returns null without taking the lock. Only found
     * policies are cached, so a token with no policy is fetched again on every call. Only the
     * default token uses cacheThenDefault.
     */
    public final AnalyticsConfig loadPolicy(String token, String pipeName) {
        if (!CoreInitializer.isValidToken(token) || !DataUtils.isNotEmpty(pipeName)) {
            return null;
        }

        cacheLock.lock();

        try {
            Policy policy = this.policies.get(token);

            if (policy == null) {
                PolicyClient client = new PolicyClient(this.context, false, true);
                PolicyLookup lookup = PolicyLookup.cache;

                if ("YOUR_CSP_APP_ID".equalsIgnoreCase(token))
                    lookup = PolicyLookup.cacheThenDefault;

                PolicyEntry entry = client.getMergedPolicy(token, lookup);
                if (entry == null || entry.policy == null)
                    return null;

                policy = entry.policy;
                this.policies.put(token, policy);
            }

            if (policy == null)
                return null;

            return policy.getAnalytics(pipeName);
        } finally {
            cacheLock.unlock();
        }
    }
}
