/*
 * Finds the active network transport and waits for Wi-Fi to give way to a mobile connection.
 * getActiveNetworkType maps the connection to a ConnectivityManager TYPE constant.
 * getCellularNetwork and the polling wait use it below API 21, while on API 21 and up the work
 * goes to V21NetworkControl. waitForWifiDisable returns a stop function to its caller.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.Timer
import java.util.TimerTask

class NetworkControl {
    companion object {
        fun getActiveNetworkType(context: Context) =
            getActiveNetworkType(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        fun getActiveNetworkType(cm: ConnectivityManager): Int {
            return if (Build.VERSION.SDK_INT >= 23) {
                val caps =
                    cm.getNetworkCapabilities(cm.activeNetwork) ?: return ConnectivityManager.TYPE_DUMMY
                // Cellular is checked before Wi-Fi, so a network with both transports counts as
                // mobile. Any other transport gives TYPE_DUMMY.
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) ConnectivityManager.TYPE_MOBILE else if (caps.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    )
                ) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_DUMMY
            } else {
                val net = cm.activeNetworkInfo
                net?.type ?: ConnectivityManager.TYPE_DUMMY
            }
        }

        /**
         * The Boolean tells whether cellular is available. The second value holds the network from
         * V21NetworkControl on API 21 and up, and is null otherwise.
         */
        fun getCellularNetwork(context: Context): Pair<Boolean, Any?> {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val network = V21NetworkControl.getCellularNetwork(context)
                if (network != null) {
                    return Pair(true, network)
                }
            } else if (getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
                return Pair(true, null)
            }
            return Pair(false, null)
        }

        fun waitForWifiDisable(context: Context, ready: () -> Unit): () -> Unit {
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Once V21NetworkControl reports that Wi-Fi is gone, a cellular network is
                // requested with 5000 passed in, and ready is wrapped in CellularReadyCallback.
                V21NetworkControl.waitForWifiDisable(context) {
                    V21NetworkControl.requestCellularNetwork(
                        context,
                        5000,
                        CellularReadyCallback(ready)
                    )
                }
            } else {
                waitForWifiDisableByPolling(context, ready)
            }
        }

        // Polls until Wi-Fi is no longer active; ends on mobile or after the retries run out.
        fun waitForWifiDisableByPolling(
            context: Context,
            ready: () -> Unit,
            period: Int = 1000
        ): () -> Unit {
            val conReceiver =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

            // While on Wi-Fi, retry is never decremented because of short-circuiting, so the wait
            // goes on. Off both Wi-Fi and mobile, the runs at 0, 1000, 2000, 3000 and 4000 ms take
            // retry from 5 to 0, and the run at 5000 ms ends the wait.
            var retry = 5
            // A non-daemon timer, so ready runs on the timer's thread rather than the caller's.
            val timer = Timer(false)
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val type = getActiveNetworkType(conReceiver)
                    val t = "Network polling... (type:$type retry:$retry)"
                    if (type != ConnectivityManager.TYPE_WIFI && (type == ConnectivityManager.TYPE_MOBILE || retry-- <= 0)) {
                        val t1 = "Mobile connection wait end (type:$type retry:$retry)"
                        // This stops only this task. The returned lambda cancels the whole timer.
                        cancel()
                        ready()
                    }
                }
            }, 0, period.toLong())

            return { timer.cancel() }
        }
    }
}
