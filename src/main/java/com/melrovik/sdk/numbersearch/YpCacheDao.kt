/*
 * Room DAO for the yp_cache table, where lookups and purges both use the modified column as a
 * freshness cutoff.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface YpCacheDao {
    /**
     * Matches only rows whose modified is at or after limit, so stale rows come back as an empty
     * Maybe.
     */
    @Query("SELECT * FROM yp_cache WHERE normalizedNumber = :number AND modified >= :limit LIMIT 1")
    fun findYellowPage(number: String, limit: Long): Maybe<YpCache>

    /**
     * Strict less-than pairs with the >= in findYellowPage, so a row stamped exactly at limit is
     * kept.
     */
    @Query("DELETE FROM yp_cache WHERE modified < :limit")
    fun deleteOlderThan(limit: Long)

    /**
     * REPLACE overwrites any existing row whose key conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: YpCache)

    @Query("SELECT COUNT(*) FROM yp_cache")
    fun count(): Single<Int>
}
