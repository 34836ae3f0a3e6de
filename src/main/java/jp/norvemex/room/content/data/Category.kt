package jp.norvemex.room.content.data

import kotlinx.serialization.Serializable

/**
 * Category of a news or notice item; id is "news" or "info".
 */
@Serializable
data class Category(
    val id: String,
    val name: String? = null
)
