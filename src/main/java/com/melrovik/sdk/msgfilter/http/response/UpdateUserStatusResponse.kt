/*
 * Wraps the error code from a status update and maps known codes to readable messages.
 */
package com.melrovik.sdk.msgfilter.http.response

class UpdateUserStatusResponse (
    val errorCode: String
) {

    fun getErrorDetail() : String? {
        // Any code outside the six listed returns null.
        return when(errorCode) {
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
