/*
 * Defers reporting an exception until invokeCallback gives the stored error to the handler.
 */
package com.melrovik.sdk.numbersearch

class DenyNumberErrorCallback(
    private val callback: (Throwable) -> Unit, private val error: Exception
) {
    fun invokeCallback() = callback.invoke(error)
}
