/*
 * Builds URL reports and sends them to a remote server as form-encoded POST requests. reportUrl
 * assembles the parameters (encoded URL, type, optional threat name, client type, version strings
 * from InspectionServiceImpl, optional comment, two-digit checksum) and passes them to doPost.
 * doPost returns the response body, or null on any failure. reportUrlWithThreatName stores a
 * threat name in shared object state that the next reportUrl call reads and then clears. Both HTTP
 * helpers relax the calling thread's StrictMode policy before connecting and decode the body
 * through readStringFromInputStream.
 */
package jp.dorvevan.android.sagiwall.detection

import android.os.StrictMode
import jp.dorvevan.android.sagiwall.InspectionServiceImpl
import jp.dorvevan.android.sagiwall.connection.AppUrlConnection
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.PrintStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

object DetectionUrlReport {
    private const val DEFAULT_ENCODING_SCHEME = "UTF-8"
    const val REPORT_CLIENT_TYPE_DEFAULT = "andrd000"
    const val REPORT_CLIENT_TYPE_SMB40 = "andrd004"
    private const val REPORT_SERVER_URL = "https://reports.example/url_report/"
    private const val TIMEOUT = 5000
    private const val isGet = false
    /**
     * Pending threat name carried from reportUrlWithThreatName into the next reportUrl call; null
     * or empty adds no th parameter.
     */
    private var threatName: String? = null

    @JvmStatic
    fun reportUrlWithThreatName(
        url: String,
        type: String,
        comment: String?,
        threatName: String?
    ): String? {
        // Must be stored before reportUrl runs, because reportUrl reads the field and then resets
        // it to null.
        DetectionUrlReport.threatName = threatName
        return reportUrl(url, type, comment)
    }

    fun reportUrl(url: String, type: String, comment: String?): String? {
        var params: String
        var link: String
        var result: String? = null
        try {
            params = "url=" + URLEncoder.encode(url, "UTF-8") + "&type=" + type
            // The threat name is sent only once and then cleared
            if (threatName != null && threatName!!.isNotEmpty()) {
                params += "&th=$threatName"
                threatName = null
            }
            params = "$params&ct=" + getClientType()
            params += "&sbd=" + InspectionServiceImpl.sStrVersionSbd + "&ev=" + InspectionServiceImpl.sStrVersionLib
            // A null or empty comment adds no comment parameter; otherwise it is URL-encoded and
            // placed after the version fields.
            if (comment == null) {
                link = params
            } else {
                link = comment
                if (link.isNotEmpty()) {
                    params += "&comment=" + URLEncoder.encode(link, "UTF-8")
                    link = params
                } else {
                    link = params
                }
            }
            // The checksum is taken over the raw, unencoded URL and padded to two digits. For
            // "de": 100 + 101 = 201, and 201 % 100 = 1, giving "&s=01".
            params = String.format("%1\$02d", *arrayOf(Integer.valueOf(calc_check_sum(url))))
            link += "&s=$params"
            result = doPost("https://reports.example/url_report/", link)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Adds up the string's UTF-16 code units and reduces the total modulo 100 only once, at the
     * end, so the result is 0 to 99 for any URL.
     */
    private fun calc_check_sum(url: String): Int {
        var check_sum = 0
        val len = url.length
        for (i in 0 until len) {
            check_sum += url[i].code
        }
        return check_sum % 100
    }

    @JvmStatic
    fun doGet(url: String): String? {
        var connection: HttpURLConnection? = null
        var result: String? = null
        try {
            // Permits all operations, network access included, on the calling thread from here on,
            // so StrictMode does not block the request.
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            connection = AppUrlConnection.createHttpUrlConnection(URL(url))
            if (connection == null) {
                return null
            }
            connection.requestMethod = "GET"
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.connect()
            // Any status other than 200 is raised as an exception, so it follows the same catch
            // path as connection errors and the method returns null.
            if (connection.responseCode == 200) {
                result = readStringFromInputStream(connection.inputStream, "UTF-8")
            } else {
                throw Exception("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return result
    }

    fun doPost(url: String, params: String): String? {
        var connection: HttpURLConnection? = null
        var printStream: PrintStream? = null
        var result: String? = null
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            val send = URL(url)
            connection = AppUrlConnection.createHttpUrlConnection(send)
            if (connection == null) {
                return null
            }
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The body is written first; reading responseCode afterwards completes the request and
            // waits for the server's reply.
            printStream = PrintStream(connection.outputStream)
            printStream.print(params)
            if (connection.responseCode == 200) {
                result = readStringFromInputStream(connection.inputStream, "UTF-8")
            } else {
                throw Exception("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including failures, closing the body stream before the
            // connection is released.
            printStream?.close()
            connection?.disconnect()
        }
        return result
    }

    fun readStringFromInputStream(
        inputStream: InputStream,
        charsetName: String
    ): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        return try {
            val buff = ByteArray(1024)
            while (true) {
                // read returns -1 at end of stream; the loop also stops on a zero-length read.
                val tmp = inputStream.read(buff)
                if (tmp <= 0) {
                    break
                }
                byteArrayOutputStream.write(buff, 0, tmp)
            }
            // Decoding happens only after all bytes are gathered, so multibyte characters split
            // across 1024-byte chunks are not broken.
            byteArrayOutputStream.toString(charsetName)
        } finally {
            byteArrayOutputStream.close()
        }
    }

    fun getClientType(): String {
        // Returns the same value as REPORT_CLIENT_TYPE_SMB40.
        return try {
            "andrd004"
        } catch (e: Exception) {
            e.printStackTrace()
            "andrd000"
        }

    }
}
