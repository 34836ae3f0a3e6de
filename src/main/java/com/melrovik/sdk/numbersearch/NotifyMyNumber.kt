/*
 * Keeps one MyPhoneNumber and passes it unchanged to the callback when invokeSuspend runs.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.MyPhoneNumber

internal class NotifyMyNumber(
    private val callback: (MyPhoneNumber) -> Unit,
    private val number: MyPhoneNumber) {
    fun invokeSuspend() {
        callback.invoke(number)
    }
}
