/*
 * Converts between epoch milliseconds, Calendar, Date and text in two fixed patterns. It returns
 * null or -1 where there is no value or parsing fails, and treats any millisecond value of zero or
 * less as no value.
 */
package jp.norvemex.license.util.commontools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CTDate {
    /**
     * Formatters for this pattern are built without a locale or time zone, so they use the device
     * defaults.
     */
    private const val DATEPATTERN = "yyyy-MM-dd HH:mm:ss"

    private const val RFC822PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z"

    fun getCalendarFromLong(lValue: Long): Calendar? {
        if (lValue <= 0) {
            return null
        }

        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = lValue
        return cal
    }

    fun getLongFromCalender(value: Calendar): Long = value?.timeInMillis ?: -1

    @JvmStatic
    fun getDateStringFromLong(lValue: Long): String? {
        if (lValue <= 0) {
            return null
        }

        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        val format = SimpleDateFormat(DATEPATTERN)
        return format.format(Date(lValue))
    }

    fun getLongFromDateString(value: String?): Long {
        if (value == null) {
            return -1
        }

        val format = SimpleDateFormat(DATEPATTERN)
        try {
            val date: Date? = format.parse(value)
            return date!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            return -1
        }
    }

    fun getLongFromRFC822DateString(value: String): Long {
        // Trimming drops every char up to ' ', control chars included. Blank text gives -1.
        if(value.trim { it <= ' ' }.length <= 0) {
            return -1
        }

        // The English locale lets day and month names such as "Mon" and "Jan" parse regardless of
        // the device language.
        val format = SimpleDateFormat(
            RFC822PATTERN,
            Locale.ENGLISH
        )
        try {
            val date: Date? = format.parse(value.trim { it <= ' ' })
            return date!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            return -1
        }
    }

    @JvmStatic
    fun getDateFromLong(lValue: Long): Date? {
        if (lValue <= 0) {
            return null;
        }

        val date: Date = Date()
        date.setTime(lValue)
        return date
    }

    @JvmStatic
    fun getLongFromDate(value: Date): Long = value?.time ?: -1
}
