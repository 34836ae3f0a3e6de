/*
 * Holds an error code and a next-date string, which is parsed into a Date each time nextDate is
 * read.
 */
package com.melrovik.sdk.numbersearch.http.v2.response

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class BlackListResultResponse(
    @SerializedName("next_date")
    val nextDateSecond: String,
    @SerializedName("error_code")
    val errorCode: String
) : Serializable {
    /**
     * Throws ParseException when the start of the text doesn't match yyyy-MM-dd HH:mm:ss.
     */
    @get:Throws(ParseException::class)
    val nextDate: Date get() = dtf.parse(nextDateSecond)

    companion object {
        @SuppressLint("SimpleDateFormat")
        val dtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).apply {
            // Reading the text as Tokyo time fixes which instant it names.
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }
    }
}
