/*
 * The kinds of call that a lookup can be made for.
 */
package com.melrovik.sdk.numbersearch.type

enum class CallType {
    INCOMING,
    OUTGOING,
    USER_SEARCH,
    UNKNOWN
}
