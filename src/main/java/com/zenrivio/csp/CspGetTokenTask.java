/*
 * Fetches tokens for one named API over a core-service connection and passes the response to the
 * caller's listener. CspTask drives the flow: once the connection succeeds it calls doAction,
 * which requests tokens through CoreServiceHolder.api. The finished response then comes back
 * through handleResult.
 */
package com.zenrivio.csp;

import android.content.Context;

import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.interfaces.CspResult;
import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.core.CoreServiceHolder;
import com.zenrivio.csp.core.response.TokensResponse;
import com.zenrivio.stp.debug.Tracer;

public final class CspGetTokenTask extends CspTask {
    String apiName;
    ResultListener listener;

    @Override // com.zenrivio.csp.CspTask
    protected final void handleResult(CspResult cspResult) {
        TokensResponse tokensResponse = (TokensResponse) cspResult;
        // handleResult also receives null when the connection or the request failed, so the log
        // reports false in that case instead of dereferencing the response.
        if (Tracer.isLoggable("CSPGetTokenTask", 3)) {
            Tracer.d("CSPGetTokenTask", "onTaskFinished() = " + (tokensResponse != null && tokensResponse.getStatus().isSuccess()));
        }
        ResultListener resultListener = this.listener;
        // A null listener is allowed; the result is then dropped.
        if (resultListener != null) {
            resultListener.onResult(tokensResponse);
        }
    }

    public CspGetTokenTask(Context context, String str, ResultListener resultListener) {
        super(context);
        this.apiName = str;
        this.listener = resultListener;
    }

    @Override // com.zenrivio.csp.CspTask
    protected final CspResult doAction(ConnectionRequest request) throws Exception {
        TokensResponse fetchTokens = (TokensResponse) CoreServiceHolder.api.getTokens2(request, this.apiName);
        // The task sets itself as the response's listener, so the caller hears of the result
        // once, through handleResult.
        return fetchTokens;
    }
}
