package com.melrovik.sdk.numbersearch.http.v2

import com.melrovik.sdk.numbersearch.http.v2.request.BlackListRequest
import com.melrovik.sdk.numbersearch.http.v2.request.BlackListResultRequest
import com.melrovik.sdk.numbersearch.http.v2.request.CallLogRequest
import com.melrovik.sdk.numbersearch.http.v2.request.CallSummaryRequest
import com.melrovik.sdk.numbersearch.http.v2.request.ErrorLogRequest
import com.melrovik.sdk.numbersearch.http.v2.request.OperationLogRequest
import com.melrovik.sdk.numbersearch.http.v2.request.SdkInfoRequest
import com.melrovik.sdk.numbersearch.http.v2.request.UserRegisterRequest
import com.melrovik.sdk.numbersearch.http.v2.request.UserUpdateRequest
import com.melrovik.sdk.numbersearch.http.v2.request.YellowPageRequest
import com.melrovik.sdk.numbersearch.http.v2.response.BlackListResultResponse
import com.melrovik.sdk.numbersearch.http.v2.response.CallLogResponse
import com.melrovik.sdk.numbersearch.http.v2.response.OperationLogResponse
import com.melrovik.sdk.numbersearch.http.v2.response.UserRegisterResponse
import com.melrovik.sdk.numbersearch.http.v2.response.UserUpdateResponse
import com.melrovik.sdk.numbersearch.http.v2.response.YellowPageResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The number-search server's API. The Rx calls send nothing until they are subscribed; the user
 * calls suspend and hand back the raw Response so that error bodies can be read.
 */
internal interface MelrovikApiService {
    @POST("users/register")
    suspend fun userRegisterApi(@Body request: UserRegisterRequest): Response<UserRegisterResponse>

    @POST("users/update")
    suspend fun userUpdateApi(@Body request: UserUpdateRequest): Response<UserUpdateResponse>

    @POST("callerids_info")
    fun searchYellowPageForHistory(@Body request: YellowPageRequest): Single<List<YellowPageResponse>>

    @POST("callerids_info/in")
    fun searchYellowPageForInCall(@Body request: YellowPageRequest): Single<List<YellowPageResponse>>

    @POST("callerids_info/out")
    fun searchYellowPageForOutCall(@Body request: YellowPageRequest): Single<List<YellowPageResponse>>

    @POST("callerids_info/manually")
    fun searchYellowPageForManually(@Body request: YellowPageRequest): Single<List<YellowPageResponse>>

    /**
     * Response keeps the status code, so 204 (no newer list) arrives as a value.
     */
    @POST("black_list/")
    fun downloadBlackList(@Body request: BlackListRequest): Single<Response<ResponseBody>>

    @POST("black_list_result")
    fun sendDownloadResult(@Body request: BlackListResultRequest): Single<BlackListResultResponse>

    @POST("error_log")
    fun sendErrorLogs(@Body request: ErrorLogRequest): Single<ResponseBody>

    @POST("call_summary")
    fun sendCallSummary(@Body request: CallSummaryRequest): Single<CallLogResponse>

    @POST("usage_log")
    fun sendCallLogs(@Body request: CallLogRequest): Single<CallLogResponse>

    @POST("sdk_info")
    fun sendSdkInfo(@Body request: SdkInfoRequest): Single<ResponseBody>

    @POST("operation_log")
    fun sendOperationLogs(@Body request: OperationLogRequest): Single<OperationLogResponse>

    companion object {
        fun create(baseUrl: String): MelrovikApiService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MelrovikApiService::class.java)
    }
}
