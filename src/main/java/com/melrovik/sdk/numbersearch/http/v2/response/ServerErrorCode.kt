/*
 * Lists the server error codes with readable details, and looks up a detail from a raw code
 * string.
 */
package com.melrovik.sdk.numbersearch.http.v2.response

enum class ServerErrorCode(val code: String, val detail: String) {
    DUPLICATE_USER_KEY("C2001", "Duplicate UserKey"),
    YELLOW_PAGE_EMPTY_PATH("C2002", "Yellow page empty path"),
    DOWNLOAD_FILE_ERROR("C2003", "Download file error"),
    NOT_FOUND("C4000", "Not found"),
    VALIDATION_ERROR("C4001", "Invalid request parameter"),
    USER_AGENT_INVALID("C4002", "Invalid user-agent"),
    REGISTER_KEY_INVALID("C4003", "Invalid register key"),
    USER_KEY_NOT_FOUND("C4005", "UserKey is not found"),
    DATABASE_ERROR("C5001", "Database error"),
    MEMCACHED_ERROR("C5002", "Memcached error"),
    INTERNAL_SERVER_ERROR("C5003", "Internal server error");

    companion object {
        /**
         * Scans the entries in order and returns the first with an equal code, so "C4005" gives
         * "UserKey is not found"; a null or unknown code gives null.
         */
        fun getDetail(code: String?): String? {
            return values().find { it.code == code }?.detail
        }
    }
}
