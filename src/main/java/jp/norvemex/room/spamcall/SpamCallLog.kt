/*
 * Room row of spamcall_table: an _id key, an optional name, numberType, and the timestampMills
 * that the queries order by.
 */
package jp.norvemex.room.spamcall

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "spamcall_table")
data class SpamCallLog(
    @PrimaryKey val _id: Long,
    val name: String? = null,
    val numberType: Int,
    val timestampMills: Long
)
