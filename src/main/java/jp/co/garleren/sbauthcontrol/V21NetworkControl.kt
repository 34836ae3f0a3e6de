/*
 * Finds or requests a cellular network with internet capability, fetches URL contents over it, and
 * waits for Wi-Fi to drop. An instance acts as a ConnectivityManager callback. register stores the
 * context and files a cellular-plus-internet request, the system then calls onAvailable or
 * onUnavailable, which forward to the two lambda fields, and unregister uses the stored context to
 * remove the callback. The companion helpers build a fresh instance, set those lambdas, race them
 * against a Timer, and report the result through a caller-supplied callback.
 */
package jp.co.garleren.sbauthcontrol

import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class V21NetworkControl: ConnectivityManager.NetworkCallback() {
	/**
	 * Set by register and cleared by unregister, which does nothing while this is null, so a
	 * second unregister call is a no-op.
	 */
	var context: Context? = null

	var onCellularAvailable: (Network) -> Unit = {}

	var onCellularUnavailable: () -> Unit = {}

	/**
	 * Milliseconds, used for both the connect and the read timeout of loadUrlContents; 30000 is 30
	 * seconds.
	 */
	var timeout: Int = 30000

	/**
	 * Opens the connection through the given network, so the request goes over it rather than the
	 * default route. Returns the whole body decoded as UTF-8, or null if connecting or reading
	 * throws. URL parsing and openConnection run before the try, so their exceptions reach the
	 * caller.
	 */
	fun loadUrlContents(network: Network, urlString: String): String? {
		val url = URL(urlString)
		val conn = network.openConnection(url) as HttpURLConnection
		conn.connectTimeout = timeout
		conn.readTimeout = timeout
		conn.useCaches = false
		conn.requestMethod = "GET"
		conn.doInput = true
		return try {
			conn.connect()
			InputStreamReader(conn.inputStream, Charsets.UTF_8).use { it.readText() }
		}
		catch (_: Exception) {
			null
		}
	}

	override fun onAvailable(network: Network) {
		onCellularAvailable(network)
		super.onAvailable(network)
	}

	override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
		super.onCapabilitiesChanged(network, networkCapabilities)
	}

	override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
		super.onLinkPropertiesChanged(network, linkProperties)
	}

	override fun onLosing(network: Network, maxMsToLive: Int) {
		super.onLosing(network, maxMsToLive)
	}

	override fun onLost(network: Network) {
		super.onLost(network)
	}

	override fun onUnavailable() {
		onCellularUnavailable()
		super.onUnavailable()
	}

	/**
	 * Must run before unregister can act; the request matches only networks with both cellular
	 * transport and internet capability.
	 */
	fun register(context: Context) {
		val mng = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		val builder = NetworkRequest.Builder()
		builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
		this.context = context
		mng.registerNetworkCallback(builder.build(), this)
	}

	fun unregister() {
		val context = this.context ?: return
		this.context = null
		val mng = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		mng.unregisterNetworkCallback(this)
	}
	companion object {
		/**
		 * Scans all networks and returns the first that is cellular with internet capability, or
		 * null; networks whose info or capabilities come back null are skipped.
		 */
		fun getCellularNetwork(context: Context): Network? {
			val mng = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
			var dmy: Network? = null
			mng.allNetworks.forEach { v ->
				val info = mng.getNetworkInfo(v) ?: return@forEach
				val cap = mng.getNetworkCapabilities(v) ?: return@forEach
				"type:${info.typeName} sub:${info.subtypeName} state:${info.detailedState} reason:${info.reason} cap:${cap}}"
				if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
					if (cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && dmy == null) {
						dmy = v
					}
				}
				if ("production".contains("staging", true) && cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					return v
				}
			}
			return dmy
		}

		/**
		 * contents gets null if the timer fires first after timeout ms. Otherwise it gets the body
		 * fetched on the first available cellular network, on the callback's thread, after the
		 * timer task is cancelled and the callback unregistered.
		 */
		fun loadUrlContents(context: Context, url: String, timeout: Int, contents: (String?) -> Unit) {
			val nc = V21NetworkControl()
			val timer = Timer()
			val timerTask = object: TimerTask() {
				override fun run() {
					nc.unregister()
					contents(null)
				}
			}
			timer.schedule(timerTask, timeout.toLong())
			nc.onCellularAvailable = { network ->
				timerTask.cancel()
				nc.unregister()
				val value = nc.loadUrlContents(network, url)
				contents(value)
			}
			nc.register(context)
		}

		/**
		 * bDone lets only the first of the available, unavailable or timer outcomes unregister and
		 * call completed. A negative timeout schedules no timer, leaving the result to the system
		 * callbacks. The returned instance lets the caller unregister early.
		 */
		fun requestCellularNetwork(context: Context, timeout: Int, completed: (Network?) -> Unit):V21NetworkControl {
			val network = V21NetworkControl()
			val bDone = AtomicBoolean(false)
			val timer = Timer()
			network.onCellularAvailable = { cnt ->
				if (bDone.compareAndSet(false, true)) {
					network.unregister()
					timer.cancel()
					completed(cnt)
				}
			}
			network.onCellularUnavailable = {
				if (bDone.compareAndSet(false, true)) {
					network.unregister()
					timer.cancel()
					completed(null)
				}
			}
			network.register(context)
			if (timeout >= 0) {
				timer.schedule(object: TimerTask() {
					override fun run() {
						if (bDone.compareAndSet(false, true)) {
							network.unregister()
							completed(null)
						}
					}
				}, timeout.toLong())
			}
			return network
		}

		/**
		 * Calls ready at once if the active network is not Wi-Fi. Otherwise it waits for a Wi-Fi
		 * network to be lost and returns a function that removes the callback; the immediate cases
		 * return a function that does nothing.
		 */
		fun waitForWifiDisable(context: Context, ready: () -> Unit): () -> Unit {
			val mng = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
			val wiFiMode = NetworkControl.getActiveNetworkType(mng) == ConnectivityManager.TYPE_WIFI
			if (!wiFiMode) {
				ready()
				return {}
			}

			val reqBld = NetworkRequest.Builder()
			val bDone = AtomicBoolean(false)
			val netCB = object: ConnectivityManager.NetworkCallback() {
				override fun onLost(network: Network) {
					if (bDone.compareAndSet(false, true)) {
						ready()
					}
					super.onLost(network)
				}
			}
			// Separate flag so that unregistering does not block the ready notification
			val bUnregistered = AtomicBoolean(false)
			val unregister = {
				if (bUnregistered.compareAndSet(false, true)) {
					mng.unregisterNetworkCallback(netCB)
				}
			}
			reqBld.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
			mng.registerNetworkCallback(reqBld.build(), netCB)
			// Rechecked after registering so that a Wi-Fi loss between the first check and
			// registration is not missed; bDone keeps ready from running twice if onLost also
			// fires.
			val wiFiNew = NetworkControl.getActiveNetworkType(mng) == ConnectivityManager.TYPE_WIFI
			if (!wiFiNew) {
				unregister()
				if (bDone.compareAndSet(false, true)) {
					ready()
				}
				return {}
			}
			return unregister
		}
	}
}
