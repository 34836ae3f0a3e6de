/*
 * Gathers seven counts and settings at once and sends them to the server as one SdkInfoRequest.
 * Single.zip waits for every source, including the API key, before the request is built. If any
 * source fails, nothing is sent and the Completable errors. The server's reply is discarded, so
 * completion means only that the call succeeded.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.http.v2.request.SdkInfoRequest

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function7

internal class SdkInfoUploader(
    private val sdkPreferencesRepo: SdkPreferencesRepo,
    private val blackListRepo: BlackListRepository,
    private val yellowPageRepo: NumberSearchRepository,
    private val myPhoneNumberRepo: PhoneNumberDao,
    private val callLogRepo: CallLogDao2,
    private val errorLogRepo: ErrorLogRepo,
    private val apiClient: ServiceHolder
) {

    fun uploadSdkInfo(): Completable {
        // blackListCount is filled from getRevision, which in BlackListRepositoryImpl is the
        // number of blacklisted rows. sendLogSetting is read inside the combiner, once all seven
        // sources have emitted, and is sent as 1 or 0.
        return Single.zip(
            apiClient.getApiKey(),
            blackListRepo.getRevision(),
            yellowPageRepo.getCount(),
            // deny list
            myPhoneNumberRepo.countByNumberType(5),
            // allow list
            myPhoneNumberRepo.countByNumberType(6),
            callLogRepo.count(),
            errorLogRepo.count(),
            Function7 { apiKey: String,
                        blackListRev: Int,
                        yellowPageCount: Int,
                        countInDenyList: Int,
                        countInAllowList: Int,
                        callLogCount: Int,
                        errorLogCount: Int ->
                SdkInfoRequest(
                    apiKey,
                    sendLogSetting = if (sdkPreferencesRepo.isNotificationEnabled()) 1 else 0,
                    yellowCacheCount = yellowPageCount,
                    blackListCount = blackListRev,
                    denyListCount = countInDenyList,
                    allowListCount = countInAllowList,
                    callLogCount = callLogCount,
                    errorLogCount = errorLogCount
                )
            }).flatMapCompletable {
            // ignoreElement drops the response body and passes on only success or error.
            apiClient.getApiService().sendSdkInfo(it).ignoreElement()
        }
    }
}
