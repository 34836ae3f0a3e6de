/*
 * Two static helpers for policy values: one reads the server-down TTL from an app's merged policy,
 * and one parses a pipe-and-comma string into a name-to-integer map.
 */
package com.zenrivio.csp.internal.base.policy;

import android.content.Context;

import com.zenrivio.csp.internal.base.ConfigNode;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.concurrent.ConcurrentHashMap;

public class PolicyUtils {

    private static final String TAG = "j";

    /**
     * Builds a PolicyClient under node and asks for the merged policy with cache-then-default
     * lookup. If no entry or no policy comes back, it uses PolicyDefaults.
     */
    public static long getPolicyTtl(Context context, String appId, ConfigNode node) {
        PolicyClient policyClient = new PolicyClient(context, true, true);
        policyClient.setParent(node);
        PolicyEntry mergedPolicy = policyClient.getMergedPolicy(appId, PolicyLookup.cacheThenDefault);
        Policy policy = mergedPolicy != null ? mergedPolicy.policy : null;
        if (policy == null) {
            new PolicyDefaults();
            policy = PolicyDefaults.defaultPolicy();
        }
        return policy.settings.serverDownTtl;
    }

    // Parses "name|value,name|value" pairs; malformed values map to 0.
    public static ConcurrentHashMap<String, Integer> parseAppValueMap(String mapString) {
        ConcurrentHashMap<String, Integer> retVal = new ConcurrentHashMap();
        if (!(mapString == null || mapString.isEmpty())) {
            String[] mapList = mapString.split(",");
            int i = 0;
            int length = mapList.length;
            // For "a|5,b|x,c,d|1|2", a maps to 5 and b to 0, while c and d are skipped; a repeated
            // name keeps its last value.
            while (i < length) {
                String[] entry = mapList[i].split("\\|");
                if (entry.length == 2) {
                    Integer iValue = Integer.valueOf(0);
                    try {
                        iValue = Integer.valueOf(entry[1]);
                    } catch (NumberFormatException e) {
                        Tracer2.error(TAG, "Number format exception in parsePolicyElementForAppAndFillMap :" + e.getMessage());
                    }
                    retVal.put(entry[0], iValue);
                }
                i++;
            }
        }
        return retVal;
    }
}
