/*
 * Resolves a custom policy described by a JSON request on a worker thread and copies it into a
 * CustomPolicyResponse. CoreClientApi.getCustomPolicy parses the request and returns a
 * CachedPolicy. Its config becomes policyJson and its respAdditionalInfo becomes policyId. A null
 * policy or a CspGeneralException gives a CLIENTAPI error, and an empty request gives
 * INVALID_INPUT. Every path marks the response completed and sends it to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.core.response.CustomPolicyResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.custompolicy.CachedPolicy;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$7 implements Runnable {
    final CoreClientApi client;

    final String json;

    final CustomPolicyResponse response;

    public CoreClientApi$7(final CoreClientApi client, final String json, final CustomPolicyResponse response) {
        this.client = client;
        this.json = json;
        this.response = response;
    }
    
    @Override
    public final void run() {
        if (DataUtils.isNotEmpty(json)) {
            try {
                CachedPolicy cachedPolicy = client.getCustomPolicy(json);
                // getCustomPolicy throws when no policy is found, so a null here is a second
                // guard, and both paths produce the same kind of CLIENTAPI error.
                if (cachedPolicy != null) {
                    response.policyJson = cachedPolicy.config;
                    response.policyId = cachedPolicy.respAdditionalInfo;
                    // A policy counts as enabled while it has not expired.
                    response.enabled = !cachedPolicy.expired;
                    response.setSuccess(true);
                } else {
                    response.setError(CspManager.createError(CspErrorType.CLIENTAPI, "Failed to fetch Custom Policy"));
                    response.setSuccess(false);
                }
                
            } catch (CspGeneralException e) {
                // The exception's own message is passed to the caller, for example the
                // empty-category or unparsable-JSON text thrown by getCustomPolicy.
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
