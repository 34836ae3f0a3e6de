/*
 * Opens a connection for a URL and returns it as an HttpURLConnection, or null when the URL's
 * scheme yields another connection type. An IOException from openConnection propagates to the
 * caller.
 */
package jp.dorvevan.android.sagiwall.connection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

class AppUrlConnection {
    companion object {

        /**
         * HttpURLConnectionを生成する。
         *
         * @param url ターゲット値
         * @return HttpURLConnection (HTTP接続でない場合はnull)
         * @throws IOException
         */
        @Throws(IOException::class)
        @JvmStatic
        fun createHttpUrlConnection(url: URL): HttpURLConnection? {
            // The safe cast also accepts HTTPS connections, because they subclass
            // HttpURLConnection.
            return url.openConnection() as? HttpURLConnection
        }
    }
}
