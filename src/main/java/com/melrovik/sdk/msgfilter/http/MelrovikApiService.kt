/*
 * Describes the backend's JSON POST endpoints as a Retrofit interface and builds its
 * implementation. createService resolves the endpoint paths against baseUrl and maps Kotlin field
 * names to snake_case JSON through Gson. Every call goes through an OkHttp client that sets the
 * User-Agent header. Each call suspends and returns the raw Response, so callers check the status
 * and body themselves.
 */
package com.melrovik.sdk.msgfilter.http

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.melrovik.sdk.msgfilter.http.request.CheckMessageRequest
import com.melrovik.sdk.msgfilter.http.request.CheckMessageRequestEncrypted
import com.melrovik.sdk.msgfilter.http.request.RegisterUserRequest
import com.melrovik.sdk.msgfilter.http.request.TBLErrorLogRequest
import com.melrovik.sdk.msgfilter.http.request.UpdateUserStatusRequest
import com.melrovik.sdk.msgfilter.http.response.CheckMessageResponse
import com.melrovik.sdk.msgfilter.http.response.RegisterUserResponse
import com.melrovik.sdk.msgfilter.http.response.TBLErrorLogResponse
import com.melrovik.sdk.msgfilter.http.response.UpdateUserStatusResponse
import com.melrovik.sdk.msgfilter.http.response.VulcanCheckMessageResponse
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

internal interface MelrovikApiService {
    @POST("users/register")
    suspend fun register(@Body request: RegisterUserRequest): Response<RegisterUserResponse>

    @POST("users/update")
    suspend fun updateStatus(@Body request: UpdateUserStatusRequest): Response<UpdateUserStatusResponse>

    /**
     * The encrypted request goes to check/message. The unencrypted CheckMessageRequest goes to
     * check_message and returns a different response type.
     */
    @POST("check/message")
    suspend fun checkMessage(@Body request: CheckMessageRequestEncrypted): Response<CheckMessageResponse>

    //for Vulcan
    @POST("check_message")
    suspend fun checkMessageNoEncryption(@Body request: CheckMessageRequest): Response<VulcanCheckMessageResponse>

    @POST("logs/error")
    suspend fun logsError(@Body request: TBLErrorLogRequest): Response<TBLErrorLogResponse>

    companion object {
        fun createService(baseUrl: String, userAgent: String): MelrovikApiService {
            val client = this.builderHttpClient(userAgent)
            // With LOWER_CASE_WITH_UNDERSCORES, a field named messageBody is written and read as
            // message_body.
            val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()

            // Retrofit throws if baseUrl is blank or does not end with a slash, so a missing URL
            // from setUp fails here. A valid base URL lets the relative paths above resolve under
            // it.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
            return retrofit.create(MelrovikApiService::class.java)
        }

        private fun builderHttpClient(userAgent: String): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                    val original = chain.request()

                    // header replaces any existing User-Agent value rather than adding a second
                    // one. The method and body are carried over unchanged.
                    val request = original.newBuilder()
                        .header("User-Agent", userAgent)
                        .method(original.method, original.body)
                        .build()

                    return chain.proceed(request)
                }
            })

            return builder.build()
        }
    }
}
