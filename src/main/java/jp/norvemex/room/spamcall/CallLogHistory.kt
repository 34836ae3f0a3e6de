/*
 * Room row of call_history_table keyed by _id; calledTime is a running total that
 * CallLogHistoryDao.updateDuration adds to.
 */
package jp.norvemex.room.spamcall

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "call_history_table")
data class CallLogHistory(
    @PrimaryKey val _id: Long,
    val name: String? = null,
    val number: String? = null,
    val numberType: Int,
    val callType: Int,
    val startCalledOnMillis: Long,
    val calledTime: Int
)
