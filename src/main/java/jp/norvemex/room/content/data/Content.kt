package jp.norvemex.room.content.data

import kotlinx.serialization.Serializable

/**
 * One news or notice item as the feed delivers it; ApiRepositoryImpl copies it into a ContentEntity.
 */
@Serializable
data class Content(
    val id: String,
    val publishedAt: String,
    val revisedAt: String,
    val title: String,
    val summary: String,
    val category: Category,
    val thumbnail: Thumbnail,
    val flag_home: Boolean,
    val link: String,
    val body: String
)
