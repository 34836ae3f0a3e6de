package jp.norvemex.room.wifi

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * WifiScanLog entity class
 */
@Entity(tableName = "wifi_scan_logs")
data class WifiScanLog (
        @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "_id") val uid: Long,
        @ColumnInfo(name = "riskLevel") val riskLevel: Int?,
        @ColumnInfo(name = "riskFoundTime") val riskFoundTime: Long?,
        @ColumnInfo(name = "riskType") val riskType: Int?,
        @ColumnInfo(name = "updateTime") var unread: Boolean
)
