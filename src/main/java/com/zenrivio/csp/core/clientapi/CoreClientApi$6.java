/*
 * Fetches the policy JSON for an app on a worker thread and places it in a PolicyResponse. After
 * CoreInitializer.isValidToken accepts the app id, CoreClientApi.getPolicy is called. A non-empty
 * result sets policyJson and success; an empty result or a CspGeneralException sets a CLIENTAPI
 * error. Every path marks the response completed and passes it to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.core.response.PolicyResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$6 implements Runnable {
    final CoreClientApi client;

    final String appId;

    final PolicyResponse response;

    public CoreClientApi$6(final CoreClientApi client, final String appId, final PolicyResponse response) {
        this.client = client;
        this.appId = appId;
        this.response = response;
    }
    
    @Override
    public final void run() {
        if (CoreInitializer.isValidToken(appId)) {
            String policy = null;
            try {
                policy = client.getPolicy(appId);
                // getPolicy itself throws when its JSON is null or empty, so the exception branch
                // normally reports the failure and this check is a second guard.
                if (DataUtils.isNotEmpty(policy)) {
                    response.policyJson = policy;
                    response.setSuccess(true);
                } else {
                    response.setError(CspManager.createError(CspErrorType.CLIENTAPI, "Unable to fetch Policy"));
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
