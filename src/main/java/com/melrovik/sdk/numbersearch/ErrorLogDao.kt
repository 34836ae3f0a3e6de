package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog
import io.reactivex.Single

interface ErrorLogDao {
    fun countErrorLogs(): Single<Int>

    /**
     * limit is a row count here, unlike the time bound used for operation logs.
     */
    fun deleteErrorLogs(limit: Int)

    fun addErrorLog(log: ErrorLog)

    fun clearErrorLogs()

    fun getErrorLogs(): Single<List<ErrorLog>>

}
