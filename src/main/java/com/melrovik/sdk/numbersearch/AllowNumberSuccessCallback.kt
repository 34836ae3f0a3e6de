/*
 * Keeps an allowed number and its success handler together until invokeCallback hands the number
 * over.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber

class AllowNumberSuccessCallback(
    private val callback: (AllowPhoneNumber) -> Unit,
    private val number: AllowPhoneNumber
) {
    fun invokeCallback() = callback.invoke(number)
}
