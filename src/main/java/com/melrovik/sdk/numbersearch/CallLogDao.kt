package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.calllog.CallLog
import io.reactivex.Single

interface CallLogDao {
    /**
     * Returns a Single, so the query runs when subscribed rather than when called.
     */
    fun getCallLogs(from: Long, to: Long): Single<List<CallLog>>

    fun getCallLogsWithLimit(from: Long, to: Long,limit: Int): Single<List<CallLog>>

    fun insertCallLog(log: CallLog)

    fun getCallCount() : Single<Int>

    /**
     * Removes entries older than the given limit; the unit must match that used by the from and to
     * bounds.
     */
    fun deleteOlderThan(limit: Long)

    /**
     * Duration is an Int, unlike the Long time bounds used for queries.
     */
    fun addCallLog(number: String, duration : Int)

    fun getIncomingCallLogs(from: Long, to: Long):  Single<List<CallLog>>

    fun getIncomingCallLogsWithLimit(from: Long, to: Long,limit: Int):  Single<List<CallLog>>

    fun getOutgoingCallLogs(from: Long, to: Long):  Single<List<CallLog>>

    fun getOutgoingCallLogsWithLimit(from: Long, to: Long,limit: Int):  Single<List<CallLog>>

    fun getMissedCallLogs(from: Long, to: Long): Single<List<CallLog>>

    fun getMissedCallLogsWithLimit(from: Long, to: Long,limit: Int): Single<List<CallLog>>

    /**
     * Rejected calls have no limited variant, unlike the other filters.
     */
    fun getRejectedCallLogs(from: Long, to: Long): Single<List<CallLog>>

}
