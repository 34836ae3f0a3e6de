/*
 * Builds a JSON body holding a user key and an array of numbers, each written under the keys
 * number and raw_number.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName
import com.melrovik.sdk.numbersearch.PhoneNumber

internal class YellowPageRequest(
    @SerializedName("user_key")
    val userKey: String,
    @SerializedName("phone_numbers")
    val phoneNumbers: Array<RequestPhoneNumber>
) {
    /**
     * Turns each PhoneNumber into a RequestPhoneNumber from its displayNumber and rawString,
     * keeping list order; an empty list gives an empty array.
     */
    constructor(userKey: String, phoneNumbers: List<PhoneNumber>) : this(
        userKey,
        phoneNumbers
            .map { phoneNumber ->
                RequestPhoneNumber(
                    phoneNumber.displayNumber,
                    phoneNumber.rawString
                )
            }
            .toTypedArray()
    )

    internal data class RequestPhoneNumber(
        val number: String,
        @SerializedName("raw_number")
        val rawNumber: String
    )
}
