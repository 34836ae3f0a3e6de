/*
 * Serves PhoneNumberDao calls by forwarding each one to the MyPhoneNumberDao from
 * TBLNumberSearchClient.database. It answers number-info lookups by matching the display number
 * and mapping the stored type. The suspend methods and the Rx methods both pass straight through
 * with no extra logic.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber
import com.melrovik.sdk.numbersearch.type.NumberType
import io.reactivex.Maybe
import io.reactivex.Single

internal class NumberRepositoryImpl : PhoneNumberDao {
    override suspend fun deleteById(id: Int) = dao.deleteById(id)
    override suspend fun save(phoneNumber: MyPhoneNumber) = dao.update(phoneNumber)

    override suspend fun findById(id: Int): MyPhoneNumber? = dao.getById(id)

    override suspend fun insert(phoneNumber: MyPhoneNumber): Long = dao.insert(phoneNumber)

    override suspend fun count() = dao.count()

    override suspend fun getByNumberType(numberType: Int): List<MyPhoneNumber> = dao.getByType(numberType)

    override suspend fun findByNumber(number: String): MyPhoneNumber? = dao.findByNumber(number)

    override fun countByNumberType(numberType: Int): Single<Int> = dao.countByType(numberType)

    override suspend fun getAll(): List<MyPhoneNumber> = dao.getAll()

    /**
     * Matches on displayNumber, but the result carries rawString; no matching row gives an empty
     * Maybe.
     */
    override fun findInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo> {
        return dao.find(phoneNumber.displayNumber)
            .map { toNumberInfo(phoneNumber, it) }
    }

    /**
     * Re-read from the client database on every access instead of being cached in a field.
     */
    private val dao: MyPhoneNumberDao get() = TBLNumberSearchClient.database.myPhoneNumberDao()

    /**
     * マイ電話番号のデータをNumberInfoにマッピングする。
     */
    private fun toNumberInfo(phoneNumber: PhoneNumber, myPhoneNumber: MyPhoneNumber): NumberInfo {
        // Only stored types 5 and 6 map to DENY and ALLOW; every other value becomes UNKNOWN.
        val numberType = when (myPhoneNumber.numberType) {
            5 -> NumberType.DENY
            6 -> NumberType.ALLOW
            else -> NumberType.UNKNOWN
        }
        return NumberInfo(phoneNumber.rawString, numberType, myPhoneNumber.name)
    }

}
