/*
 * Stores an exception and hands it to the error callback on invokeSuspend.
 */
package com.melrovik.sdk.numbersearch

internal class NotifyDenyResultError(
    private val callback: (Throwable) -> Unit,
    private val error: Exception
) {
    fun invokeSuspend() {
        callback.invoke(error)
    }
}
