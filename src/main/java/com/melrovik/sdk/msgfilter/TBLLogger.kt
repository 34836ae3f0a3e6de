/*
 * Writes formatted lines to Android's Log under one shared tag, but only while a process-wide
 * debug switch is on. Calling activate or deactivate flips that switch. Each of d, e and i builds
 * its line through createMessage before logging at its own level.
 */
package com.melrovik.sdk.msgfilter

import android.util.Log

object TBLLogger {
    private const val TAG = "TBLLogger"
    /**
     * Starts off, so all logging stays silent until activate is called.
     */
    private var debug = false

    fun activate() {
        debug = true
    }

    fun deactivate() {
        debug = false
    }

    private fun createMessage(
        className: String?,
        errorCode: String? = null,
        httpStatusCode: Int? = null,
        detail: String?,
        level: String
    ): String {
        // A null or empty error code and a null status both print as "-". For example, a null
        // class, code "", status 500 and detail "x" give "Unknown : ERROR : - : httpStatus = 500 :
        // x".
        val errorCodeStr = if (errorCode == null || errorCode == "") "-" else errorCode

        val additionalInfo =
            if (httpStatusCode != null) "httpStatus = $httpStatusCode" else "-"

        return "${className ?: "Unknown"} : $level : $errorCodeStr : $additionalInfo : ${detail ?: "no description"}"
    }

    @Suppress("unused")
    fun d(
        className: String?,
        errorCode: String? = null,
        httpStatusCode: Int? = null,
        message: String?
    ) {

        if (!debug) {
            return
        }

        val line = createMessage(className, errorCode, httpStatusCode, message, "DEBUG")
        Log.d(TAG, line)
    }

    @Suppress("unused")
    fun e(
        className: String?,
        errorCode: String? = null,
        httpStatusCode: Int? = null,
        message: String?
    ) {

        if (!debug) {
            return
        }

        val line = createMessage(className, errorCode, httpStatusCode, message, "ERROR")
        Log.e(TAG, line)
    }

    @Suppress("unused")
    fun i(
        className: String?,
        errorCode: String? = null,
        httpStatusCode: Int? = null,
        message: String?
    ) {

        if (!debug) {
            return
        }

        val line = createMessage(className, errorCode, httpStatusCode, message, "INFO")
        Log.i(TAG, line)
    }
}
