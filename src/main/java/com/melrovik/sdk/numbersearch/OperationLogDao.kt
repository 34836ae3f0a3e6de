package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import io.reactivex.Single

interface OperationLogDao {
    /**
     * limit is a time bound: logs dated before it have been sent.
     */
    fun deleteSendLogs(limit: Long)

    fun getLogsToSend(from: Long, to: Long): Single<List<OperationLog>>

    suspend fun insert(log: OperationLog): Long
}
