/*
 * Builds the Gson body that uploads call logs. The secondary constructor converts repository
 * call-log rows: it maps each row's call type and number type to server codes, formats its
 * epoch-millisecond time as Tokyo local time, and keeps only rows that get a matching type. The
 * companion holds the shared formatter and code tables.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CallLogRequest(
    @SerializedName("user_key") val userKey: String,
    @SerializedName("call_logs") val callLogs: Array<CallLog>
) {
    /**
     * The property names are already snake case, so Gson writes them as the JSON keys without
     * annotations.
     */
    data class CallLog(
        val phone_number: String,
        val call_type: Int,
        val matching_type: Int,
        val call_duration: Int,
        val call_time: String
    )

    companion object {
        /**
         * Formats in Asia/Tokyo whatever the device zone is; for example, Date(0) becomes
         * 1970-01-01 09:00:00.
         */
        private val dtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }

        // Number types without a matching type are not sent to the server
        internal fun numberTypeToMatchingType(numberType: Int): Int = when (numberType) {
            1 -> MATCHING_TYPE_NUISANCE
            2 -> MATCHING_TYPE_DANGER
            5 -> MATCHING_TYPE_DENY
            else -> NOT_SEND_TARGET
        }

        /**
         * Incoming 0 and outgoing 1 pass through unchanged; any other value becomes -1.
         */
        internal fun com.melrovik.sdk.numbersearch.repository.calllog.CallLog.toCallLog(): CallLog {
            val callType = when(this.callType) {
                CALL_TYPE_INCOMING -> 0
                CALL_TYPE_OUTGOING -> 1
                else -> -1
            }
            return CallLog(
                this.number,
                callType,
                numberTypeToMatchingType(this.numberType),
                this.duration,
                dtf.format(Date(this.datetime))
            )
        }

        /**
         * Filters rather than failing: a row with number type 3 maps to NOT_SEND_TARGET and is
         * dropped, and an empty or fully filtered list yields an empty array.
         */
        private fun dbLogToCallLog(dbLogs: List<com.melrovik.sdk.numbersearch.repository.calllog.CallLog>): Array<CallLog> {
            val callLogs = ArrayList<CallLog>()
            dbLogs.forEach {
                val callLog = it.toCallLog()
                if (callLog.matching_type != NOT_SEND_TARGET) callLogs.add(callLog)
            }
            return callLogs.toTypedArray()
        }

        internal const val CALL_TYPE_UNKNOWN = -1
        internal const val CALL_TYPE_INCOMING = 0
        internal const val CALL_TYPE_OUTGOING = 1

        internal const val MATCHING_TYPE_DANGER = 121
        internal const val MATCHING_TYPE_NUISANCE = 122
        internal const val MATCHING_TYPE_DENY = 112
        internal const val NOT_SEND_TARGET = 0
    }

    constructor(userKey: String, dbLog: List<com.melrovik.sdk.numbersearch.repository.calllog.CallLog>) : this(
        userKey, dbLogToCallLog(dbLog)
    )

}
