package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Single

@Dao
interface OperationLogDao {
    /**
     * limit is a time bound: logs dated before it have been sent.
     */
    @Query("DELETE FROM operation_log WHERE datetime < :limit")
    fun deleteSendLogs(limit: Long)

    @Query("SELECT * FROM operation_log WHERE datetime BETWEEN :from AND :to ORDER BY datetime ASC")
    fun getLogsToSend(from: Long, to: Long): Single<List<OperationLog>>

    @Insert
    suspend fun insert(log: OperationLog): Long
}
