/*
 * Room data access for spamcall_table with the same pattern as the call history DAO: single-row
 * writes with REPLACE, lookups by _id, newest-first listing by timestampMills, a time-bounded
 * query and pruning. Here getAllLog and findHistoryByPeriod return non-null lists.
 */
package jp.norvemex.room.spamcall

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class SpamCallDao {
    /**
     * Returns the rowid, which for this Long primary key is the same value as _id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(log: SpamCallLog): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(log: SpamCallLog)

    @Delete
    abstract fun delete(log: SpamCallLog)

    @Query("DELETE FROM spamcall_table WHERE (_id = :id)")
    abstract fun delete(id: Long)

    @Query("SELECT * from spamcall_table WHERE(_id = :id)")
    abstract fun loadLog(id: Long): List<SpamCallLog>?

    @Query("SELECT * from spamcall_table ORDER BY timestampMills DESC")
    abstract fun getAllLog(): List<SpamCallLog>

    /**
     * The lower bound is inclusive, so a row stamped exactly at timestamp is returned.
     */
    @Query("SELECT * from spamcall_table where (timestampMills >= :timestamp) ORDER BY timestampMills DESC")
    abstract fun findHistoryByPeriod(timestamp: Long): List<SpamCallLog>

    @Query("SELECT * from spamcall_table where (_id = :id)")
    abstract fun getLogById(id: Long): List<SpamCallLog>?

    @Query("DELETE from spamcall_table where (timestampMills <= :to)")
    abstract fun deleteLogs(to: Long): Int

    @Query("SELECT Count(_id) FROM spamcall_table ")
    abstract fun countLog(): Long
}
