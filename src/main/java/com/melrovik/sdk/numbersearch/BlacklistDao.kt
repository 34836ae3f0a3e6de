package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.blacklist.BlackNumber

import io.reactivex.Maybe
import io.reactivex.Single

interface BlacklistDao {
    /**
     * Entries are keyed by a hashed number string, not the raw number.
     */
    fun deleteByNumber(numberHush: String)

    fun clearAll()

    /**
     * Emits nothing when no entry matches the hash.
     */
    fun findByNumber(numberHush: String): Maybe<BlackNumber>

    fun countBlacklisted(): Single<Int>

    fun insert(blackNumber: BlackNumber)
}
