/*
 * Room row of spammessage_table keyed by _id. risk is the only mutable field, so it can be set on
 * an instance before that instance is passed to update.
 */
package jp.norvemex.room.spammessage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "spammessage_table")
data class SpamMessageLog(
    @PrimaryKey val _id: Long,
    val body: String, //message content
    val clientApplicationId: String? = null,
    val displayBody: String? = null,
    val displaySender: String? = null,
    val protocol: String,
    val sender: String,
    val timestampMills: Long,
    var risk: Boolean = false
)
