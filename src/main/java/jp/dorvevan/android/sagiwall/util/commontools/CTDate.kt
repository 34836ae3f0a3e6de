/*
 * Converts between epoch milliseconds and Calendar, Date and formatted strings, giving -1 or null
 * for missing, non-positive or unparsable input. All patterns use the device's default time zone,
 * and only the RFC 822 parser fixes its locale.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CTDate {

    private const val RFC822PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z"
    private const val DATEPATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * Zero and negative values count as unset, so the epoch instant itself maps to null.
     */
    fun getCalendarFromLong(lValue: Long): Calendar? {
        if (lValue <= 0L) {
            return null
        }
        val value = Calendar.getInstance()
        value.setTimeInMillis(lValue)
        return value
    }

    fun getLongFromCalender(value: Calendar): Long {
        var lValue : Long = -1
        value.let {
            lValue = value.timeInMillis
        }
        return lValue
    }

    @JvmStatic
    fun getDateStringFromLong(lValue: Long): String? {
        if (lValue <= 0L) {
            return null
        }
        return SimpleDateFormat(DATEPATTERN).format(
            Date(lValue))
    }

    /**
     * Null input and text not matching DATEPATTERN both fall through to -1.
     */
    fun getLongFromDateString(value: String?): Long {
        value?.let {
            val sdf = SimpleDateFormat(DATEPATTERN)
            try {
                return sdf.parse(value).time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return -1
    }

    fun getLongFromRFC822DateString(value: String): Long {
        // The trim drops spaces and control characters at both ends; blank input returns -1
        // without parsing.
        if (value.trim { it <= ' ' }.length <= 0) {
            return -1
        }
        // Locale.ENGLISH lets English day and month names parse whatever the device locale is.
        val sdf = SimpleDateFormat(RFC822PATTERN, Locale.ENGLISH)
        try {
            return sdf.parse(value.trim { it <= ' ' }).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return -1
    }

    @JvmStatic
    fun getDateFromLong(lValue: Long): Date? {
        if (lValue <= 0L) {
            return null
        }
        val date = Date()
        date.time = lValue
        return date
    }

    @JvmStatic
    fun getLongFromDate(value: Date?): Long {
        var lValue : Long = -1
        value?.let {
            lValue = it.time
        }
        return lValue
    }
}
