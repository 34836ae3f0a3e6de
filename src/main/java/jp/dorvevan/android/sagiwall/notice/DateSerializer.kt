/*
 * Converts java.util.Date to and from a millisecond-precision text for kotlinx.serialization,
 * always in UTC with Locale.ROOT, so the result does not depend on the device's zone or language.
 */
package jp.dorvevan.android.sagiwall.notice

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {
    /**
     * For example, epoch 0 is written as "1970/01/01 00:00:00.000".
     */
    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("WithCustomDefault", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, obj: Date) {
        val str = dateFormat.format(obj)
        encoder.encodeString(str)
    }

    override fun deserialize(decoder: Decoder): Date {
        // Text that does not match the pattern makes parse throw ParseException.
        return dateFormat.parse(decoder.decodeString())
    }
}
