/*
 * Wraps a spam message log entry with a mutable isChecked flag, false by default.
 */
package jp.norvemex.security.spamcall.data

import jp.norvemex.room.spammessage.SpamMessageLog

data class SpamMailHistoryCheckItem(
    val history: SpamMessageLog,
    var isChecked: Boolean = false
)
