/*
 * Keeps a callback and a number holder, and passes the holder's number to the callback as an
 * AllowPhoneNumber when invokeSuspend runs.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber
import com.melrovik.sdk.numbersearch.MyPhoneNumberManager.MyPhoneNumberHolder as MyNumberHolder

internal class NotifyAllowNumber(
    private val callback: (AllowPhoneNumber) -> Unit,
    private val holder: MyNumberHolder
) {
    fun invokeSuspend() {
        // holder.number is read here, not at construction, and the cast throws if it is another
        // type.
        callback.invoke(holder.number as AllowPhoneNumber)
    }
}
