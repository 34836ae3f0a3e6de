/*
 * Exposes the call-log DAO from the client's database as reactive streams. Writes are wrapped in
 * Completables that run the DAO call only on subscription, while reads return the DAO's Single
 * directly. The range queries choose one of four DAO queries from the orderByOlder flag and
 * whether a limit was given.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.calllog.CallLog

import io.reactivex.Completable
import io.reactivex.Single

internal class CallLogRepositoryImpl : CallLogDao2 {

    override fun insert(callLog: CallLog) =
        Completable.fromCallable { dao.insertCallLog(callLog) }

    override fun updateDuration2(number: String, duration: Int) =
        Completable.fromCallable { dao.addCallLog(number, duration) }

    override fun count() = dao.getCallCount()

    /**
     * The upper bound is the current time when getSince is called, not when the returned Single is
     * subscribed to.
     */
    override fun getSince(from: Long) =
        dao.getCallLogs(from, System.currentTimeMillis())

    /**
     * The four branches cover every combination of orderByOlder and a null or non-null limit, so
     * the else branch is never taken.
     */
    override fun getRange(from: Long, to: Long, orderByOlder: Boolean, limit: Int?): Single<List<CallLog>> =
        when {
            orderByOlder && limit == null -> dao.getIncomingCallLogs(from, to)
            orderByOlder && limit != null -> dao.getCallLogsWithLimit(from, to, limit)
            !orderByOlder && limit == null -> dao.getMissedCallLogs(from, to)
            !orderByOlder && limit != null -> dao.getOutgoingCallLogsWithLimit(from, to, limit)
            else -> Single.error(Exception("not reachable"))
        }

    override fun getAll(from: Long, to: Long, orderByOlder: Boolean, limit: Int?): Single<List<CallLog>> =
        when {
            orderByOlder && limit == null -> dao.getRejectedCallLogs(from, to)
            orderByOlder && limit != null -> dao.getMissedCallLogsWithLimit(from, to, limit)
            !orderByOlder && limit == null -> dao.getOutgoingCallLogs(from, to)
            !orderByOlder && limit != null -> dao.getIncomingCallLogsWithLimit(from,to,limit)
            else -> Single.error(Exception("not reachable"))
        }

    /**
     * This is a getter, so each access looks up the DAO from TBLNumberSearchClient.database again
     * and no reference is kept.
     */
    private val dao: CallLogDao
        get() = TBLNumberSearchClient.database.callLogDao()

    // Removes call logs older than 365 days.
    override fun deleteAll() =
        (System.currentTimeMillis() - 365 * 86400000L).let { to ->
            Completable.fromCallable { dao.deleteOlderThan(to) }
        }
}
