package jp.norvemex.room.virusscan

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * The Data Access Object for the VirusScanLog class.
 */
@Dao
abstract class VirusScanLogDao{

    /**
     * Insert the VirusScanLog in the database. If the VirusScanLog already exists, replace it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg log: VirusScanLog) : List<Long>

    /**
     * Delete the VirusScanLog.
     */
    @Delete
    abstract fun delete(log: VirusScanLog)

    /**
     * Update the VirusScanLog.
     */
    @Update
    abstract fun update(log: VirusScanLog)

    /**
     * Return VirusScanLog list where isResolve is false ( unresolved threats )
     */
    @Query("SELECT * FROM virus_scan_logs WHERE `isResolve` = 0")
    abstract fun getThreatLogs(): List<VirusScanLog>

    /**
     * Return VirusScanLog list of all file threats
     */
    @Query("SELECT * FROM virus_scan_logs WHERE `type` = '$TYPE_FILE'")
    abstract fun getFileThreatLogs(): List<VirusScanLog>

    /**
     * Return All File Name enclosed in virus list where isResolve is false ( unresolved threats )
     */
    @Query("SELECT `filePath` from virus_scan_logs where `isResolve` = 0 AND `type` = '$TYPE_FILE' GROUP BY `filePath`")
    abstract fun getFileNameThreatLogs(): List<String>

    /**
     * Retrieve Only One App Threat Log From VirusScanLog class
     */
    @Query("SELECT * FROM virus_scan_logs WHERE `type` = '$TYPE_APP' AND `_id` = :uid LIMIT 1")
    abstract fun getAppThreat(uid:Long): VirusScanLog?

    /**
     * Retrieve Only One App Threat Log From package Name
     */
    @Query("SELECT * FROM virus_scan_logs where `pkgName` = :pkgName limit 1")
    abstract fun getAppThreat(pkgName: String): VirusScanLog?

    /**
     * Return VirusScanLog list where where isResolve is false and type is '$TYPE_APP'
     */
    @Query("SELECT * FROM virus_scan_logs WHERE `isResolve` = 0 AND `type` = '$TYPE_APP'")
    abstract fun getAppThreatLogs(): List<VirusScanLog>

    /**
     * Return All Application Package Name enclosed in virus list where isResolve is false ( unresolved threats )
     */
    @Query("SELECT `pkgName` from virus_scan_logs where `isResolve` = 0 AND `type` = '$TYPE_APP' GROUP BY `pkgName`")
    abstract fun getPacakageNameAppThreatLogs(): List<String>

    /**
     * Number of VirusScanLog in db where isResolve is False ( unresolved threats )
     */
    @Query("SELECT count(1) FROM virus_scan_logs WHERE `isResolve` = 0")
    abstract fun countThreatVirusScan(): Long

    /**
     * Number of VirusScanLog which has unread flag
     */
    @Query("SELECT count(1) FROM virus_scan_logs WHERE `updateTime` = 1")
    abstract fun countUnreadLogs(): Long

    /**
     * Return All Threat as LiveData Object
     */
    @Query("SELECT * FROM virus_scan_logs where isResolve = 0 ORDER BY riskFoundTime DESC")
    abstract fun getAllThreatLog(): LiveData<List<VirusScanLog>>

    /**
     * Get the most recent log.
     */
    @Query("SELECT * FROM virus_scan_logs ORDER BY riskFoundTime DESC LIMIT 1")
    abstract fun getLatest(): LiveData<VirusScanLog>

    /**
     * Return List of VirusScanLog which has given package Name and isResolve = 0 ( unresolved threats )
     */
    @Query("select * from virus_scan_logs where `isResolve` = 0 AND type = '$TYPE_APP' AND pkgName = :pkgName")
    abstract fun countUnResolveThreatApp(pkgName: String?): List<VirusScanLog>

    /**
     * Delete records found before the given time
     */
    @Query("DELETE FROM virus_scan_logs WHERE riskFoundTime < :to")
    abstract fun deleteLogs(to: Long): Int
}
