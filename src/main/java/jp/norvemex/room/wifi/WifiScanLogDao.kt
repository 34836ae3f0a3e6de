package jp.norvemex.room.wifi

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * The Data Access Object for the WifiScanLogs class.
 */
@Dao
abstract class WifiScanLogDao {

    /**
     * Insert the WifiScanLog in the database. If the WifiScanLog already exists, replace it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg log: WifiScanLog): List<Long>

    /**
     * Delete the WifiScanLog.
     */
    @Delete
    abstract fun delete(log: WifiScanLog)

    /**
     * Update the WifiScanLog.
     */
    @Update
    abstract fun update(log: WifiScanLog)

    /**
     * Return All WifiScanLog as LiveData
     */
    @Query("SELECT * FROM wifi_scan_logs")
    abstract fun getAllThreatLog(): LiveData<List<WifiScanLog>>

    /**
     * Get the most recent log.
     */
    @Query("SELECT * FROM wifi_scan_logs order by riskFoundTime DESC LIMIT 1")
    abstract fun getLatest(): LiveData<WifiScanLog?>

    /**
     * Delete records found before the given time
     */
    @Query("DELETE FROM wifi_scan_logs WHERE riskFoundTime < :to")
    abstract fun deleteLogs(to: Long): Int

}
