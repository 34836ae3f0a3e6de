/*
 * Serializable list of Content items with its totalCount, offset, limit and updatedAt string.
 */
package jp.norvemex.room.content.data

import kotlinx.serialization.Serializable

@Serializable
data class Contents(
    val contents: List<Content>,
    val totalCount: Int,
    val offset: Int,
    val limit: Int,
    val updatedAt: String
)
