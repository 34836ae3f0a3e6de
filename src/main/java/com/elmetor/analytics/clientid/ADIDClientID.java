/*
 * Fetches the advertising ID from Google Play services on a background thread that the constructor
 * starts. It wraps the outcome in a ClientId tagged with the advertising-ID provider and hands it
 * to the listener from that thread. getClientId only reads the field that the thread writes, so it
 * returns null until the lookup finishes.
 */
package com.elmetor.analytics.clientid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.elmetor.analytics.clientid.constant.Constants;
import com.elmetor.analytics.framework.AnalyticsContext;

import java.io.IOException;

public class ADIDClientID implements IClientID, Runnable {
    private ClientId mAdvertId;
    private Context context;
    private static final String TAG = "ADIDClientID";
    private ClientIDListener mClientIDListener;

    public ADIDClientID(Context mContext, ClientIDListener mClientIDListener) {
        // With no context nothing is started, so the listener is never called and getClientId
        // stays null.
        if(mContext == null)
            return;
        this.context = mContext;
        this.mClientIDListener = mClientIDListener;
        getID();
    }


    private void getID() {
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public ClientId getClientId() {
        return mAdvertId;
    }

    private void doInBackground(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // When the Play services identifier class is absent this throws
            // ClassNotFoundException, which leaves adInfo null so the failure branch below still
            // reports a result.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            logging(e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            logging(e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            logging(e.getMessage());
        } catch (ClassNotFoundException e) {
            logging(e.getMessage());
        }
        if(adInfo != null) {
            // When ad tracking is limited the ID is dropped and only the flag is kept, set to
            // true.
            if(adInfo.isLimitAdTrackingEnabled()) {
               mAdvertId = new ClientId(null, Constants.ClientIdProviders.PROVIDER_ADID.value, true);
            } else {
                String id = adInfo.getId();
                if (!TextUtils.isEmpty(id)) {
                    mAdvertId = new ClientId(id, Constants.ClientIdProviders.PROVIDER_ADID.value, false);
                }
                else {
                    mAdvertId = new ClientId(null, Constants.ClientIdProviders.PROVIDER_ADID.value, false);
                }
            }
            if(mClientIDListener != null) {
                mClientIDListener.onClientIdReceived(mAdvertId);
            }
        }
        else {
            // Any caught failure still produces a ClientId with a null ID, so a non-null listener
            // is notified on both branches.
            mAdvertId = new ClientId(null, Constants.ClientIdProviders.PROVIDER_ADID.value, false);
            if(mClientIDListener != null) {
                mClientIDListener.onClientIdReceived(mAdvertId);
            }
        }
    }

    /**
     * Messages are written only when the shared analytics context is in debug mode, and
     * String.valueOf turns a null message into "null".
     */
    private void logging(String message) {
        if(AnalyticsContext.getContext().isDebug()) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    @Override
    public void run() {
        doInBackground(context);
    }
}
