/*
 * Request body that pairs a user key with an integer status value.
 */
package com.melrovik.sdk.msgfilter.http.request

class UpdateUserStatusRequest(
    val userKey: String,
    val status: Int
)
