/*
 * Stores one logged call or user search as a call_log row, with the call kind and the number kind
 * kept as integer codes. The secondary constructor takes CallType and NumberType, converts them
 * through the companion's private code functions and sets duration to -1. The primary constructor
 * takes the codes directly.
 */
package com.melrovik.sdk.numbersearch.repository.calllog

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberType

@Entity(tableName = "call_log")
data class CallLog(

    val number: String,

    val callType: Int,

    val numberType: Int,

    val name: String?,

    val duration: Int,

    val isSendable: Boolean,

    val datetime: Long
) {
    /**
     * Left at 0 so Room generates the key on insert; it is declared outside the primary
     * constructor, so equals and hashCode ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0

    constructor(phoneNumber: String,
                callType: CallType,
                numberType: NumberType,
                name: String?,
                isSendable: Boolean,
                datetime: Long
    ) : this(
        number = phoneNumber,
        callType = callTypeCode(callType),
        numberType = numberTypeCode(numberType),
        name = name,
        duration = -1,
        isSendable = isSendable,
        datetime = datetime
    )

    companion object {

        private fun callTypeCode(callType: CallType): Int {
            return when (callType) {
                CallType.INCOMING -> 0
                CallType.OUTGOING -> 1
                CallType.USER_SEARCH -> 2
                CallType.UNKNOWN -> -1
            }
        }

        // These codes are persisted, so changing one misreads existing rows. For example,
        // NumberType.UNKNOWN is stored as 99, not -1 as CallType.UNKNOWN is.
        private fun numberTypeCode(numberType: NumberType): Int {
            return when (numberType) {
                NumberType.CONTACT -> 0
                NumberType.NUISANCE -> 1
                NumberType.DANGER -> 2
                NumberType.YELLOW_PAGE -> 3
                NumberType.ANONYMOUS -> 4
                NumberType.UNKNOWN -> 99
                NumberType.DENY -> 5
                NumberType.ALLOW -> 6
                NumberType.INTERNATIONAL -> 7
            }
        }
    }
}
