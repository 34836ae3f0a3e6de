/*
 * Request body that carries a user key and a register key under snake_case JSON names.
 */
package com.melrovik.sdk.msgfilter.http.request

import com.google.gson.annotations.SerializedName

class RegisterUserRequest(
    @SerializedName("user_key")
    val userKey: String,
    @SerializedName("register_key")
    val registerKey: String
)
