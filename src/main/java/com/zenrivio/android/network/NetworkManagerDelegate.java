package com.zenrivio.android.network;

import android.content.Context;

import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.framework.ServiceManager2;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reaches the "mfe.network" module; observers are dropped while the module isn't registered.
 */
public final class NetworkManagerDelegate implements NetworkManager {

    private final NetworkManager delegate;

    public NetworkManagerDelegate(Context context) {
        final FrameworkModule module = ServiceManager2.getInstance(context).findService(NAME);
        delegate = module instanceof NetworkManager ? (NetworkManager) module : null;
    }

    @Override
    public void registerNetworkObserver(Constraint constraint, NetworkObserver observer) {
        if (delegate != null) {
            delegate.registerNetworkObserver(constraint, observer);
        }
    }

    @Override
    public void unregisterNetworkObserver(NetworkObserver observer) {
        if (delegate != null) {
            delegate.unregisterNetworkObserver(observer);
        }
    }

    @Override
    public URLConnection openConnection2(URL url) throws IOException {
        return delegate != null ? delegate.openConnection2(url) : url.openConnection();
    }
}
