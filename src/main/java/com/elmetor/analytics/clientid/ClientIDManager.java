/*
 * Resolves a client ID by first asking ADIDClientID for the advertising ID. In the callback, an
 * absent or all-zero result is replaced by one from AndroidClientID, or from GUIDClientID if that
 * one is empty too. The chosen ID goes to the listener given to getClientId, and the
 * limit-ad-tracking flag from the advertising result is copied onto any replacement.
 */
package com.elmetor.analytics.clientid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClientIDManager implements ClientIDListener, IClientIDManager {

    private Context mContext;
    private ClientIDListener clientIDListener;

    public ClientIDManager(Context context) {
        this.mContext = context;
    }

    private void initializeClientIDProviders(Context context) {
        // The instance only needs to exist: its constructor starts the lookup thread, which later
        // calls onClientIdReceived on this manager from that thread.
        ADIDClientID adidClientID = new ADIDClientID(context, ClientIDManager.this);
    }


    @Override
    public void getClientId(ClientIDListener clientIDListener) {
        // The listener is stored before the lookup so that the asynchronous callback can find it,
        // and a second call replaces it.
        this.clientIDListener = clientIDListener;
        if(this.mContext == null) {
            onClientIdReceived(null);
            return;
        }
        initializeClientIDProviders(mContext);
    }

    @Override
    public void onClientIdReceived(ClientId clientId) {
        // Callbacks that arrive before getClientId has stored a listener are dropped.
        if( clientIDListener == null) {
            return;
        }
        Log.d(ClientIDManager.class.getName(), "0-received");
        if(clientId == null || TextUtils.isEmpty(clientId.getClientId()) || clientId.getClientId() == null) {
            Log.d(ClientIDManager.class.getName(), "1-received");
            ClientId clientId1 = new AndroidClientID(mContext).getClientId();
            if (clientId1 == null || TextUtils.isEmpty(clientId1.getClientId())) {
                //fallback
                clientId1 = new GUIDClientID(mContext).getClientId();
                if (clientId != null)
                    clientId1.setLimitAdTrackingEnabled(clientId.isLimitAdTrackingEnabled());
                clientIDListener.onClientIdReceived(clientId1);
            } else {
                if (clientId != null)
                    clientId1.setLimitAdTrackingEnabled(clientId.isLimitAdTrackingEnabled());
                clientIDListener.onClientIdReceived(clientId1);
            }
        } else {
            // We have received an id. Now need to check if its all zero's
            String clientID = clientId.getClientId();
            // Hyphens are removed and the rest is split into single characters whose distinct set
            // is checked below. For "ab-0c" the set holds a, b and 0 among others, so the ID is
            // passed through unchanged.
            String[] parts = clientID.replace("-","").split("");
            Set<String> set = new HashSet<>(Arrays.asList(parts));
            // Only an ID made of nothing but the character 0 takes the same fallback chain as a
            // missing ID.
            if((set.size() == 1) && set.contains("0") ) {
                Log.d("ClientIDManager", "Google Ad-iD has all zeros");
                Log.d(ClientIDManager.class.getName(), "1-received");
                ClientId clientId1 = new AndroidClientID(mContext).getClientId();
                if (clientId1 == null || TextUtils.isEmpty(clientId1.getClientId())) {
                    //fallback
                    clientId1 = new GUIDClientID(mContext).getClientId();
                    if (clientId != null) {
                        clientId1.setLimitAdTrackingEnabled(clientId.isLimitAdTrackingEnabled());
                    }
                    clientIDListener.onClientIdReceived(clientId1);
                } else {
                    if (clientId != null)
                        clientId1.setLimitAdTrackingEnabled(clientId.isLimitAdTrackingEnabled());
                    clientIDListener.onClientIdReceived(clientId1);
                }
            } else {
                clientIDListener.onClientIdReceived(clientId);
            }
        }
    }
}
