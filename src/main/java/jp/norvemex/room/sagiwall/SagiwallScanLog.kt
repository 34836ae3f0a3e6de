/*
 * Room row for sagiwall_scan_log; _id is caller-supplied, and timestampMills maps to
 * timestamp_mills, the column SagiwallDao sorts and prunes by.
 */
package jp.norvemex.room.sagiwall

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sagiwall_scan_log")
data class SagiwallScanLog(
    @PrimaryKey(autoGenerate = false)
    val _id: Long,
    val date: String,
    val information: String,
    val type: String,
    var caption: String? = null,
    var description: String? = null,
    var url: String? = null,
    @ColumnInfo(name = "timestamp_mills")
    val timestampMills: Long
)
