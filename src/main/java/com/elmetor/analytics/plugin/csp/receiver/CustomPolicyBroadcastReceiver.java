/*
 * On each broadcast, builds and connects a client to the core service if none is connected; if one
 * is, it asks CustomPolicyManager for the custom policy right away. When a fresh connection
 * succeeds, the listener makes that same request. The client sits in a static field so that a
 * later broadcast, handled by a new receiver instance, can reuse it. onStop clears it so the next
 * broadcast connects again.
 */
package com.elmetor.analytics.plugin.csp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.plugin.csp.custompolicy.CustomPolicyManager;
import com.zenrivio.csp.common.interfaces.ConnectionListener;
import com.zenrivio.csp.common.api.ApiResult2;
import com.zenrivio.csp.common.api.ConnectionRequest;
import com.zenrivio.csp.common.api.exception.CspGeneralException;
import com.zenrivio.csp.core.CoreServiceHolder;

public class CustomPolicyBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "CustomPolicyReceiver";

    /**
     * Static so it outlives a single receiver instance; null until the first connect and again
     * after onStop.
     */
    private static ConnectionRequest mCspApiClient;
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        initializeCSPClient(context);
    }

    /**
     * Initialize CSPApiClient {@link ConnectionRequest}.
     * @param mContext
     *            {@link Context}.
     */
    private void initializeCSPClient(Context mContext) {
        // Stores the application context, which the connection callback passes to getCustomPolicy
        // later.
        context = mContext.getApplicationContext();
        try {
            if (mCspApiClient == null || !mCspApiClient.isConnected()) {
                ConnectionRequest.Builder mCSPClientBuilder =
                        new ConnectionRequest.Builder(mContext).addApi(
                                CoreServiceHolder.instance);
                // This listener's onSuccess issues the policy request, so the request waits until
                // connect() has completed.
                mCSPClientBuilder.listener = serviceConnectionListener;
                mCspApiClient = mCSPClientBuilder.build();
                mCspApiClient.connect();
            } else {
                CustomPolicyManager customPolicyManager = new CustomPolicyManager();
                customPolicyManager.getCustomPolicy(mCspApiClient, context, true);
            }
        } catch (CspGeneralException ice) {
            logging(ice.getMessage());
        }
    }

    private ConnectionListener serviceConnectionListener =
            new ConnectionListener() {
                @Override
                public void onSuccess(ApiResult2 result) {
                    logging("CspApiClient Connected" +result.getStatusName());
                    CustomPolicyManager customPolicyManager = new CustomPolicyManager();
                    // Reads the static client assigned just before connect() was called, and
                    // passes true so the fetched configuration initializes the analytics plugins.
                    customPolicyManager.getCustomPolicy(mCspApiClient, context, true);
                }

                @Override
                public void onFailure(ApiResult2 result) {
                    logging("CspApiClient onFailure" +result.getStatusName());
                }

                @Override
                public void onStop(ApiResult2 result) {
                    logging("CspApiClient onStop" +result.getStatusName());
                    // Cleared so the next onReceive builds a new client instead of reusing a
                    // stopped one.
                    mCspApiClient = null;
                }
            };

    /**
     * To print the debug statement.
     * @param message
     *              Message to be print.
     */
    private void logging(String message) {
        if (AnalyticsContext.getContext().isDebug()) {
            Log.i(TAG, message);
        }
    }
}
