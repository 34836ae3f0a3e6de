/*
 * Gson body that reports a blacklist download outcome. It carries the user key as user_key, the
 * revision, and a numeric status whose codes are listed in the nested Status enum.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName

class BlackListResultRequest (
    @SerializedName("user_key") val useKey: String,
    val revision: Int,
    val status: Int
) {

    enum class Status(value: Int) {
        SUCCESS(0),
        NO_BL_FILE(1),
        DOWNLOAD_ERROR(20),
        DOWNLOAD_FILE_ERROR(21),
        SAVE_DB_ERROR(22),
        UNKNOWN(99);
    }

    /**
     * Equal only to another BlackListResultRequest with the same status, key and revision; any
     * other type, including null, gives false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BlackListResultRequest) {
            if (other.status != status) {
                return false
            }
            if (other.useKey != useKey) {
                return false
            }
            if (other.revision != revision) {
                return false
            }
            true
        } else false
    }
}
