package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache
import io.reactivex.Maybe
import io.reactivex.Single

interface YpCacheDao {
    /**
     * Maybe completes empty when nothing matches, rather than emitting null.
     */
    fun findYellowPage(number: String, limit: Long): Maybe<YpCache>

    /**
     * Synchronous, unlike the Rx-returning members.
     */
    fun deleteOlderThan(limit: Long)

    fun insert(vararg list: YpCache)

    fun count(): Single<Int>
}
