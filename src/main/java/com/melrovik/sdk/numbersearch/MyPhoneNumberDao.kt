/*
 * Declares Room access to the my_phone_number table: insert, update, delete by id, look up by
 * number or id, list rows ordered by id, and count rows in all or per number_type. Most methods
 * are coroutine suspend functions, while find and countByType return RxJava Maybe and Single.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface MyPhoneNumberDao {
    /**
     * With no conflict strategy, Room aborts on a key clash; the returned Long is the new row id.
     */
    @Insert
    suspend fun insert(myPhoneNumber: MyPhoneNumber): Long

    @Query("SELECT * FROM my_phone_number WHERE number = :number LIMIT 1")
    suspend fun findByNumber(number: String): MyPhoneNumber?

    @Query("SELECT * FROM my_phone_number WHERE number = :number AND number_type IN (:numberTypeAllow, :numberTypeDeny) LIMIT 1")
    fun find(
        number: String,
        numberTypeAllow: Int = 6,
        numberTypeDeny: Int = 5,
    ): Maybe<MyPhoneNumber>

    @Query("SELECT * FROM my_phone_number ORDER BY id ASC")
    suspend fun getAll(): List<MyPhoneNumber>

    @Query("SELECT COUNT(*) FROM my_phone_number")
    suspend fun count(): Int

    @Query("SELECT COUNT(*) FROM my_phone_number WHERE number_type = :numberType")
    fun countByType(numberType: Int): Single<Int>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM my_phone_number WHERE id = :id")
    suspend fun getById(id: Int): MyPhoneNumber?

    @Query("SELECT * FROM my_phone_number WHERE number_type = :numberType ORDER BY id ASC")
    suspend fun getByType(numberType: Int): List<MyPhoneNumber>

    @Update
    suspend fun update(myPhoneNumber: MyPhoneNumber)

    @Query("DELETE FROM my_phone_number WHERE id = :id")
    suspend fun deleteById(id: Int)

}
