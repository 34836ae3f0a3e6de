/*
 * Gson body for a blacklist request, sending userKey as user_key.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName

class BlackListRequest(
    @SerializedName("user_key") val userKey: String,
    val revision: Int
)
