/*
 * Describes one row of the scanlog table: a scan of a given type, its result and time, plus an
 * optional id pointing at the matching feature's own log row.
 */
package jp.norvemex.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each foreign-id column is indexed so lookups by a feature's log id avoid a full table scan.
 */
@Entity( tableName = "scanlog", indices = arrayOf(Index("virus_scan_id"),Index("wifi_scan_id"),Index(value = ["sagiwall_id"]),Index("spammessage_id"),Index(value = ["spamcall_id"])))
data class ScanLog(
        @PrimaryKey(autoGenerate = true) val uid: Long,
        @ColumnInfo(name = "type")val type: Int,
        @ColumnInfo(name = "scanResult")val scanResult: Int,
        @ColumnInfo(name = "scanTime")val scanTime: Long?,
        @ColumnInfo(name = "virus_scan_id") val virus_scan_id: Long? = null,
        @ColumnInfo(name = "wifi_scan_id") val wifi_scan_id: Long? = null,
        @ColumnInfo(name = "sagiwall_id") val sagiwall_id: Long? = null,
        @ColumnInfo(name = "spammessage_id") val spammessage_id: Long? = null,
        @ColumnInfo(name = "spamcall_id") val spamcall_id: Long? = null)
