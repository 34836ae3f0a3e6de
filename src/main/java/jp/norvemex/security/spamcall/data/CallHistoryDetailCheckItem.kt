/*
 * Pairs a call history entry with an integer calledTime and a mutable selection flag.
 */
package jp.norvemex.security.spamcall.data

import com.melrovik.sdk.numbersearch.data.CallHistory

data class CallHistoryDetailCheckItem(
    val callHistory: CallHistory,
    val calledTime: Int,
    var isChecked: Boolean = false
)
