package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import result.MyNumberHolder

internal class NotifyDenyResult(
    private val callback: (DenyPhoneNumber) -> Unit,
    private val holder: MyNumberHolder,
) {
    fun invokeSuspend() {
        // Unchecked cast: the holder must carry a DenyPhoneNumber, else ClassCastException.
        callback.invoke(holder.number as DenyPhoneNumber)
    }
}
