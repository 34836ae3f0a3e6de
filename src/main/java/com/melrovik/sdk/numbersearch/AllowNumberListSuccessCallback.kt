/*
 * Binds a list of allowed phone numbers to a consumer and hands the list over on invokeCallback.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber

class AllowNumberListSuccessCallback(
    private val callback: (List<AllowPhoneNumber>) -> Unit,
    private val list: List<AllowPhoneNumber>
) {
    fun invokeCallback() = callback.invoke(list)
}
