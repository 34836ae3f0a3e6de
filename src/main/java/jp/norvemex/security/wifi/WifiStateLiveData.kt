/*
 * A LiveData tracks Wi-Fi connectivity. It posts true when a Wi-Fi transport network becomes
 * available and false when the network is lost or unavailable. The network callback is registered
 * only while the LiveData has active observers. The callback remembers the last state it reported,
 * so repeated events with the same state post nothing.
 */
package jp.norvemex.security.wifi

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

class WifiStateLiveData(val context: Context) : LiveData<Boolean>() {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        private val STATE_UNAVAILABLE = 0;
        private val STATE_AVAILABLE = 1;
        // lastState starts at -1, which matches neither state, so the first callback always posts
        // a value.
        private var lastState = -1
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            if (lastState == STATE_AVAILABLE) return
            lastState = STATE_AVAILABLE
            // postValue is used because network callbacks arrive off the main thread by default.
            postValue(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            if (lastState == STATE_UNAVAILABLE) return
            lastState = STATE_UNAVAILABLE
            postValue(false)
        }

        override fun onUnavailable() {
            if (lastState == STATE_UNAVAILABLE) return
            lastState = STATE_UNAVAILABLE
            postValue(false)
        }
    }

    /**
     * registerNetworkCallback needs the ACCESS_NETWORK_STATE permission. Here the lint check for
     * it is suppressed.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        // Changes are not observed while unregistered, so the state is marked unavailable; on
        // re-activation a present Wi-Fi network is reported again through onAvailable.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkCallback.onUnavailable()
    }
}
