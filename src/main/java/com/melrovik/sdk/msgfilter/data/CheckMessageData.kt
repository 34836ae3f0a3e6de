/*
 * Public result of a message check: nullable status, error and body, plus a re-registration flag.
 */
package com.melrovik.sdk.msgfilter.data

import com.melrovik.sdk.msgfilter.http.response.CheckMessageResponseInterface

@Suppress("unused")
data class CheckMessageData(
    val httpStatusCode: Int?,
    val error: Throwable?,
    val body: CheckMessageResponseInterface?,
    val isNeedsReRegistration: Boolean = false
)
