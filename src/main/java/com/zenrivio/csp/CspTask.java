/*
 * Base for one-shot tasks that open a core-service connection, run one request on it and report a
 * single result. execute builds and connects a ConnectionRequest with this object as its
 * ConnectionListener. onSuccess then calls the subclass's doAction, and the returned result calls
 * back onResult, which hands it to handleResult and disconnects. A connection failure, a failed
 * build, or a doAction that throws or returns null all end in handleResult(null), so subclasses
 * must accept null.
 */
package com.zenrivio.csp;

import android.content.Context;

import com.zenrivio.csp.common.api.ApiResult2;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.interfaces.CspResult;
import com.zenrivio.csp.common.interfaces.ResultListener;
import com.zenrivio.csp.core.CoreServiceHolder;
import com.zenrivio.stp.debug.Tracer;

public abstract class CspTask<T extends CspResult> implements ResultListener, ConnectionListener {
    private final Context context;
    /**
     * Set by execute; onSuccess and onResult both use it, so those callbacks depend on execute
     * having built it.
     */
    private ConnectionRequest request = null;

    protected abstract T doAction(ConnectionRequest request) throws Exception;

    protected void handleResult(T t) {
    }

    public CspTask(Context context) {
        // Keeps only the application context, so the task does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public final void execute() {
        try {
            ConnectionRequest.Builder builder = new ConnectionRequest.Builder(this.context);
            builder.addApi(CoreServiceHolder.instance);
            builder.listener = this;
            this.request = builder.build();
            this.request.connect();
        } catch (Exception e) {
            Tracer.d("CSPTask", "execute()", e);
            handleResult(null);
        }
    }

    @Override // com.zenrivio.csp.common.interfaces.ConnectionListener
    public final void onSuccess(ApiResult2 apiResult) {
        if (Tracer.isLoggable("CSPTask", 3)) {
            Tracer.d("CSPTask", "onSuccess(" + apiResult.getStatusName() + ")");
        }
        // Compares status names, so only code 0 (CONNECT_SUCCESSFUL) runs the request; any other
        // code that reaches this method is only logged.
        if (apiResult.getStatusName().equals(new ApiResult2(0).getStatusName())) {
            try {
                T doAction = doAction(this.request);
                if (doAction != null) {
                    // For a BaseResult, setListener calls onResult immediately when the result is
                    // already complete.
                    doAction.setListener(this);
                    return;
                }
            } catch (Exception e) {
                Tracer.w("CSPTask", "doAction()", e);
            }
            // Reached when doAction returned null or threw: the connection is released and the
            // caller hears null.
            this.request.disconnect();
            handleResult(null);
        }
    }

    @Override // com.zenrivio.csp.common.interfaces.ConnectionListener
    public final void onFailure(ApiResult2 apiResult) {
        if (Tracer.isLoggable("CSPTask", 3)) {
            Tracer.d("CSPTask", "onFailure(" + apiResult.getStatusName() + ")");
        }
        handleResult(null);
    }

    @Override // com.zenrivio.csp.common.interfaces.ConnectionListener
    public final void onStop(ApiResult2 apiResult) {
        if (Tracer.isLoggable("CSPTask", 3)) {
            Tracer.d("CSPTask", "onStop(" + apiResult.getStatusName() + ")");
        }
    }

    @Override // com.zenrivio.csp.common.interfaces.ResultListener
    public void onResult(Object obj) {
        CspResult cspResult = (CspResult) obj;
        if (Tracer.isLoggable("CSPTask", 3)) {
            if (cspResult.getStatus().isSuccess()) {
                Tracer.d("CSPTask", "onResult(true)");
            } else {
                Tracer.d("CSPTask", "onResult(false) = " + cspResult.getError().getMessage());
            }
        }
        T t = (T) cspResult;
        handleResult(t);
        this.request.disconnect();
    }
}
