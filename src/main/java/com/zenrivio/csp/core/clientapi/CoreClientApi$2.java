/*
 * Applies service parameters for an app off the calling thread and publishes the result through a
 * SetParamsResponse. run checks the app id token and that the service name and JSON are non-empty,
 * then delegates to CoreClientApi.setParamsForApp. On either path it sets the error and success
 * flag, marks the response completed and passes it to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.core.response.SetParamsResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$2 implements Runnable {
    final CoreClientApi client;

    final String appId;

    final String serviceName;

    final String json;

    final SetParamsResponse response;
    
    /**
     * Set to false in the constructor, so setParamsForApp merges differing stored params into the
     * new ones instead of replacing them.
     */
    final boolean replaceStored;

    public CoreClientApi$2(final CoreClientApi client, final String appId, final String serviceName, final String json, final SetParamsResponse response) {
        this.client = client;
        this.appId = appId;
        this.serviceName = serviceName;
        this.json = json;
        this.response = response;
        this.replaceStored = false;
    }
    
    @Override
    public final void run() {
        CspError err = null;
        if (CoreInitializer.isValidToken(appId) && DataUtils.isNotEmpty(serviceName) && DataUtils.isNotEmpty(json)) {
            err = client.setParamsForApp(appId, serviceName, json, replaceStored);
            
            response.setError(err);
            // A null error from setParamsForApp means success.
            if (err != null) {
                response.setSuccess(false);
            } else {
                response.setSuccess(true);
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
