package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber

import io.reactivex.Maybe
import io.reactivex.Single

interface MyPhoneNumberDao {
    suspend fun insert(myPhoneNumber: MyPhoneNumber): Long

    suspend fun findByNumber(number: String): MyPhoneNumber?

    fun find(
        number: String,
        numberTypeAllow: Int = 6,
        numberTypeDeny: Int = 5,
    ): Maybe<MyPhoneNumber>

    suspend fun getAll(): List<MyPhoneNumber>

    suspend fun count(): Int

    fun countByType(numberType: Int): Single<Int>

    /**
     * The result is non-null, so a missing id has no null return here.
     */
    suspend fun getById(id: Int): MyPhoneNumber

    suspend fun getByType(numberType: Int): List<MyPhoneNumber>

    suspend fun update(myPhoneNumber: MyPhoneNumber)

    suspend fun deleteById(id: Int)

}
