/*
 * Passes the stored DenyPhoneNumber list, as given with no check, to the callback on
 * invokeSuspend, so an empty list reaches it too.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber

internal class NotifyDenyList(
    private val callback: (List<DenyPhoneNumber>) -> Unit,
    private val numbers: List<DenyPhoneNumber>
) {
    fun invokeSuspend() {
        callback.invoke(numbers)
    }
}
