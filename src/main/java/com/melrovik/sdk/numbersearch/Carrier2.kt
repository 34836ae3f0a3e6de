/*
 * Enumerates three named mobile carriers plus an UNKNOWN constant.
 */
package com.melrovik.sdk.numbersearch

enum class Carrier2 {
    UNKNOWN,
    KDDI,
    DOCOMO,
    SOFTBANK
}
