/*
 * Passes the stored MyPhoneNumber list, as given with no check, to the callback on invokeSuspend,
 * so an empty list reaches it too.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.MyPhoneNumber

internal class NotifyMyNumberList(
    private val callback: (List<MyPhoneNumber>) -> Unit,
    private val numbers: List<MyPhoneNumber>
) {
    fun invokeSuspend() {
        callback.invoke(numbers)
    }
}
