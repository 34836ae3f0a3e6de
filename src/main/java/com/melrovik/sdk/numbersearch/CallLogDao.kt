/*
 * Room data-access interface for the call_log table. Read queries return an RxJava Single that
 * emits the matching rows once subscribed, while insert, delete and update calls run synchronously
 * on the calling thread. Every range filter uses SQL BETWEEN, which includes both ends, so rows
 * stamped exactly at from or to are returned. If from is greater than to, the result is an empty
 * list.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.calllog.CallLog
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Single

@Dao
interface CallLogDao {
    @Query("SELECT * FROM call_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime ASC")
    fun getCallLogs(from: Long, to: Long): Single<List<CallLog>>

    /**
     * Keeps only rows whose numberType is 1, 2 or 5, sorts them oldest first, and stops after
     * limit rows.
     */
    @Query("SELECT * FROM call_log WHERE numberType IN (1, 2, 5) AND datetime BETWEEN :from AND :to ORDER BY datetime ASC LIMIT :limit")
    fun getCallLogsWithLimit(from: Long, to: Long,limit: Int): Single<List<CallLog>>

    @Insert
    fun insertCallLog(log: CallLog)

    @Query("SELECT COUNT(*) FROM call_log")
    fun getCallCount() : Single<Int>

    /**
     * The comparison is strict, so a row whose datetime equals limit is kept.
     */
    @Query("DELETE FROM call_log WHERE datetime < :limit")
    fun deleteOlderThan(limit: Long)

    /**
     * Sets the duration of the most recently inserted row for this number, which is the one with
     * the highest rowId. If no row has the number, the subquery gives NULL, and no row is changed.
     */
    @Query("UPDATE call_log SET duration = :duration WHERE rowId = (SELECT MAX(rowId) FROM call_log WHERE number = :number)")
    fun addCallLog(number: String, duration : Int)

    @Query("SELECT * FROM call_log WHERE numberType IN (1, 2, 5) AND datetime BETWEEN :from AND :to ORDER BY datetime ASC")
    fun getIncomingCallLogs(from: Long, to: Long):  Single<List<CallLog>>

    /**
     * Returns rows of any numberType, newest first, up to limit rows.
     */
    @Query("SELECT * FROM call_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime DESC LIMIT :limit")
    fun getIncomingCallLogsWithLimit(from: Long, to: Long,limit: Int):  Single<List<CallLog>>

    @Query("SELECT * FROM call_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime DESC")
    fun getOutgoingCallLogs(from: Long, to: Long):  Single<List<CallLog>>

    @Query("SELECT * FROM call_log WHERE numberType IN (1, 2, 5) AND datetime BETWEEN :from AND :to ORDER BY datetime DESC LIMIT :limit")
    fun getOutgoingCallLogsWithLimit(from: Long, to: Long,limit: Int):  Single<List<CallLog>>

    @Query("SELECT * FROM call_log WHERE numberType IN (1, 2, 5) AND datetime BETWEEN :from AND :to ORDER BY datetime DESC")
    fun getMissedCallLogs(from: Long, to: Long): Single<List<CallLog>>

    @Query("SELECT * FROM call_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime ASC LIMIT :limit")
    fun getMissedCallLogsWithLimit(from: Long, to: Long,limit: Int): Single<List<CallLog>>

    @Query("SELECT * FROM call_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime ASC")
    fun getRejectedCallLogs(from: Long, to: Long): Single<List<CallLog>>

}
