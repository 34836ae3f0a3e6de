/*
 * Keeps the local blacklist of hashed phone numbers and answers lookups against it.
 * replaceBlackList writes server-supplied "hash,mode" lines into the DAO inside one database
 * transaction. findInfo hashes a number with HMAC-SHA256 and asks the DAO for a match, then turns
 * the stored level into a number type. Stored entries are written exactly as given and only
 * lookups are hashed, so an entry is found only if it is already in the form hashNumber produces.
 * Both the database and the key material come from TBLNumberSearchClient.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.repository.NumberSearchDatabase
import com.melrovik.sdk.numbersearch.repository.blacklist.BlackNumber
import com.melrovik.sdk.numbersearch.type.NumberType

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class BlackListRepositoryImpl : BlackListRepository {

    /**
     * Puts the adjuster after the first three characters and computes HMAC-SHA256 over that
     * string, keyed with the UTF-8 bytes of the secret. For "01012345678" the input is "010" +
     * adjuster + "12345678", and the 64-character hex digest is cut to its first 32 characters.
     */
    private fun String.hashNumber(): String {
        // 번호길이가 4자리미만이면 해싱하지 않는다.
        if (this.length < 4) return this
        val adjuster = TBLNumberSearchClient.ADJUSTER
        val privateKey = TBLNumberSearchClient.SECRET
        val prefix = this.substring(0, 3)
        val surfix = this.substring(3)
        val additionedNumber = prefix + adjuster + surfix
        val sha256_HMAC = Mac.getInstance("HmacSHA256")
        val secret_key = SecretKeySpec(privateKey.toByteArray(charset("UTF-8")), "HmacSHA256")
        sha256_HMAC.init(secret_key)
        val hash = StringBuilder(
            bytesToHex(sha256_HMAC.doFinal(additionedNumber.toByteArray(Charsets.UTF_8)))
        )
        // A 32-byte HMAC-SHA256 digest always encodes to 64 hex characters, so this branch always
        // keeps only the first 16 bytes' worth.
        if (hash.length >= 32) {
            hash.setLength(32)
        }
        return hash.toString()
    }

    /**
     * Each byte becomes two lowercase characters, high nibble first. Masking with 0xFF turns a
     * negative byte such as -1 into 255, giving "ff" instead of a negative array index.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    private fun getDao(): BlacklistDao {
        return getDatabase().blackNumberDao()
    }

    private fun getDatabase(): NumberSearchDatabase {
        return TBLNumberSearchClient.database
    }

    override fun replaceBlackList(resetMode: Boolean, data: List<String>): Completable {

        return Completable.create { emitter ->
            getDatabase().beginTransaction()

            // Reset mode removes every row before the lines are applied, so the table ends up
            // holding only the given list. Otherwise the lines are applied on top of the existing
            // rows.
            if (resetMode) {
                getDao().clearAll()
            }

            // Lines with fewer than two comma-separated fields are skipped, and so are lines whose
            // mode is not E, D or A. Fields after the second are ignored.
            data.forEach { it ->
                val elements = it.split(",")
                if (elements.size < 2) {
                    return@forEach
                }

                val hash = elements[0]
                val mode = elements[1]

                when (mode) {
                    "E" -> {     //delete
                        getDao().deleteByNumber(hash)
                    }
                    "D" -> {     //danger
                        // Level 0 is read back by findInfo as DANGER.
                        getDao().insert(BlackNumber(hash, 0))
                    }
                    "A" -> {     //nuisance
                        // Level 1 is read back by findInfo as NUISANCE.
                        getDao().insert(BlackNumber(hash, 1))
                    }
                }
            }

            getDatabase().setTransactionSuccessful()
            getDatabase().endTransaction()

            emitter.onComplete()
        }
    }

    override fun getRevision(): Single<Int> {
        // The revision reported here is the DAO's count of blacklisted rows.
        return getDao().countBlacklisted()
    }

    override fun findInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo> {
        // Without a national number there is nothing to hash, so the lookup completes empty.
        val number = phoneNumber.nationalNumber ?: return Maybe.empty()
        return getDao().findByNumber(number.hashNumber())
            .map {
                // Every level other than 0 maps to NUISANCE.
                NumberInfo(phoneNumber.rawString, if (it.level == 0) NumberType.DANGER else NumberType.NUISANCE, null)
            }
    }
}
