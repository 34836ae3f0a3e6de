/*
 * Converts Date values to and from text in the year/month/day hour:minute:second.millisecond
 * pattern, always in UTC, for kotlinx.serialization.
 */
package jp.dorvevan.android.sagiwall.urlcheck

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

/**
 * Dateのシリアライズクラス
 */
object DateSerializer : KSerializer<Date> {
	val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.ROOT).apply {
		timeZone = TimeZone.getTimeZone("UTC")
	}
	/**
	 * The value is written as a primitive string, so a Date appears as a single text field.
	 */
	override val descriptor: SerialDescriptor
		get() = PrimitiveSerialDescriptor("WithCustomDefault", PrimitiveKind.STRING)

	override fun serialize(encoder: Encoder, obj: Date) {
		encoder.encodeString(dateFormat.format(obj))
	}

	override fun deserialize(decoder: Decoder): Date {
		// Text that does not match the pattern makes parse throw a ParseException.
		return dateFormat.parse(decoder.decodeString())
	}
}
