package jp.norvemex.room.content.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * A stored news or notice item; unread stays as it was when the same id is fetched again.
 */
@Entity(tableName = "contents")
@TypeConverters(ContentConverters::class)
data class ContentEntity(
    @PrimaryKey val id: String,
    val publishedAt: String,
    val revisedAt: String,
    val title: String,
    val summary: String,
    val category: Category,
    val thumbnail: Thumbnail,
    val flag_home: Boolean,
    val link: String,
    val body: String,
    var unread: Boolean
)
