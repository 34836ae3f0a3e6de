/*
 * Builds security tokens on a worker thread and stores them in a TokensResponse. The appId field
 * is passed to CoreClientApi.getTokens as its request body string, which carries the token
 * parameters. A null result and a thrown CspGeneralException both become CLIENTAPI errors, and the
 * exception's message is passed through. An empty appId gives INVALID_INPUT. The response is then
 * marked completed and sent to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.core.response.TokensResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.constants.SecurityToken;

public final class CoreClientApi$5 implements Runnable {
    final CoreClientApi client;

    final String appId;

    final TokensResponse response;

    public CoreClientApi$5(final CoreClientApi client, final String appId, final TokensResponse response) {
        this.client = client;
        this.appId = appId;
        this.response = response;
    }
    
    @Override
    public final void run() {
        // Only emptiness is checked here; the string is not validated with
        // CoreInitializer.isValidToken, since getTokens parses it as parameters.
        if (DataUtils.isNotEmpty(appId)) {
            SecurityToken[] tokens = null;
            try {
                tokens = client.getTokens(appId);
                // A non-null but empty array still counts as success here.
                if (tokens != null) {
                    response.tokens = tokens;
                    response.setSuccess(true);
                } else {
                    response.setError(CspManager.createError(CspErrorType.CLIENTAPI, "No Tokens Retrieved"));
                    response.setSuccess(false);
                }
            } catch (CspGeneralException e) {
                response.setError(CspManager.createError(CspErrorType.CLIENTAPI, e.getExceptionMsg()));
                response.setSuccess(false);
            }
            
            response.markCompleted();
            CspManager.getInstance(CoreClientApi.context);
            CspManager.notifyResult(response);
    
        } else {
            response.setError(CspManager.createError(CspErrorType.INVALID_INPUT, "Invalid Input"));
            response.setSuccess(false);
            response.markCompleted();
            CspManager.getInstance(CoreClientApi.context);
            CspManager.notifyResult(response);
        }
    }
}
