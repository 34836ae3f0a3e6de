package com.zenrivio.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zenrivio.android.framework.GenericDelegable2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Module "mfe.network": tells observers when the device gains or loses its default network.
 */
public final class NetworkManagerImpl extends GenericDelegable2 implements NetworkManager {

    private final HashMap<NetworkObserver, ConnectivityManager.NetworkCallback> callbacks = new HashMap<>();

    public NetworkManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void registerNetworkObserver(Constraint constraint, final NetworkObserver observer) {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || observer == null) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                observer.onAvailable();
            }

            @Override
            public void onLost(Network network) {
                observer.onLost();
            }
        };
        synchronized (callbacks) {
            if (callbacks.containsKey(observer)) {
                return;
            }
            callbacks.put(observer, callback);
        }
        manager.registerDefaultNetworkCallback(callback);
    }

    @Override
    public void unregisterNetworkObserver(NetworkObserver observer) {
        ConnectivityManager.NetworkCallback callback;
        synchronized (callbacks) {
            callback = callbacks.remove(observer);
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (callback != null && manager != null) {
            manager.unregisterNetworkCallback(callback);
        }
    }

    @Override
    public URLConnection openConnection2(URL url) throws IOException {
        final URLConnection connection = url.openConnection();
        // HTTP(S) connections of the module go out through the wrappers that log their traffic.
        if (connection instanceof HttpsURLConnection) {
            return new ProxyHttpsURLConnection((HttpsURLConnection) connection);
        }
        if (connection instanceof HttpURLConnection) {
            return new ProxyHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }
}
