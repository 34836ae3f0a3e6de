/*
 * Room data access for call_history_table: writes CallLogHistory rows, reads them newest first by
 * startCalledOnMillis, filters by callType and by a number pattern, prunes rows at or before a
 * cutoff, and changes single columns in place. Every method is blocking, since none suspends or
 * returns an observable type.
 */
package jp.norvemex.room.spamcall

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class CallLogHistoryDao {
    /**
     * REPLACE removes any row with the same _id before inserting. The returned Long is the SQLite
     * rowid, which equals _id for this Long primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(log: CallLogHistory): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(log: CallLogHistory)

    @Delete
    abstract fun delete(log: CallLogHistory)

    @Query("DELETE FROM call_history_table WHERE (_id = :id)")
    abstract fun delete(id: Long)

    /**
     * The cutoff is inclusive, so a row starting exactly at to is removed. deleteLogs uses the
     * same filter and also returns the number of rows deleted.
     */
    @Query("DELETE from call_history_table  WHERE (startCalledOnMillis <= :to)")
    abstract fun deleteCallHistory(to: Long)

    /**
     * The list holds at most one row because _id is the primary key.
     */
    @Query("SELECT * from call_history_table WHERE(_id = :id)")
    abstract fun loadLog(id: Long): List<CallLogHistory>?

    @Query("SELECT * from call_history_table ORDER BY startCalledOnMillis DESC")
    abstract fun getAllLog(): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where  callType = 1 ORDER BY startCalledOnMillis DESC")
    abstract fun getOutgoingCallHistory(): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where  callType = 2  ORDER BY startCalledOnMillis DESC")
    abstract fun getIncomingCallHistory(): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where  number like :number and (callType = 3 or callType =4) ORDER BY startCalledOnMillis DESC")
    abstract fun getIncomingCallHistoryDetail(number: String): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where  number like :number and (callType = 5 or callType =6) ORDER BY startCalledOnMillis DESC")
    abstract fun getOutgoingCallHistoryDetail(number: String): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where (startCalledOnMillis >= :timestamp)")
    abstract fun findHistoryByPeriod(timestamp: Long): List<CallLogHistory>?

    @Query("SELECT * from call_history_table where (_id = :id)")
    abstract fun getLogById(id: Long): List<CallLogHistory>?

    @Query("DELETE from call_history_table where (startCalledOnMillis <= :to)")
    abstract fun deleteLogs(to: Long): Int

    @Query("SELECT Count(_id) FROM call_history_table ")
    abstract fun countLog(): Long

    /**
     * Adds to the stored value instead of overwriting it: a stored 30 followed by a call with 15
     * leaves 45.
     */
    @Query("UPDATE  call_history_table set calledTime = calledTime + :calledTime where (_id = :to)")
    abstract fun updateDuration(to: Long, calledTime: Int)

    /**
     * number is a LIKE pattern, so wildcards in it widen the match. Rows whose name is NULL never
     * satisfy name = :name and stay unchanged.
     */
    @Query("UPDATE  call_history_table set numberType = :type where (number like :number and name = :name)")
    abstract fun updateNumberType(number: String, name: String, type: Int)

    /**
     * Resets numberType to 0 for the same rows the three-argument overload would select.
     */
    @Query("UPDATE  call_history_table set numberType = 0 where (number like :number and name = :name)")
    abstract fun updateNumberType(number: String, name: String)
}
