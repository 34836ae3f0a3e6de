/*
 * Operation log storage contract that adds a log, reads logs in a time range for sending, and
 * deletes sent logs.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import io.reactivex.Completable
import io.reactivex.Single

interface OperationLogRepository {

    fun deleteSendLogs(limit: Long): Completable

    fun getLogsToSend(from:Long, to : Long ): Single<List<OperationLog>>

    abstract suspend fun addOperationLog(log: OperationLog): Long

}
