/*
 * Gson writes the user key as user_key, while status keeps its own name.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName

internal class UserUpdateRequest (
    @SerializedName("user_key")
    val userKey: String,
    val status: Int
)
