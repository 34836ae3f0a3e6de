/*
 * Holds the error code returned for an error-log request.
 */
package com.melrovik.sdk.msgfilter.http.response

import java.io.Serializable

data class TBLErrorLogResponse(
    val error_code: String
): Serializable
