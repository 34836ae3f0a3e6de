package jp.norvemex.room.content.data

import androidx.room.TypeConverter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Stores the nested category and thumbnail of a ContentEntity as JSON text.
 */
class ContentConverters {
    @TypeConverter
    fun fromCategory(category: Category): String = Json.encodeToString(category)

    @TypeConverter
    fun toCategory(json: String): Category = Json.decodeFromString(json)

    @TypeConverter
    fun fromThumbnail(thumbnail: Thumbnail): String = Json.encodeToString(thumbnail)

    @TypeConverter
    fun toThumbnail(json: String): Thumbnail = Json.decodeFromString(json)
}
