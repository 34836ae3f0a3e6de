/*
 * Runs an event registration on a worker thread and reports the outcome through a
 * RegisterEventResponse. The caller builds it with the client and the inputs. run checks the app
 * id and the registration JSON, calls CoreClientApi.registerEvent, and fills the response's error
 * and success flag. It then marks the response completed and hands it to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.common.interfaces.CspError;
import com.zenrivio.csp.core.response.RegisterEventResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.CoreInitializer;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$1 implements Runnable {
    final CoreClientApi client;

    final String appId;

    final String regInfoJson;

    final RegisterEventResponse response;

    final String passthruData;

    public CoreClientApi$1(final CoreClientApi client, final String appId, final String regInfoJson, final RegisterEventResponse response, final String passthruData) {
        this.client = client;
        this.appId = appId;
        this.regInfoJson = regInfoJson;
        this.response = response;
        this.passthruData = passthruData;
    }
    
    @Override
    public final void run() {
        // An invalid app id or an empty registration JSON skips registration and gives an
        // INVALID_INPUT error instead.
        if (CoreInitializer.isValidToken(appId) && DataUtils.isNotEmpty(regInfoJson)) {
            CspError err = client.registerEvent(appId, regInfoJson, passthruData);
            
            response.setError(err);
            // registerEvent returns null on success, so a non-null error is the only failure
            // signal.
            if (err != null) {
                response.setSuccess(false);
            } else {
                response.setSuccess(true);
            }
            response.markCompleted();
            // Gets the CspManager singleton with the context stored by CoreClientApi before the
            // static notifyResult call; the returned instance is not used.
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
