/*
 * Declares Room queries on the blacklist table: delete one row or all rows, look up one row, count
 * rows, and insert. Deletes and lookups match the hashedNumber column.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.blacklist.BlackNumber

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface BlacklistDao {
    @Query("DELETE FROM blacklist WHERE hashedNumber = :numberHush")
    fun deleteByNumber(numberHush: String)

    @Query("DELETE FROM blacklist")
    fun clearAll()

    @Query("SELECT * FROM blacklist WHERE hashedNumber = :numberHush LIMIT 1")
    fun findByNumber(numberHush: String): Maybe<BlackNumber>

    @Query("SELECT COUNT(*) FROM blacklist")
    fun countBlacklisted(): Single<Int>

    /**
     * REPLACE overwrites the clashing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(blackNumber: BlackNumber)
}
