/*
 * Room DAO for the sagiwall_scan_log and whitelists tables. Two concrete upsert helpers look for a
 * row with the same _id, then insert or update through the generated abstract methods. The other
 * queries read logs newest first, prune them by timestamp_mills and find whitelist entries by
 * method or url.
 */
package jp.norvemex.room.sagiwall

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class SagiwallDao {
    /**
     * Upsert keyed on log._id; either branch returns the row as read back from the table after
     * writing.
     */
    fun insertOrUpdateForLog(log: SagiwallScanLog) : SagiwallScanLog? {
        val existLog = getLogById(log._id)
        return if(existLog.isNullOrEmpty()){
            // Insert returns the new rowid, which equals _id because a Long primary key is
            // SQLite's rowid alias, so the lookup finds the row.
            val logId = insert(log)
            getLogById(logId)?.get(0)
        }
        else {
            update(log)
            getLogById(log._id)?.get(0)
        }
    }

    fun insertOrUpdate(whitelists : SagiwallWhitelists): SagiwallWhitelists? {
        val existLog = getWhiteListById(whitelists._id)
        return if(existLog.isNullOrEmpty()){
            val logId = insertWhiteList(whitelists)
            getWhiteListById(logId)?.get(0)
        }
        else {
            updateWhiteList(whitelists)
            // Unlike insertOrUpdateForLog, this branch returns the argument as passed, without
            // reading the table again.
            whitelists
        }
    }

    @Insert
    abstract fun insert(log: SagiwallScanLog): Long

    @Insert
    abstract fun insertWhiteList(log: SagiwallWhitelists): Long

    @Update
    abstract fun update(log: SagiwallScanLog)

    @Update
    abstract fun updateWhiteList(log: SagiwallWhitelists)

    @Query("select * from sagiwall_scan_log where _id = :id")
    abstract fun getLogById(id: Long): List<SagiwallScanLog>?

    @Query("select * from whitelists where _id = :id")
    abstract fun getWhiteListById(id: Long): List<SagiwallWhitelists>?

    @Query("select * from sagiwall_scan_log order by timestamp_mills DESC limit 20000")
    abstract fun getAllLog(): List<SagiwallScanLog>

    @Query("select * from sagiwall_scan_log order by timestamp_mills DESC limit 150")
    abstract fun fetchThreatLogDescLimit150(): List<SagiwallScanLog>

    @Delete
    abstract fun delete(log: SagiwallScanLog)

    /**
     * Removes logs strictly older than to and returns the number of rows deleted.
     */
    @Query("DELETE FROM sagiwall_scan_log WHERE timestamp_mills < :to")
    abstract fun deleteLogs(to: Long): Int

    @Query("select * from whitelists where method = :method")
    abstract fun checkWhiteListItem(method: String): List<SagiwallWhitelists>

    /**
     * A row matches on method alone or on url alone.
     */
    @Query("select * from whitelists where method = :method OR url = :url")
    abstract fun checkExistenceOfWhiteListItem(method: String, url: String): List<SagiwallWhitelists>

    @Delete
    abstract fun deleteWhiteList(log: SagiwallWhitelists)

    @Query("select * from whitelists")
    abstract fun loadWhitLists(): List<SagiwallWhitelists>
}
