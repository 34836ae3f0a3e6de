/*
 * Keeps a user's allowed and denied phone numbers in one table reached through PhoneNumberDao.
 * Each row's numberType decides its list, and the companion mapper turns rows into
 * AllowPhoneNumber or DenyPhoneNumber. Reads filter on numberType and then map each row.
 * Registration rejects a number already found and stops once the table holds 1000 rows; updates
 * reject a changed number that already exists and report the prior row through
 * MyPhoneNumberHolder. The require methods look a row up, map it and then delete it, so the value
 * they return is the last copy of that row.
 */
package com.melrovik.sdk.numbersearch

import android.content.res.Resources
import com.melrovik.sdk.numbersearch.data.AllowPhoneNumber
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.repository.myphonenumber.MyPhoneNumber
import com.melrovik.sdk.numbersearch.type.AllowNumberCategory
import com.melrovik.sdk.numbersearch.type.DenyNumberCategory
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import java.util.Locale

// Stored number types: 5 = deny list entry, 6 = allow list entry.
class MyPhoneNumberManager(sdkPreferencesRepo: SdkPreferencesRepo, myPhoneNumberRepo: PhoneNumberDao) {
    private val preferencesRepo = sdkPreferencesRepo
    /**
     * Every read and write below goes through this DAO; count() and findByNumber() are called with
     * no type, so this class does not narrow them to one list.
     */
    private val phoneNumberRepo = myPhoneNumberRepo

    suspend fun findById(id: Int): com.melrovik.sdk.numbersearch.data.MyPhoneNumber? {
        // A missing row and a row whose type is neither 5 nor 6 both give null, so callers cannot
        // tell the two apart.
        val myPhoneNumber = phoneNumberRepo.findById(id) ?: return null
        return when (myPhoneNumber.numberType) {
            5 -> toDenyPhoneNumber(myPhoneNumber)
            6 -> toAllowPhoneNumber(myPhoneNumber)
            else -> null
        }
    }

    suspend fun findAllowById(id: Int): AllowPhoneNumber? {
        val myPhoneNumber = phoneNumberRepo.findById(id)
        // A deny row with this id returns null just as a missing id does, not an error.
        if (myPhoneNumber == null
            || myPhoneNumber.numberType != 6
        ) {
            return null
        }
        return toAllowPhoneNumber(myPhoneNumber)
    }

    suspend fun requireAllowById(id: Int): AllowPhoneNumber {
        val stored = phoneNumberRepo.findById(id)
        if (stored == null
            || stored.numberType != 6
        ) {
            // A missing id and an id on the other list throw the same NotFoundException.
            throw Resources.NotFoundException()
        }

        // The row is mapped before deleteById so the caller still receives its data; afterwards
        // the id no longer resolves.
        val myPhoneNumber = toAllowPhoneNumber(stored)
        phoneNumberRepo.deleteById(id)
        return myPhoneNumber
    }

    suspend fun registerAllowNumber(allowPhoneNumber: AllowPhoneNumber): AllowPhoneNumber {
        // The lookup passes only the number, so this class does not limit the duplicate check to
        // the allow list.
        if (phoneNumberRepo.findByNumber(allowPhoneNumber.number) != null) {
            // The fixed locale keeps the message formatting the same whatever the device's default
            // locale is.
            throw IllegalArgumentException(
                String.format(
                    Locale.JAPAN,
                    "Registered Phone Number.(%s)",
                    allowPhoneNumber.number,
                )
            )
        }
        // The limit is checked against the whole row count before inserting: with 999 rows stored
        // the insert goes ahead to make 1000, and at 1000 it throws.
        if (phoneNumberRepo.count() >= 1000) {
            throw NumberSearchError.LimitExceededException(
                String.format(
                    Locale.JAPAN,
                    "Registration limit(%d) exceeded.",
                    1000,
                ),
            )
        }
        // No id is passed in, and the key returned by insert is taken as the new row's id.
        val newId = phoneNumberRepo.insert(
            MyPhoneNumber(
                number = allowPhoneNumber.number,
                name = allowPhoneNumber.name,
                numberType = allowPhoneNumber.numberType,
                category = allowPhoneNumber.allowNumberCategory.rawValue
            )
        )
        // A new object is built because only the returned key carries the stored id; the
        // argument's id is not used.
        return AllowPhoneNumber(
            id = newId.toInt(),
            number = allowPhoneNumber.number,
            name = allowPhoneNumber.name,
            allowNumberCategory = allowPhoneNumber.allowNumberCategory
        )
    }

