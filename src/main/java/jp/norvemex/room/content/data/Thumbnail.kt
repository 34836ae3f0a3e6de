/*
 * Serializable record holding a url string with integer height and width.
 */
package jp.norvemex.room.content.data

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
	val url: String,
	val height: Int,
	val width: Int
)
