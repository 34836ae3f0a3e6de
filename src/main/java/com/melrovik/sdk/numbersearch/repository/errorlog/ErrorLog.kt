/*
 * One error_log row holding a code, detail text and creation time; Room assigns rowId on insert.
 */
package com.melrovik.sdk.numbersearch.repository.errorlog

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "error_log")
data class ErrorLog(

    val code: Int,

    val detail: String,

    val created: Long
) {
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0
}
