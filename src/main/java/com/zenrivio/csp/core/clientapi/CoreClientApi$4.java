/*
 * Submits a raw event, made of JSON headers plus a raw body, to CoreClientApi.reportRawEvent on a
 * worker thread and records the result in a ReportRawEventResponse. Both strings must be
 * non-empty, or the response gets an INVALID_INPUT error without calling the client. A false
 * return becomes a CLIENTAPI error. The response is then marked completed and delivered through
 * CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.core.response.ReportRawEventResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$4 implements Runnable {
    final CoreClientApi client;

    final String jsonHeaders;

    final String rawData;

    final ReportRawEventResponse response;

    public CoreClientApi$4(final CoreClientApi client, final String jsonHeaders, final String rawData, final ReportRawEventResponse response) {
        this.client = client;
        this.jsonHeaders = jsonHeaders;
        this.rawData = rawData;
        this.response = response;
    }
    
    @Override
    public final void run() {
        // Both parts are required because reportRawEvent loads them together and records their
        // combined length.
        if (DataUtils.isNotEmpty(jsonHeaders) && DataUtils.isNotEmpty(rawData)) {
            if (client.reportRawEvent(jsonHeaders, rawData)) {
                response.setSuccess(true);
            } else {
                response.setError(CspManager.createError(CspErrorType.CLIENTAPI, "Internal Client API error"));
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
