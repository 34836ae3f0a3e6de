package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber
import result.MyNumberHolder

internal class NotifyAllowNumber(
    private val callback: (AllowPhoneNumber) -> Unit,
    private val holder: MyNumberHolder
) {
    fun invokeSuspend() {
        // Unchecked cast: the holder must carry an AllowPhoneNumber, else ClassCastException.
        callback.invoke(holder.number as AllowPhoneNumber)
    }
}
