/*
 * Declares the Retrofit calls to the number-search server. Each method POSTs its one argument as
 * the body to a path relative to the base URL and returns an RxJava Single that emits one parsed
 * response or an error. The methods share no state.
 */
package com.melrovik.sdk.numbersearch.http.v1

import com.melrovik.sdk.numbersearch.Constants2
import com.melrovik.sdk.numbersearch.EmptyHolder
import com.melrovik.sdk.numbersearch.NumberSearchPlaceholder
import com.melrovik.sdk.numbersearch.NumberSearchReserved
import com.melrovik.sdk.numbersearch.NumberSearchMarker
import com.melrovik.sdk.numbersearch.NumberSearchUnused
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MelrovikApiService {
    @POST("init")
    fun registerApiToken(
        @Body request: EmptyHolder
    ): Single<Any>

    @POST("callerids_info")
    fun searchByYellowPage(
        @Body request: NumberSearchMarker
    ): Single<List<Any>>

    @POST("callerids_info/in")
    fun searchInCallByYellowPage(
        @Body request: NumberSearchMarker
    ): Single<List<Any>>

    @POST("callerids_info/out")
    fun searchOutCallByYellowPage(
        @Body request: NumberSearchMarker
    ): Single<List<Any>>

    @POST("callerids_info/manually")
    fun searchManuallyByYellowPage(
        @Body request: NumberSearchMarker
    ): Single<List<Any>>

    /**
     * The Response wrapper exposes the status and headers, because Retrofit emits non-2xx replies
     * through it rather than failing the Single.
     */
    @POST("black_list/")
    fun downloadBlackList(
        @Body request: NumberSearchReserved
    ): Single<Response<ResponseBody>>

    @POST("usage_log")
    fun sendUsageLogs(
        @Body request: NumberSearchUnused
    ): Single<Response<ResponseBody>>

    /**
     * With the bare ResponseBody type, Retrofit fails the Single with an HttpException on any
     * non-2xx status.
     */
    @POST("error_log")
    fun sendErrorLogs(
        @Body request: Constants2
    ): Single<ResponseBody>

    @POST("black_list_result")
    fun sendDownloadResult(
        @Body request: NumberSearchPlaceholder
    ): Single<Any>
}
