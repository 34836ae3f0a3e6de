/*
 * Captures one allowed phone number with its handler and delivers it when invokeCallback is
 * called.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber

class AllowNumberResultCallback(
    private val callback: (AllowPhoneNumber) -> Unit,
    private val number: AllowPhoneNumber
) {
    fun invokeCallback() = callback.invoke(number)
}
