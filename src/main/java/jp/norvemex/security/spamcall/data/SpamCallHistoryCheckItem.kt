/*
 * Wraps a call history entry with a mutable isChecked flag, false by default.
 */
package jp.norvemex.security.spamcall.data

import com.melrovik.sdk.numbersearch.data.CallHistory

data class SpamCallHistoryCheckItem(
    val callHistory: CallHistory,
    var isChecked: Boolean = false
)
