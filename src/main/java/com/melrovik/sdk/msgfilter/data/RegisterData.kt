/*
 * Registration result: nullable HTTP status, error and response body.
 */
package com.melrovik.sdk.msgfilter.data

import com.melrovik.sdk.msgfilter.http.response.RegisterUserResponse

data class RegisterData(
    val httpStatusCode: Int?,
    val error: Throwable?,
    val body: RegisterUserResponse?
)
