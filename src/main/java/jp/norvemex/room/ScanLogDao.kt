/*
 * Reads and writes scanlog rows. Every query matches type and scanResult against the numeric codes
 * in ScanLogKt, where 1 is virus, 2 Wi-Fi, 3 sagiwall, 4 spam call and 5 spam message, and
 * scanResult 1 means risky. Range queries take from and to in the same units as scanTime and
 * include both ends, so from=1000, to=2000 keeps a row at 2000; rows with null scanTime never
 * match. Room re-runs LiveData queries whenever the table changes, while the methods returning
 * plain Long run synchronously on the caller's thread.
 */
package jp.norvemex.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class ScanLogDao {
    @Query("SELECT * FROM scanlog ORDER BY uid DESC LIMIT 1")
    abstract fun getLatestLog(): LiveData<ScanLog?>

    /**
     * Same rows as fetchScanLog, in no guaranteed order.
     */
    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to")
    abstract fun getThreatLog(from: Long, to: Long): LiveData<List<ScanLog>>

    /**
     * Counts risky rows over the whole table regardless of type or time.
     */
    @Query("SELECT count(*) FROM scanlog WHERE scanResult = 1")
    abstract fun countAllThreatLog(): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=1")
    abstract fun getScanVirusScan(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to")
    abstract fun fetchScanLog(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=1")
    abstract fun countVirusScan(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=2")
    abstract fun fetchScanWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=2")
    abstract fun countScanWifiCheck(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=4")
    abstract fun fetchScanSpamCall(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=4")
    abstract fun countScanSpamCall(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=5")
    abstract fun fetchScanSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=5")
    abstract fun countScanSpamMessage(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=3")
    abstract fun fetchScanSagiwall(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=3")
    abstract fun countScanSagiwall(from: Long, to: Long): LiveData<Long>

    /**
     * Range-bound overload returning LiveData; countThreatVirusScan() without arguments counts all
     * time synchronously.
     */
    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=1 AND scanResult=1")
    abstract fun countThreatVirusScan(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=2 AND scanResult=1")
    abstract fun fetchThreatWifiCheck(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=2 AND scanResult=1")
    abstract fun countThreatWifiCheck(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=4 AND scanResult=1")
    abstract fun fetchThreatSpamCall(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=4 AND scanResult=1")
    abstract fun countThreatSpamCall(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=5 AND scanResult=1")
    abstract fun fetchThreatSpamMessage(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=5 AND scanResult=1")
    abstract fun countThreatSpamMessage(from: Long, to: Long): LiveData<Long>

    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=3 AND scanResult=1")
    abstract fun fetchThreatSagiwall(from: Long, to: Long): LiveData<List<ScanLog>>

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=3 AND scanResult=1")
    abstract fun countThreatSagiwall(from: Long, to: Long): LiveData<Long>

    /**
     * Earliest virus scan in the range whose result is 1; the list has at most one element.
     */
    @Query("SELECT * FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND type=1 AND scanResult=1 ORDER BY scanTime LIMIT 1")
    abstract fun getThreatLogVirusScan(from: Long, to: Long): LiveData<List<ScanLog>>

    /**
     * Newest first; rows with null scanTime sort last in SQLite's descending order.
     */
    @Query("SELECT * FROM scanlog ORDER BY scanTime DESC")
    abstract fun getAllLog(): LiveData<List<ScanLog>>

    @Query("SELECT * FROM scanlog WHERE scanResult = 1 ORDER BY scanTime DESC")
    abstract fun getAllThreatLog(): LiveData<List<ScanLog>>

    /**
     * Blocking count; Room rejects such calls on the main thread unless the database allows it.
     */
    @Query("SELECT count(*) FROM scanlog WHERE type=1 AND scanResult=1")
    abstract fun countThreatVirusScan(): Long

    /**
     * Counts every risky Wi-Fi row; scanlog has no column marking a row as read.
     */
    @Query("SELECT count(*) FROM scanlog WHERE type=2 AND scanResult=1")
    abstract fun countUnreadWifiThreat(): Long

    /**
     * Same query as countThreatVirusScan().
     */
    @Query("SELECT count(*) FROM scanlog WHERE type=1 AND scanResult=1")
    abstract fun countUnreadVirusScanThreat(): Long

    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to")
    abstract fun countAllScan(from: Long, to: Long): LiveData<Long>

    /**
     * Counts risky rows of every type in the range; countAllScan over the same range gives the
     * total to compare it with.
     */
    @Query("SELECT count(*) FROM scanlog WHERE scanTime >= :from AND scanTime <= :to AND scanResult=1")
    abstract fun countAllThreat(from: Long, to: Long): LiveData<Long>

    /**
     * Returns all virus and Wi-Fi rows, risky or clean, oldest first, with null scanTime rows at
     * the start.
     */
    @Query("SELECT * FROM scanlog WHERE type=1 OR type=2 ORDER BY scanTime")
    abstract fun fetchUnreadWifiAndVirusThreatLogs(): LiveData<List<ScanLog>>

    /**
     * All given rows go in one transaction; with the default ABORT strategy a duplicate uid throws
     * and none of the rows are kept.
     */
    @Insert
    abstract fun insert(vararg log: ScanLog)

    /**
     * Delete and update match on uid only; a row with no matching uid changes nothing.
     */
    @Delete
    abstract fun delete(log: ScanLog)

    @Update
    abstract fun update(log: ScanLog)
}
