/*
 * Connection hook that leaves the HttpURLConnection unchanged, for requests that need no extra
 * setup.
 */
package jp.co.garleren.sbauthcontrol

import java.net.HttpURLConnection

internal object NoOpConnectionCallback : (HttpURLConnection) -> Unit {
    override fun invoke(urlConnection: HttpURLConnection) {
        // Do nothing
    }
}
