/*
 * Resolves phone numbers to NumberInfo by trying sources in a fixed order: the myPhoneNumber DAO,
 * contacts, the black list, then the yellow-page repository. A single lookup picks the yellow-page
 * strategy by call type and falls back to a default built from the number. A batch lookup checks
 * the sources for each distinct number, sends the misses to the yellow page in one call, and
 * merges everything into one map. Null or special numbers return ANONYMOUS without any lookup, and
 * UNKNOWN results for numbers PhoneNumber reports as possible become INTERNATIONAL.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

internal class NumberSearcher(
    private val blackList: BlackListRepository,
    private val yellowPage: NumberSearchRepository,
    private val contacts: Contacts,
    private val myPhoneNumber: PhoneNumberDao
) {
    fun prepareYellowPage(): Completable = yellowPage.clear()

    fun searchYellowPage2(
        phoneNumber: PhoneNumber,
        callType: CallType?,
        defaultNumberInfo: NumberInfo
    ): Maybe<NumberInfo> {
        // A null call type behaves like UNKNOWN, and both use findInfo. A found result typed
        // UNKNOWN is swapped for defaultNumberInfo, such as the INTERNATIONAL default built in
        // searchWithCallType.
        return when (callType) {
            CallType.INCOMING -> yellowPage.findNumberInfoLocal(phoneNumber)
            CallType.OUTGOING -> yellowPage.findNumberInfoCached(phoneNumber)
            CallType.USER_SEARCH -> yellowPage.findNumberInfoRemote(phoneNumber)
            CallType.UNKNOWN -> yellowPage.findInfo(phoneNumber)
            null -> yellowPage.findInfo(phoneNumber)
        }.map { if (it.numberType != NumberType.UNKNOWN) it else defaultNumberInfo }
    }

    fun searchByCallType(callType: CallType, number: String?): Single<NumberInfo> {
        return searchWithCallType(number, callType)
    }

    fun searchNumbers(numbers: List<String>): Single<Map<String, NumberInfo>> {
        // Empty input returns an empty map at once, and duplicates are dropped so each number is
        // searched once. Each number yields one element, so at least one group map reaches reduce
        // and toSingle gets a value. Maps are merged with +, so when a key is in both groups, the
        // later map's entry wins.
        return if (numbers.isEmpty()) Single.just(mapOf())
        else Flowable.fromIterable(numbers)
            .distinct()
            .flatMapSingle { searchLocalRepos2(it) }
            // Split into numbers found locally and numbers still to be looked up
            .groupBy { it.findLocalRepos }
            .flatMapSingle {
                // The true group becomes a map keyed by number. The false group is batched into a
                // single getNumberInfoMap call.
                when (it.key!!) {
                    true -> it.toMap { part -> part.number ?: "" }
                    false -> it.map { info -> PhoneNumber(info.number ?: "") }
                        .toList()
                        .flatMap { numberInfos ->
                            yellowPage.getNumberInfoMap(numberInfos)
                                // On failure keep the local results and mark these numbers as UNKNOWN
                                .onErrorReturn {
                                    numberInfos.associate { number ->
                                        number.rawString to NumberInfo(
                                            number.displayNumber,
                                            NumberType.UNKNOWN,
                                            null
                                        )
                                    }
                                }
                        }
                }
            }
            .reduce { t1, t2 -> t1 + t2 }
            .map(::checkInternationalForMap2)
            .toSingle()
    }

    /**
     * Returns the first hit among the four sources in order. If none emits, the fallback carries
     * findLocalRepos = false, which is the flag searchNumbers groups on.
     */
    private fun searchLocalRepos2(number: String?): Single<NumberInfo> {
        val phoneNumber = number?.let { PhoneNumber(it) }
        return if (phoneNumber == null || phoneNumber.isSpecialNumber)
            Single.just(
                NumberInfo(
                    number,
                    NumberType.ANONYMOUS,
                    null
                )
            )
        else Maybe.concat(
            myPhoneNumber.findInfo(phoneNumber),
            contacts.findInfo(phoneNumber),
            blackList.findInfo(phoneNumber),
            yellowPage.findNumberInfo(phoneNumber)
        )
            .firstElement()
            .toSingle(NumberInfo(number, NumberType.UNKNOWN, null, findLocalRepos = false))
    }

    private fun searchWithCallType(number: String?, callType: CallType?): Single<NumberInfo> {
        val phoneNumber = number?.let { PhoneNumber(it) }
        return if (phoneNumber == null || phoneNumber.isSpecialNumber) {
            Single.just(NumberInfo(number, NumberType.ANONYMOUS, null))
        } else {
            val info =
                if (phoneNumber.isPossible) NumberInfo(number, NumberType.INTERNATIONAL, null)
                else NumberInfo(number, NumberType.UNKNOWN, null)
            // concat subscribes to each source only after the previous one completes empty, and
            // first(info) emits the default when all four are empty.
            Maybe.concat(
                myPhoneNumber.findInfo(phoneNumber),
                contacts.findInfo(phoneNumber),
                blackList.findInfo(phoneNumber),
                searchYellowPage2(phoneNumber, callType, info)
            ).first(info)
        }
    }

    private fun checkInternationalForMap2(map: Map<String, NumberInfo>): Map<String, NumberInfo> {
        val mutableMap = map.toMutableMap()
        // Only values of existing keys are reassigned, so the map's key set stays unchanged while
        // forEach runs.
        mutableMap.forEach { (phoneNumberString, info) ->
            if (info.numberType == NumberType.UNKNOWN) {
                PhoneNumber(phoneNumberString).also {
                    // For example, an UNKNOWN entry whose key is possible becomes INTERNATIONAL
                    // with a null third field. Entries that are not possible stay UNKNOWN.
                    if (it.isPossible) mutableMap[phoneNumberString] =
                        NumberInfo(phoneNumberString, NumberType.INTERNATIONAL, null)
                }
            }
        }
        return mutableMap.toMap()
    }
}
