/*
 * Converts a CallLog record into a CallHistory by decoding its stored integer codes for number
 * type and call type into enums, while number, name and datetime are copied unchanged.
 */
package com.melrovik.sdk.numbersearch.data

import com.melrovik.sdk.numbersearch.repository.calllog.CallLog
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberType

data class CallHistory(
    val number: String,
    val numberType: NumberType,
    val name: String?,
    val callType: CallType,
    val calledOnMillis:Long
) {
    /**
     * Conversion constructor; never throws on unknown codes, since both mappings fall back to
     * UNKNOWN.
     */
    constructor(callLog: CallLog) : this (
        number = callLog.number,
        // Stored type codes mapped back to NumberType
        numberType = when (callLog.numberType) {
            0 -> NumberType.CONTACT
            1 -> NumberType.NUISANCE
            2 -> NumberType.DANGER
            3 -> NumberType.YELLOW_PAGE
            4 -> NumberType.ANONYMOUS
            5 -> NumberType.DENY
            6 -> NumberType.ALLOW
            7 -> NumberType.INTERNATIONAL
            // 99 and any unlisted code, e.g. 8, both become UNKNOWN, so the two cannot be told
            // apart afterwards.
            99 -> NumberType.UNKNOWN
            else -> NumberType.UNKNOWN
        },
        name = callLog.name,
        callType = when (callLog.callType) {
            // Codes 0 to 2 are the only recognized call types; anything else, such as 3 or -1,
            // becomes CallType.UNKNOWN.
            0 -> CallType.INCOMING
            1 -> CallType.OUTGOING
            2 -> CallType.USER_SEARCH
            else -> CallType.UNKNOWN
        },
        calledOnMillis = callLog.datetime
    )
}
