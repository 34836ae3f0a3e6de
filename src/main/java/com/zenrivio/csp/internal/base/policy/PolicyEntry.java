package com.zenrivio.csp.internal.base.policy;

import org.json.JSONObject;

/**
 * Pairs an app's raw policy JSON with its parsed Policy and the etag it was fetched with. New
 * entries start with dirty set to false.
 */
public final class PolicyEntry {
    private String appId;
    public JSONObject policyJson;
    public Policy policy;
    String locale;
    String etag;
    boolean dirty;

    /**
     * Instantiates a new policy entry.
     *
     * @param appId      the app id
     * @param policyJSON the policy json
     * @param pol        the pol
     * @param tag        the tag
     */
    public PolicyEntry(final String appId, final JSONObject policyJSON, final Policy pol, final String tag) {
        this.appId = appId;
        this.policyJson = policyJSON;
        this.policy = pol;
        etag = tag;
        dirty = false;
    }

    /**
     * To json string.
     *
     * @return the string
     */
    public final String toJsonString() {
        // Null means there is no JSON to store. Otherwise the text is taken from the JSON object
        // itself, not from policy.
        if (policyJson == null) {
            return null;
        }
        return policyJson.toString();
    }
}
