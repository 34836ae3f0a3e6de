/*
 * Interface for storing and looking up MyPhoneNumber records, and it also extends
 * NumberInfoProvider. Most of its operations are suspend functions, so they must be called from a
 * coroutine. countByNumberType instead returns an RxJava Single.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber
import io.reactivex.Single

interface PhoneNumberDao : NumberInfoProvider {
    suspend fun getAll(): List<MyPhoneNumber>

    suspend fun findById(id: Int): MyPhoneNumber?

    suspend fun findByNumber(number: String): MyPhoneNumber?

    suspend fun insert(phoneNumber: MyPhoneNumber): Long

    suspend fun deleteById(id: Int)

    suspend fun count(): Int

    suspend fun getByNumberType(numberType: Int): List<MyPhoneNumber>

    fun countByNumberType(numberType: Int): Single<Int>

    suspend fun save(phoneNumber: MyPhoneNumber)
}
