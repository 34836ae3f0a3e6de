/*
 * Keeps one DenyPhoneNumber and passes it unchanged to the callback when invokeSuspend runs.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber

internal class NotifyDenyNumber(
    private val callback: (DenyPhoneNumber) -> Unit,
    private val number: DenyPhoneNumber) {
    fun invokeSuspend() {
        callback.invoke(number)
    }
}
