/*
 * Room row for the DebugLog table; callers supply _id themselves because autoGenerate is false.
 */
package jp.norvemex.room.debug

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DebugLog")
data class DebugLog(
        @PrimaryKey(autoGenerate = false)
        val _id: Long,
        val data: String,
        val category: Int,
        val created_at: Long)
