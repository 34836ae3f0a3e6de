/*
 * Holds a denied phone number with its handler and passes it on each invokeCallback call.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber

class DenyNumberSuccessCallback(
    private val callback: (DenyPhoneNumber) -> Unit,
    private val number: DenyPhoneNumber
) {
    fun invokeCallback() = callback.invoke(number)
}
