/*
 * Holds a message-check result. The action code maps to a label parameter, and the error code maps
 * to readable detail text.
 */
package com.melrovik.sdk.msgfilter.http.response

data class CheckMessageResponse(
    override val action: Int,
    val   error_code: String = ""
) : CheckMessageResponseInterface {

    /**
     * Action 1 gives 0, action 2 gives 1, and any other value gives -1.
     */
    override fun getLabelParam(): Int {
        return when (action) {
            1 -> 0
            2 -> 1
            else -> -1
        }
    }

    /**
     * The empty default and any code not listed both return null.
     */
    fun getErrorDetail(): String? {
        return when (error_code) {
            "C4001" -> "Invalid request parameter"
            "C4002" -> "Invalid user-agent"
            "C4003" -> "Invalid register key"
            "C4004" -> "Unknown request error"
            "C4005" -> "UserKey is not found"
            "C5001" -> "Database error"
            else -> null
        }
    }
}
