package com.melrovik.sdk.msgfilter

import com.melrovik.sdk.msgfilter.http.ApiClient
import com.melrovik.sdk.msgfilter.http.request.TBLErrorLogRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts one error to logs/error in the background; a failed post is only logged.
 */
internal object TBLErrorLogSender {
    private val NAME = TBLErrorLogSender::class.simpleName

    fun sendErrorLog(userKey: String, error: Throwable, message: String) {
        if (!ApiClient.isAvailable()) return
        val occurred = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date())
        val request = TBLErrorLogRequest(userKey, error::class.simpleName ?: "Unknown", message, occurred)
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { ApiClient.getInstance().logsError(request) }
                .onFailure { TBLLogger.d(NAME, message = "Failed to send error log: ${it.localizedMessage}") }
        }
    }
}
