/*
 * Room data access for spammessage_table with the same query set as the spam call DAO. It adds
 * insertOrUpdateForLog, an ordinary method that combines the generated lookup, insert and update
 * into an upsert that returns the stored row.
 */
package jp.norvemex.room.spammessage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class SpamMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(log: SpamMessageLog): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(log: SpamMessageLog)

    @Delete
    abstract fun delete(log: SpamMessageLog)

    @Query("DELETE FROM spammessage_table WHERE (_id = :id)")
    abstract fun delete(id: Long)

    @Query("SELECT * from spammessage_table WHERE(_id = :id)")
    abstract fun loadLog(id: Long): List<SpamMessageLog>?

    @Query("SELECT * from spammessage_table ORDER BY timestampMills DESC")
    abstract fun getAllLog(): List<SpamMessageLog>?

    @Query("SELECT * from spammessage_table where (timestampMills >= :timestamp) ORDER BY timestampMills DESC")
    abstract fun findHistoryByPeriod(timestamp: Long): List<SpamMessageLog>?

    @Query("SELECT * from spammessage_table where (_id = :id)")
    abstract fun getLogById(id: Long): List<SpamMessageLog>?

    @Query("DELETE from spammessage_table where (timestampMills <= :to)")
    abstract fun deleteLogs(to: Long): Int

    @Query("SELECT Count(_id) FROM spammessage_table ")
    abstract fun countLog(): Long

    /**
     * Checks whether the _id exists, then inserts or updates, and reads the row back in both
     * branches so the result shows what the table now holds. The insert branch looks the row up by
     * the returned rowid, which is the same _id for this Long key. The method returns null when
     * the lookup returns null.
     */
    fun insertOrUpdateForLog(log: SpamMessageLog): SpamMessageLog? {
        val logs = getLogById(log._id)
        return if (logs.isNullOrEmpty()) {
            val newLogs = getLogById(insert(log))
            newLogs?.get(0)
        } else {
            update(log)
            val newLogs = getLogById(log._id)
            newLogs?.get(0)
        }
    }
}
