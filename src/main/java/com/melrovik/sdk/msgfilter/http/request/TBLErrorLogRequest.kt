/*
 * Builds an error-log request body that holds the user key and one error entry wrapped in an
 * array.
 */
package com.melrovik.sdk.msgfilter.http.request

import com.google.gson.annotations.SerializedName

class TBLErrorLogRequest(@SerializedName("user_key")
                         val userKey: String,
                         code: String,
                         detail: String,
                         occurred: String) {

    /**
     * The array always has exactly one element, and errorContent field names such as occurred_at
     * are used as JSON keys as they stand.
     */
    val errors = arrayOf(
        errorContent(
            code = code,
            detail = detail,
            occurred_at = occurred
        )
    )

    class errorContent(val code: String, val detail: String, val occurred_at: String)

}
