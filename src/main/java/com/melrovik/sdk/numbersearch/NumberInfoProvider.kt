/*
 * Looks up details for a number asynchronously; Maybe lets implementations complete empty.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.NumberInfo
import io.reactivex.Maybe

interface NumberInfoProvider {
    fun findInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo>
}
