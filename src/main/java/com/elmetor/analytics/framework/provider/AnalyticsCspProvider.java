/*
 * Connects to the CSP core service and reads a device client id through it. setUp first checks the
 * stored connection. If that is not connected, it takes a class-wide lock, builds a
 * ConnectionRequest from getCspApiBuilder, refuses to run on the main thread and performs a
 * blocking connect. The built request is kept in cspApiClient, which isConnected consults on later
 * calls. getClientId goes straight to CoreClientApi and does not use that state.
 */
package com.elmetor.analytics.framework.provider;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.elmetor.analytics.framework.AnalyticsContext;
import com.zenrivio.csp.common.api.ApiResult2;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.core.CoreServiceHolder;
import com.zenrivio.csp.core.clientapi.CoreClientApi;
import com.zenrivio.csp.internal.base.CspConnectionHandler;
import com.zenrivio.csp.internal.base.logging.Tracer2;

public class AnalyticsCspProvider implements InitProvider {

    private static final String TAG = "CspProviderAnalytics";
    private Context mContext;
    /**
     * Holds the most recently built request even when its connect failed, and isConnected reads
     * it.
     */
    private ConnectionRequest cspApiClient;
    private String tokensGeneratedAppId;

    public AnalyticsCspProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean setUp() {

        if(isConnected()) {// csp already connected
            Log.d(TAG, "Already CSP is connected");
            return true;
        }

        // The lock is on the class, so connect attempts from every instance run one at a time; the
        // connected check above is made before the lock is taken.
        synchronized (AnalyticsCspProvider.class) {
            Log.d(TAG, "Connecting csp");

            ConnectionRequest.Builder cspApiBuilder = getCspApiBuilder();
            cspApiBuilder.addApi(CoreServiceHolder.instance);
            try {
                cspApiClient = cspApiBuilder.build();
                Tracer2.info(ConnectionRequest.TAG, "blockingConnect() called");
                long mainThreadId = Looper.getMainLooper().getThread().getId();
                long currentThreadId = Thread.currentThread().getId();
                Tracer2.debug(ConnectionRequest.TAG, "mainTid = " + mainThreadId + " myTid = " + currentThreadId);
                // the blocking connect must not run on the main thread
                if (currentThreadId == mainThreadId) {
                    // Thrown only to reach the catch below, so a call from the main thread logs
                    // the message and returns false instead of blocking.
                    throw new CspGeneralException("Connection Exception",
                            "ICSPClientService getSDK can't be called in application main thread!");
                }
                ApiResult2 apiResult = CspConnectionHandler.getInstance(cspApiClient.context)
                        .connect(cspApiClient.context, cspApiClient, 10000L);
                Log.d(TAG, "blocking connect completed");
                // Only the status name CONNECT_SUCCESSFUL, in any letter case, counts as success;
                // any other status falls through to return false.
                if (apiResult.getStatusName().equalsIgnoreCase("CONNECT_SUCCESSFUL")) {
                    Log.d(TAG, "CSP Connect Successful");
                    return true;
                } else {
                    Log.e(TAG, "CSP connect failed");
                }
            } catch (CspGeneralException ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
        return false;
    }

    @Override
    public String getClientId(String applicationId) {
        Log.d(TAG, "Calling get client id with appID:" + AnalyticsContext.getContext().getCustomPolicyApplicationId() + "\n Constants.CSP_ApplicationId=<CSP_APPLICATION_ID>");
        String clientID = null;
        try {
            // A CspGeneralException is logged and yields a null id rather than propagating to the
            // caller.
            clientID = CoreClientApi.getInstance(mContext).getDeviceId(applicationId);
        } catch (CspGeneralException e) {
            Log.e(TAG, e.getExceptionMsg());
        }
        Log.d(TAG, "Client id is :" + clientID);
        return clientID;
    }

    /**
     * Protected and non-final, so a subclass can supply a differently configured builder; setUp
     * adds the core API to whatever this returns.
     */
    protected  ConnectionRequest.Builder getCspApiBuilder() {
        ConnectionRequest.Builder cspApiBuilder = new ConnectionRequest.Builder(mContext);
        return cspApiBuilder;
    }

    /**
     * False until setUp has built a request; after that it reflects that request's own connection
     * state.
     */
    boolean isConnected(){
        return (cspApiClient != null && cspApiClient.isConnected());
    }
}
