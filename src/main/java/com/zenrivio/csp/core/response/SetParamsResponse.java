/*
 * Result type for setParamsForApp, adding no fields to BaseResult.
 */
package com.zenrivio.csp.core.response;

import com.zenrivio.csp.common.api.base.BaseResult;

public final class SetParamsResponse extends BaseResult {
}
