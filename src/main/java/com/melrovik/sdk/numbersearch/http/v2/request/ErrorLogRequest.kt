/*
 * Turns stored ErrorLog rows into an error-report request body for one user. Each row maps to an
 * Error whose code becomes text and whose creation time becomes a Tokyo-time string.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName
import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ErrorLogRequest(
  @SerializedName("user_key")
  val userKey: String,
  val errors: Array<Error>,
) {
  data class Error(
    val code: String,
    val detail: String,
    @SerializedName("occurred_at")
    val occurredAt: String,
  )
  constructor(
    userKey: String,
    errors: List<ErrorLog>,
  ) : this(userKey, toErrors(errors))
  companion object {
    val dtf: SimpleDateFormat =
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).apply {
        timeZone = TimeZone.getTimeZone("Asia/Tokyo")
      }
    /**
     * Keeps list order, and an empty list yields an empty array; created is read as epoch
     * milliseconds, so 0 becomes "1970-01-01 09:00:00".
     */
    private fun toErrors(errors: List<ErrorLog>): Array<Error> {
      return errors.map {
        Error(
          it.code.toString(),
          it.detail,
          dtf.format(Date(it.created)),
        )
      }.toTypedArray()
    }
  }

}