    suspend fun getAllowNumbers(): List<AllowPhoneNumber> {
        val list = mutableListOf<AllowPhoneNumber>()
        // Each row passes through the same mapper as single lookups, so an unknown category
        // becomes OTHER here too.
        phoneNumberRepo.getByNumberType(6).forEach {
            list.add(toAllowPhoneNumber(it))
        }
        return list
    }

    suspend fun updateAllowNumber(allowPhoneNumber: AllowPhoneNumber): MyPhoneNumberHolder {
        // Checking id first lets Kotlin treat it as non-null for findById and id.toLong() below.
        if (allowPhoneNumber.id == null) {
            throw IllegalArgumentException("id is null")
        }
        // The holder keeps the incoming value as number; updated is filled only when the number
        // changes.
        val myPhoneNumberHolder = MyPhoneNumberHolder(allowPhoneNumber)
        val id = allowPhoneNumber.id
        val myPhoneNumber = phoneNumberRepo.findById(id)
        if (myPhoneNumber == null || myPhoneNumber.numberType != 6) {
            throw Resources.NotFoundException()
        }
        // The duplicate check runs only on a changed number, since keeping the same number would
        // otherwise find this very row and fail.
        if (myPhoneNumber.number != allowPhoneNumber.number) {
            if (phoneNumberRepo.findByNumber(allowPhoneNumber.number) != null) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.JAPAN,
                        "Registered Phone Number.(%s)",
                        allowPhoneNumber.number,
                    )
                )
            }
            // updated gets the row as it was before the save, so the caller sees which number was
            // replaced; with an unchanged number it stays null.
            myPhoneNumberHolder.updated =
                toAllowPhoneNumber(myPhoneNumber)
        }
        // save receives the existing id, so it writes the new number, name, type and category over
        // that row.
        phoneNumberRepo.save(
            MyPhoneNumber(
                id = id.toLong(),
                number = allowPhoneNumber.number,
                name = allowPhoneNumber.name,
                numberType = allowPhoneNumber.numberType,
                category = allowPhoneNumber.allowNumberCategory.rawValue
            )
        )
        return myPhoneNumberHolder
    }

    /**
     * Same flow as requireAllowById but for type 5: not-found throws, and mapping happens before
     * the delete.
     */
    suspend fun requireDenyById(id: Int): DenyPhoneNumber {
        val stored = phoneNumberRepo.findById(id)
        if (stored == null
            || stored.numberType != 5) {
            throw Resources.NotFoundException()
        }
        val myPhoneNumber = toDenyPhoneNumber(stored)
        phoneNumberRepo.deleteById(id)
        return myPhoneNumber
    }

    suspend fun findDenyById(id: Int): DenyPhoneNumber? {
        val myPhoneNumber = phoneNumberRepo.findById(id)
        if (myPhoneNumber == null
            || myPhoneNumber.numberType != 5
        ) {
            return null
        }
        return toDenyPhoneNumber(myPhoneNumber)
    }

    suspend fun registerDenyNumber(denyPhoneNumber: DenyPhoneNumber): DenyPhoneNumber {
        // Same order as registerAllowNumber: the duplicate check comes first, so a duplicate
        // number reports that error even when the table is already full.
        if (phoneNumberRepo.findByNumber(denyPhoneNumber.number) != null) {
            throw IllegalArgumentException(
                String.format(
                    Locale.JAPAN,
                    "Registered Phone Number.(%s)",
                    denyPhoneNumber.number
                )
            )
        }
        if (phoneNumberRepo.count() >= 1000) {
            throw NumberSearchError.LimitExceededException(
                String.format(
                    Locale.JAPAN,
                    "Registration limit(%d) exceeded.",
                    1000
                )
            )
        }
        val newId = phoneNumberRepo.insert(
            MyPhoneNumber(
                number = denyPhoneNumber.number,
                name = denyPhoneNumber.name,
                numberType = denyPhoneNumber.numberType,
                category = denyPhoneNumber.denyNumberCategory.rawValue
            )
        )
        return DenyPhoneNumber(
            id = newId.toInt(),
            number = denyPhoneNumber.number,
            name = denyPhoneNumber.name,
            denyNumberCategory = denyPhoneNumber.denyNumberCategory
        )
    }

    suspend fun getDenyNumbers(): List<DenyPhoneNumber> {
        val list = mutableListOf<DenyPhoneNumber>()
        // Only type 5 rows are fetched, and each is mapped with the deny mapper.
        phoneNumberRepo.getByNumberType(5).forEach {
            list.add(toDenyPhoneNumber(it))
        }
        return list
    }

    suspend fun getAllNumbers(): List<com.melrovik.sdk.numbersearch.data.MyPhoneNumber> {
        val list = mutableListOf<com.melrovik.sdk.numbersearch.data.MyPhoneNumber>()
        phoneNumberRepo.getAll().forEach {
            // Rows whose type is neither 5 nor 6 are skipped, so the result can be shorter than
            // getAll() while keeping its order.
            when (it.numberType) {
                6 -> {
                    list.add(toAllowPhoneNumber(it))
                }

                5 -> {
                    list.add(toDenyPhoneNumber(it))
                }
            }
        }
        return list
    }

    /**
     * Mirrors updateAllowNumber for type 5 rows, using the deny mapper for the previous value.
     */
    suspend fun updateDenyNumber(denyPhoneNumber: DenyPhoneNumber): MyPhoneNumberHolder {
        if (denyPhoneNumber.id == null) {
            throw IllegalArgumentException("id is null")
        }
        val myPhoneNumberHolder = MyPhoneNumberHolder(denyPhoneNumber)
        val id = denyPhoneNumber.id
        val myPhoneNumber = phoneNumberRepo.findById(id)
        if (myPhoneNumber == null || myPhoneNumber.numberType != 5) {
            throw Resources.NotFoundException()
        }
        if (myPhoneNumber.number != denyPhoneNumber.number) {
            if (phoneNumberRepo.findByNumber(denyPhoneNumber.number) != null) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.JAPAN,
                        "Registered Phone Number.(%s)",
                        denyPhoneNumber.number
                    )
                )
            }
            myPhoneNumberHolder.updated =
                toDenyPhoneNumber(myPhoneNumber)
        }
        phoneNumberRepo.save(
            MyPhoneNumber(
                id = id.toLong(),
                number = denyPhoneNumber.number,
                name = denyPhoneNumber.name,
                numberType = denyPhoneNumber.numberType,
                category = denyPhoneNumber.denyNumberCategory.rawValue
            )
        )
        return myPhoneNumberHolder
    }

    /**
     * number is the value passed to the update; updated is the stored row from before the change,
     * or null when the number was unchanged.
     */
    class MyPhoneNumberHolder(newMyPhoneNumber: com.melrovik.sdk.numbersearch.data.MyPhoneNumber) {
        val number: com.melrovik.sdk.numbersearch.data.MyPhoneNumber = newMyPhoneNumber
        var updated: com.melrovik.sdk.numbersearch.data.MyPhoneNumber? = null
    }

    companion object PhoneNumberMapper {
        /**
         * The category is compared with FRIEND's rawValue; any other stored value, including
         * unknown ones, becomes OTHER, and the Long id is narrowed with toInt().
         */
        fun toAllowPhoneNumber(myPhoneNumber: MyPhoneNumber): AllowPhoneNumber {
            return AllowPhoneNumber(
                id = myPhoneNumber.id.toInt(),
                number = myPhoneNumber.number,
                name = myPhoneNumber.name,
                allowNumberCategory = when (myPhoneNumber.category) {
                    AllowNumberCategory.FRIEND.rawValue -> {
                        AllowNumberCategory.FRIEND
                    }

                    else -> {
                        AllowNumberCategory.OTHER
                    }
                }
            )
        }

        /**
         * Three categories are matched by rawValue in turn; any stored value matching none of them
         * becomes OTHER.
         */
        fun toDenyPhoneNumber(myPhoneNumber: MyPhoneNumber): DenyPhoneNumber {
            return DenyPhoneNumber(
                id = myPhoneNumber.id.toInt(),
                number = myPhoneNumber.number,
                name = myPhoneNumber.name,
                denyNumberCategory = when (myPhoneNumber.category) {
                    DenyNumberCategory.SALES_CALL.rawValue -> {
                        DenyNumberCategory.SALES_CALL
                    }

                    DenyNumberCategory.FRAUD_CALL.rawValue -> {
                        DenyNumberCategory.FRAUD_CALL
                    }

                    DenyNumberCategory.SURVEYS_CALL.rawValue -> {
                        DenyNumberCategory.SURVEYS_CALL
                    }

                    else -> {
                        DenyNumberCategory.OTHER
                    }
                }
            )
        }
    }
}
