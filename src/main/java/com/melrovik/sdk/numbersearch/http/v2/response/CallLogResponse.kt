package com.melrovik.sdk.numbersearch.http.v2.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's answer; error_code is empty on success and a ServerErrorCode code otherwise.
 */
internal class CallLogResponse(
    @SerializedName("error_code")
    val errorCode: String
) : Serializable
