/*
 * Passes the holder's number to the callback as a DenyPhoneNumber when invokeSuspend runs.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.MyPhoneNumberManager.MyPhoneNumberHolder as MyNumberHolder

internal class NotifyDenyResult(
    private val callback: (DenyPhoneNumber) -> Unit,
    private val holder: MyNumberHolder,
) {
    fun invokeSuspend() {
        // holder.number is read at call time, not at construction, and the cast throws if it is
        // not a DenyPhoneNumber.
        callback.invoke(holder.number as DenyPhoneNumber)
    }
}
