package jp.dorvevan.android.sagiwall.urlcheck.common

import jp.dorvevan.android.sagiwall.util.commontools.CTLog

/**
 * Log line of the URL-check client; goes through CTLog, so it is silent unless debugging is on.
 */
object Logger {
    private const val LOG_TAG = "UrlCheck"

    @JvmStatic
    fun log(message: String?) {
        CTLog.d(LOG_TAG, message ?: "")
    }
}
