/*
 * Converts stored OperationLog rows into an operation-report request body for one user. Number,
 * reason and type are copied as they are, and each datetime is formatted as a Tokyo-time string.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName
import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OperationLogRequest(
  @SerializedName("user_key")
  val userKey: String,
  val operations: Array<Operation>,

  ) {
  data class Operation(
    @SerializedName("phone_number")
    val phoneNumber: String,
    val reason: Int,
    val type: String,
    val time: String,
  )
  constructor(
    userKey: String,
    operations: List<OperationLog>,
  ) : this(userKey, toOperations(operations))
  companion object {
    private val dtf: SimpleDateFormat =
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).apply {
        timeZone = TimeZone.getTimeZone("Asia/Tokyo")
      }
    /**
     * Preserves list order with one Operation per row; datetime is read as epoch milliseconds, so
     * 3600000 becomes "1970-01-01 10:00:00".
     */
    private fun toOperations(operations: List<OperationLog>): Array<Operation> {
      return operations.map {
        Operation(
          it.number,
          it.reason,
          it.type,
          dtf.format(Date(it.datetime)),
        )
      }.toTypedArray()
    }
  }
}
