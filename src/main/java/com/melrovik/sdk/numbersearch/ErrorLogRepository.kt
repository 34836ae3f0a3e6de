/*
 * Stores error logs through a DAO that is looked up from the client database on every call.
 * logError builds a record, inserts it, then prunes old entries, all off the caller's thread.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ErrorLogRepository : ErrorLogRepo {
    private fun dao(): ErrorLogDao = TBLNumberSearchClient.database.errorLogDao()

    override fun count(): Single<Int> {
        return dao().countErrorLogs()
    }

    override fun logError(code: Int, throwable: Throwable) {
        // Detail keeps at most the first 4096 characters of the throwable's string form.
        val errorLog = ErrorLog(
            code = code,
            detail = throwable.toString().take(4096),
            created = SystemInfo.getCurrentTimeMillis()
        )
        // andThen starts the prune only after the insert completes, and the empty error handler
        // drops any failure silently.
        Completable.fromCallable { dao().addErrorLog(errorLog) }
            .andThen(deleteOldLogs())
            .subscribeOn(Schedulers.computation())
            .subscribe({}, {})
    }

    /**
     * 古いエラーログを削除する（上限100件）。
     */
    fun deleteOldLogs(): Completable {
        return Completable.fromCallable { dao().deleteErrorLogs(limit = 100) }
    }

    override fun deleteAll2(): Completable {
        return Completable.fromCallable { dao().clearErrorLogs() }
    }

    override fun getAll(): Single<List<ErrorLog>> {
        return dao().getErrorLogs()
    }
}
