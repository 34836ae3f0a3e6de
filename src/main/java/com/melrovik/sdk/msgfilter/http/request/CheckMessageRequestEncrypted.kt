/*
 * Request body that pairs a user key, sent as user_key, with a message string.
 */
package com.melrovik.sdk.msgfilter.http.request

import com.google.gson.annotations.SerializedName

class CheckMessageRequestEncrypted(

    @SerializedName("user_key")
    val userKey: String,
    val message: String

)
