/*
 * Turns a Throwable into a readable log message by matching it against the SDK's error types in a
 * fixed order, and falls back to the throwable's own localized message for anything else. It only
 * returns a String and does not log or throw anything itself.
 */
package com.melrovik.sdk.msgfilter

import com.melrovik.sdk.msgfilter.type.CheckMessageError
import com.melrovik.sdk.msgfilter.type.RegisterUserError
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.type.UpdateUserError

internal object TBLLogUtil {

    /**
     * Never returns null, because every branch supplies a fallback string when localizedMessage is
     * null.
     */
    fun createErrorMessage(error: Throwable): String {

        // Branches are tested top to bottom, and the first type that matches wins. Most branches
        // put a context phrase before the localized message and use a default only when that
        // message is null. The invalid-message, timeout, inactive and uncreated branches, and the
        // else branch, return the localized message with no prefix when it is present. Example: a
        // TBLMsgFilterError.NetworkErrorException whose localizedMessage is null yields "Failed to
        // communicate with server: unknown reason".
        return when (error) {
            is TBLMsgFilterError.IllegalCreateArgumentException -> "Failed to create MessageFilterSDK instance: ${error.localizedMessage ?: "unknown reason"}"

            is TBLMsgFilterError.ClientErrorException -> "Client error has occurred: ${error.localizedMessage ?: "unknown reason"}"

            is TBLMsgFilterError.IllegalMessageException -> error.localizedMessage ?: "Invalid message format"

            is TBLMsgFilterError.NetworkErrorException -> "Failed to communicate with server: ${error.localizedMessage ?: "unknown reason"}"

            is TBLMsgFilterError.NetworkTimeOutException -> error.localizedMessage ?: "Request timeout"

            is TBLMsgFilterError.ServerErrorException -> "Server error has occurred: ${error.localizedMessage ?: "unknown reason"}"

            is TBLMsgFilterError.UnActivatedException -> error.localizedMessage ?: "MessageFilterSDK is not active"

            is TBLMsgFilterError.UncreatedException -> error.localizedMessage
                ?: "MessageFilterSDK instance is not created. Please call MessageFilterClient.create() before call this."


            is RegisterUserError.ClientErrorException -> "Registration is failed: ${error.localizedMessage ?: "Unexpected response"}"

            is RegisterUserError.ServerErrorException -> "Registration is failed: ${error.localizedMessage ?: "Unexpected response"}"


            is UpdateUserError.ClientErrorException -> "Updating user status is failed: ${error.localizedMessage ?: "Unexpected response"}"
            is UpdateUserError.ServerErrorException -> "Updating user status is failed: ${error.localizedMessage ?: "Unexpected response"}"
            is UpdateUserError.UnknownErrorException -> "Updating user status is failed: ${error.localizedMessage ?: "Unexpected response"}"

            is CheckMessageError.IllegalMessageException -> error.localizedMessage ?: "invalid message format"
            is CheckMessageError.ClientErrorException -> "Checking message is failed: ${error.localizedMessage ?: "Unexpected response"}"
            is CheckMessageError.ServerErrorException -> "Checking message is failed: ${error.localizedMessage ?: "Unexpected response"}"

            else -> error.localizedMessage ?: "Unexpected response"
        }
    }
}
