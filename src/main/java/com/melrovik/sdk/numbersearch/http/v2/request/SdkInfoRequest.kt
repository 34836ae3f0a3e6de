/*
 * Carries a user key, a log setting and seven counts, which Gson writes as JSON under the
 * snake_case keys given by each SerializedName.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality covers all eight properties.
 */
data class SdkInfoRequest (
    @SerializedName("user_key") val userKey: String,
    @SerializedName("send_log_setting") val sendLogSetting: Int,
    @SerializedName("yellow_cache_count") val yellowCacheCount: Int,
    @SerializedName("black_list_count") val blackListCount: Int,
    @SerializedName("deny_list_count") val denyListCount: Int,
    @SerializedName("allow_list_count") val allowListCount: Int,
    @SerializedName("call_log_count") val callLogCount: Int,
    @SerializedName("error_log_count") val errorLogCount: Int
)
