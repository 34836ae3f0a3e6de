package com.zenrivio.android.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The module framework's network service ("mfe.network"): connectivity observers and connections.
 */
public interface NetworkManager {

    String NAME = "mfe.network";

    /**
     * Which networks an observer is told about.
     */
    enum Constraint {
        Any
    }

    interface NetworkObserver {

        void onAvailable();

        void onLost();
    }

    void registerNetworkObserver(Constraint constraint, NetworkObserver observer);

    void unregisterNetworkObserver(NetworkObserver observer);

    URLConnection openConnection2(URL url) throws IOException;
}
