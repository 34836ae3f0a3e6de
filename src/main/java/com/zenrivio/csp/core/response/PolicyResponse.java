package com.zenrivio.csp.core.response;

import com.zenrivio.csp.common.api.base.BaseResult;

/**
 * Filled by the policy handler; policyJson stays null until the response completes successfully.
 */
public final class PolicyResponse extends BaseResult {
	/** Data holder for policy json.
	 */
	public String policyJson;
}
