/*
 * Resolves phone numbers to names using a local yellow-page cache table and the remote API, and
 * stores each server answer with the time it was saved. Single lookups first try the cache with a
 * freshness cutoff chosen per use (in-call, manual or history). They ask the server only when no
 * cached entry comes back. Batch lookups go straight to the history endpoint and match the answers
 * back to the requested numbers. Cache rows are keyed by display number, while results carry the
 * caller's raw string.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.http.v2.MelrovikApiService
import com.melrovik.sdk.numbersearch.http.v2.request.YellowPageRequest
import com.melrovik.sdk.numbersearch.http.v2.response.YellowPageResponse
import com.melrovik.sdk.numbersearch.repository.yellowpage.YpCache
import com.melrovik.sdk.numbersearch.type.NumberType

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The three durations are freshness windows in milliseconds. Each is turned into a cutoff
 * timestamp by the *CacheAge helpers.
 */
internal class NumberSearchRepositoryImpl(
    private val cacheTimeMillisForCall: Long,
    private val cacheTimeMillisForManually: Long,
    private val cacheTimeMillisForHistories: Long,
    private val api: MelrovikApiService = ServiceHolder.getApiService()
) : NumberSearchRepository {

    private fun toNumberInfo(response: YellowPageResponse): NumberInfo {
        val found = response.name.isNotEmpty()
        return NumberInfo(
            number = response.number,
            numberType = if (found) NumberType.YELLOW_PAGE else NumberType.UNKNOWN,
            name = response.name
        )
    }

    /**
     * The key is normalized through PhoneNumber(...).displayNumber. The found flag lets a reply
     * with no name be cached and later reported as UNKNOWN.
     */
    private fun toYpCache(response: YellowPageResponse, modified: Long): YpCache {
        val found = response.name.isNotEmpty()
        return YpCache(PhoneNumber(response.number).displayNumber, response.name, found, modified)
    }

    private val cacheTable: YpCacheDao
        get() = TBLNumberSearchClient.database.numberDao()

    /**
     * Each helper returns now minus its window. For example, now 1,000,000 with a window of 60,000
     * gives a cutoff of 940,000, which is passed to findYellowPage as limitTie.
     */
    private fun callCacheAge() = System.currentTimeMillis() - cacheTimeMillisForCall
    private fun manualCacheAge() = System.currentTimeMillis() - cacheTimeMillisForManually
    private fun historyCacheAge() = System.currentTimeMillis() - cacheTimeMillisForHistories

    private fun findInCache(phoneNumber: PhoneNumber, limitTie: Long): Maybe<NumberInfo> {
        return cacheTable.findYellowPage(phoneNumber.displayNumber, limitTie)
            .map {
                // The result carries the caller's rawString, not the stored display number. No
                // matching row leaves the Maybe empty.
                NumberInfo(
                    phoneNumber.rawString,
                    if (it.found) NumberType.YELLOW_PAGE else NumberType.UNKNOWN,
                    it.name
                )
            }
    }

    // Cached entry first; otherwise the server is asked and its answer cached. Errors yield UNKNOWN.
    private fun searchPhoneNumber(
        phoneNumber: PhoneNumber,
        findInCache: (phoneNumber: PhoneNumber) -> Maybe<NumberInfo>,
        searcher: (request: YellowPageRequest) -> Single<List<YellowPageResponse>>
    ): Maybe<NumberInfo> {

        // Fetches the API key and sends a one-number request. An empty reply list completes empty,
        // and otherwise only the first response is used.
        val remote = ServiceHolder.getApiKey()
            .map { key -> YellowPageRequest(key, listOf(phoneNumber)) }
            .flatMap(searcher)
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .flatMap { response ->
                upsertYpCache(listOf(response))
                // upsertYpCache runs synchronously before anything is emitted. A reply with an
                // empty name is still cached but emits nothing.
                val found = response.name.isNotEmpty()
                if (found)
                    Maybe.just(
                        NumberInfo(
                            phoneNumber.rawString,
                            NumberType.YELLOW_PAGE,
                            response.name
                        )
                    )
                else
                    Maybe.empty()
            }
        // concat subscribes to remote only if the cache lookup completes empty, and firstElement
        // keeps the first hit. Any error from the cache, the key or the request becomes UNKNOWN
        // with a null name. If both sources are empty, the result is empty.
        return Maybe.concat(
            findInCache(phoneNumber),
            remote
        ).firstElement()
            .onErrorReturnItem(NumberInfo(phoneNumber.rawString, NumberType.UNKNOWN, null))
    }

    private fun createFindResponse(
        findList: List<PhoneNumber>,
        responseList: List<YellowPageResponse>
    ): HashMap<String, NumberInfo> {
        return mapNumbersToInfo(findList, responseList.map { r -> toNumberInfo(r) })
    }

    // Keyed by the requested raw number; every requested number must have an entry in infoList.
    private fun mapNumbersToInfo(
        findList: List<PhoneNumber>,
        infoList: List<NumberInfo>
    ): HashMap<String, NumberInfo> {

        val map = HashMap<String, NumberInfo>()
        // map is used only for its side effect. A response matches when its number equals the
        // display number, either directly or after normalization, with a null number treated as
        // "". If nothing matches, first throws NoSuchElementException.
        findList.map { phoneNumber ->
            val found = infoList.first { info ->
                info.number == phoneNumber.displayNumber ||
                    PhoneNumber(info.number.orEmpty()).displayNumber == phoneNumber.displayNumber
            }
            map[phoneNumber.rawString] = NumberInfo(phoneNumber.rawString, found.numberType, found.name)
        }
        return map
    }

    private fun upsertYpCache(list: List<YellowPageResponse>) {
        // All rows in one batch share the same modified timestamp.
        val modified = System.currentTimeMillis()
        val mapped = list.map { toYpCache(it, modified) }.toTypedArray()
        cacheTable.insert(*mapped)
    }

    override fun getCount(): Single<Int> {
        return cacheTable.count()
    }

    override fun getNumberInfoMap(list: List<PhoneNumber>): Single<Map<String, NumberInfo>> {
        // An empty input returns at once, without fetching a key or sending a request.
        if (list.isEmpty()) return Single.just(mapOf())
        return ServiceHolder.getApiKey()
            .map { key -> YellowPageRequest(key, list) }
            .flatMap { ServiceHolder.getApiService().searchYellowPageForHistory(it) }
            .flatMap { responseList ->
                when {
                    // An empty reply yields an empty map and caches nothing. If a requested number
                    // is missing from a non-empty reply, the exception from mapNumbersToInfo
                    // surfaces as an error of this Single.
                    responseList.isEmpty() -> Single.just(mapOf())
                    else -> {
                        upsertYpCache(responseList)
                        Single.just(createFindResponse(list, responseList))
                    }
                }
            }
    }

    override fun clear(): Completable = listOf(
        callCacheAge(),
        manualCacheAge(),
        historyCacheAge()
    ).let { limits ->
        Completable.fromCallable {
            // minOrNull picks the oldest cutoff, which belongs to the longest window, so only rows
            // stale for every use are deleted. For example, windows of 1h, 1d and 7d delete rows
            // older than now minus 7d. The list always has three items, so the value is never
            // null.
            cacheTable.deleteOlderThan(limits.minOrNull()!!)
        }
    }

    /**
     * Reads the cache only, with the history cutoff, and never contacts the server.
     */
    override fun findNumberInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo> =
        findInCache(phoneNumber, historyCacheAge())

    /**
     * Each of these four lookups pairs a cache cutoff with a server endpoint. Local and Cached
     * both use the call cutoff but query the in-call and out-call endpoints respectively.
     */
    override fun findNumberInfoRemote(phoneNumber: PhoneNumber): Maybe<NumberInfo> =
        searchPhoneNumber(phoneNumber, ::findInCacheForManually,
            { request -> api.searchYellowPageForManually(request) })

    override fun findNumberInfoLocal(phoneNumber: PhoneNumber): Maybe<NumberInfo> =
        searchPhoneNumber(phoneNumber, ::findInCacheForCall,
            { request -> api.searchYellowPageForInCall(request) })

    override fun findInfo(phoneNumber: PhoneNumber): Maybe<NumberInfo> =
        searchPhoneNumber(phoneNumber, ::findNumberInfo,
            { request -> api.searchYellowPageForHistory(request) })

    override fun findNumberInfoCached(phoneNumber: PhoneNumber): Maybe<NumberInfo> =
        searchPhoneNumber(phoneNumber, ::findInCacheForCall,
            { request -> api.searchYellowPageForOutCall(request) })

    /**
     * These are public so they can be passed as function references to searchPhoneNumber.
     */
    fun findInCacheForCall(phoneNumber: PhoneNumber) =
        findInCache(phoneNumber, callCacheAge())

    fun findInCacheForManually(phoneNumber: PhoneNumber) =
        findInCache(phoneNumber, manualCacheAge())
}
