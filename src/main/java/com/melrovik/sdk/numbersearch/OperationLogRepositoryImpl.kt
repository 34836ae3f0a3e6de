/*
 * Implements OperationLogRepository by passing each call to the OperationLogDao taken from
 * TBLNumberSearchClient's database, fetched again on every call.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import io.reactivex.Completable
import io.reactivex.Single

class OperationLogRepositoryImpl : OperationLogRepository {

    private fun dao(): OperationLogDao {
        return TBLNumberSearchClient.database.operationLogDao()
    }

    override fun deleteSendLogs(limit: Long): Completable {
        // fromCallable defers the delete until the Completable is subscribed.
        return Completable.fromCallable {
            dao().deleteSendLogs(limit)
        }
    }

    override fun getLogsToSend(from: Long, to: Long): Single<List<OperationLog>> {
        return dao().getLogsToSend(from, to)
    }

    override suspend fun addOperationLog(log: OperationLog): Long {
        return dao().insert(log)
    }
}
