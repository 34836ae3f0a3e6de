package jp.norvemex.room.virusscan

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * VirusScanLog entity class
 */
@Entity(tableName = "virus_scan_logs")
data class VirusScanLog (
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name="_id") val uid: Long,
        @ColumnInfo(name = "type") val type:Int,
        @ColumnInfo(name = "pkgName") val pkgName:String?,
        @ColumnInfo(name = "filePath") val filePath: String?,
        @ColumnInfo(name = "threatName") val threatName: String,
        @ColumnInfo(name = "riskLevel") val riskLevel: Int,
        @ColumnInfo(name = "threatType") val threatType: Int,
        @ColumnInfo(name = "threatVariant") val threatVariant: String,
        @ColumnInfo(name = "riskFoundTime") val riskFoundTime: Long?,
        @ColumnInfo(name = "updateTime") var unread: Boolean,
        @ColumnInfo(name = "isResolve") var isResolve: Boolean,
        @ColumnInfo(name = "appName") val appName: String?,
        @ColumnInfo(name = "appVersion") val appVersion: String?
)
