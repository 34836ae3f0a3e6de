/*
 * Pairs a call history entry with an integer calledTime, with no selection state.
 */
package jp.norvemex.security.spamcall.data

import com.melrovik.sdk.numbersearch.data.CallHistory

data class CallHistoryDetailItem(
    val callHistory: CallHistory,
    val calledTime: Int
)
