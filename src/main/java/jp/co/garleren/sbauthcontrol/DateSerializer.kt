/*
 * Converts Date values to and from strings for kotlinx.serialization, using one shared pattern
 * with milliseconds that is pinned to UTC.
 */
package jp.co.garleren.sbauthcontrol

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor
        get() =
            PrimitiveSerialDescriptor(
                "WithCustomDefault",
                PrimitiveKind.STRING
            )

    /**
     * Both serialize and deserialize use this one format, so a string read back must match it
     * exactly: a four-digit year, a slash-separated date, 24-hour time and three-digit
     * milliseconds.
     */
    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
    override fun deserialize(decoder: Decoder): Date {
        return dateFormat.parse(decoder.decodeString())
    }
    override fun serialize(encoder: Encoder, obj: Date) {
        encoder.encodeString(dateFormat.format(obj))
    }

    /**
     * This runs when the object is first used, so times are read and written as UTC rather than in
     * the device's zone.
     */
    init {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
    }
}
