/*
 * Pairs a user key with a register key, which Gson writes as user_key and register_key.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName

internal class UserRegisterRequest(
    @SerializedName("user_key")
    val userKey: String,
    @SerializedName("register_key")
    val registerKey: String
)
