/*
 * One operation_log row holding a number, reason code, type text and time; Room generates rowId
 * and stores it in column id.
 */
package com.melrovik.sdk.numbersearch.repository.operationlog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "operation_log")
data class OperationLog(

    val number: String,

    val reason: Int,

    val type: String,

    val datetime: Long
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var rowId: Long = 0

    companion object

}
