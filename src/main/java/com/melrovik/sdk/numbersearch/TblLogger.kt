/*
 * Singleton that writes debug and error lines to Android logcat under the tag "TBLLogger". It only
 * logs after enable() is called. Each line has the form "class : LEVEL : code : status : detail",
 * and any missing part is replaced by a fixed placeholder.
 */
package com.melrovik.sdk.numbersearch

import android.util.Log

object TblLogger {

    /**
     * Starts false, so nothing is logged until enable() runs.
     */
    private var enabled = false

    fun enable() {
        this.enabled = true
    }

    fun disable() {
        this.enabled = false
    }

    /**
     * write debug log to console with error code
     */
    fun debug(
        className: String?, errorCode: String? = null, httpStatusCode: Int? = null, detail: String?
    ) {
        // Returns before formatting, so a disabled logger builds no strings.
        if (!enabled) return
        val baseMessage: String? = formatMessage(
            className,
            errorCode,
            httpStatusCode,
            detail,
            "DEBUG"
        )

        Log.d("TBLLogger", baseMessage)
    }

    /**
     * write error log to console with error code
     */
    fun error(
        className: String?, errorCode: String? = null, httpStatusCode: Int? = null, detail: String?
    ) {
        if (!enabled) return
        val baseMessage: String? = formatMessage(
            className,
            errorCode,
            httpStatusCode,
            detail,
            "ERROR"
        )

        Log.e("TBLLogger", baseMessage)
    }

    /**
     * format log message with error code
     */
    private fun formatMessage(
        className: String?,
        errorCode: String?,
        httpStatusCode: Int?,
        detail: String?,
        level: String
    ): String {
        // An error code that is null or empty becomes "-". Example: formatMessage("Repo", null,
        // 404, null, "ERROR") gives "Repo : ERROR : - : httpStatus = 404 : no description".
        val code = if (errorCode.isNullOrEmpty()) "-" else errorCode
        val statusCode: String = httpStatusCode?.let { "httpStatus = $it" } ?: "-"
        val description: String = detail ?: "no description"
        return "${className ?: "Unknown"} : $level : $code : $statusCode : $description"
    }
}
