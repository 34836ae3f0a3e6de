/*
 * Stores an exception beside a Throwable handler, and invokeCallback forwards it, widening
 * Exception to Throwable.
 */
package com.melrovik.sdk.numbersearch

class AllowNumberResultErrorCallback(
    private val callback: (Throwable) -> Unit, private val error: Exception
) {
    fun invokeCallback() = callback.invoke(error)
}
