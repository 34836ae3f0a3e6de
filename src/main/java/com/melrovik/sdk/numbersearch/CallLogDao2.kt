/*
 * Declares reactive call-log storage: reads of CallLog lists bounded by time, wrapped in Single,
 * plus insert, delete-all and a per-number duration update returning Completable, and a row count.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.calllog.CallLog
import io.reactivex.Completable
import io.reactivex.Single

interface CallLogDao2 {
    fun getSince(from: Long): Single<List<CallLog>>

    fun getAll(from: Long, to: Long, orderByOlder: Boolean, limit: Int? = null): Single<List<CallLog>>

    fun getRange(from: Long, to: Long, orderByOlder: Boolean, limit: Int?): Single<List<CallLog>>

    fun deleteAll(): Completable

    fun insert(callLog: CallLog): Completable

    fun updateDuration2(number: String, duration: Int): Completable

    fun count(): Single<Int>
}
