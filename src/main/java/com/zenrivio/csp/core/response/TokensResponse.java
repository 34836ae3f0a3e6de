package com.zenrivio.csp.core.response;

import com.zenrivio.csp.common.api.base.BaseResult;
import com.zenrivio.csp.internal.constants.SecurityToken;

/**
 * Data holder for security tokens
 *
 */
public final class TokensResponse extends BaseResult {
    /**
     * set of security tokens.
     */
    public SecurityToken[] tokens;
}
