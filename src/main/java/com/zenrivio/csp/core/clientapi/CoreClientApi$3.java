/*
 * Forwards a JSON analytics event to CoreClientApi.reportClientEvent on a worker thread and
 * reports the outcome in a ReportEventResponse. An empty event string fails with INVALID_INPUT,
 * and a false return from reportClientEvent becomes a CLIENTAPI error. Either way the response is
 * marked completed and sent to CspManager.notifyResult.
 */
package com.zenrivio.csp.core.clientapi;

import com.zenrivio.csp.common.constants.CspErrorType;
import com.zenrivio.csp.core.response.ReportEventResponse;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class CoreClientApi$3 implements Runnable {
    final CoreClientApi client;

    final String eventData;

    final ReportEventResponse response;

    public CoreClientApi$3(final CoreClientApi client, final String eventData, final ReportEventResponse response) {
        this.client = client;
        this.eventData = eventData;
        this.response = response;
    }
    
    @Override
    public final void run() {
        if (DataUtils.isNotEmpty(eventData)) {
            // reportClientEvent gives only a boolean, so the failure error carries a fixed message
            // and no cause.
            if (client.reportClientEvent(eventData)) {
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
