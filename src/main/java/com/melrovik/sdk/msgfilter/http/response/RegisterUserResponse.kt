/*
 * Carries the error code from user registration and translates known codes into readable detail
 * text.
 */
package com.melrovik.sdk.msgfilter.http.response

import java.io.Serializable

data class RegisterUserResponse(
    val error_code: String
) :Serializable {

    fun getErrorDetail() : String? {
        // Codes not listed return null, and the table matches the other response types.
        return when(error_code) {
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
