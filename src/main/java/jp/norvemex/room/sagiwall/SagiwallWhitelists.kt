/*
 * Room row for whitelists, keyed by a caller-chosen _id and looked up by method or url.
 */
package jp.norvemex.room.sagiwall

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "whitelists")
data class SagiwallWhitelists(
    @PrimaryKey(autoGenerate = false)
    val _id: Long,
    var title: String?,
    var url: String,
    var method: String
)
