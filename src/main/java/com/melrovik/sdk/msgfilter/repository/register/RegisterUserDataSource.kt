/*
 * Registers a user with the server and turns the HTTP reply into one RegisterData value. The flow
 * makes the Retrofit call through ApiClient, and the map step sorts the status code: 200 gives no
 * error, 4xx gives a client error and any other code a server error. Error text comes from a JSON
 * error body when one parses. Exceptions are emitted as RegisterData with a null code, and the
 * whole chain runs on the IO dispatcher.
 */
package com.melrovik.sdk.msgfilter.repository.register

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.melrovik.sdk.msgfilter.TBLLogger
import com.melrovik.sdk.msgfilter.data.RegisterData
import com.melrovik.sdk.msgfilter.http.ApiClient
import com.melrovik.sdk.msgfilter.http.request.RegisterUserRequest
import com.melrovik.sdk.msgfilter.http.response.RegisterUserResponse
import com.melrovik.sdk.msgfilter.type.RegisterUserError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import retrofit2.Response

internal class RegisterUserDataSource : RegisterUserRepository {

    private val NAME = "RegisterUserDataSource"

    override fun register(
        userKey: String,
        registerKey: String
    ): Flow<RegisterData> {

        val request = RegisterUserRequest(userKey, registerKey)

        // Cold flow: the network call happens only when the flow is collected, and again on each
        // collection.
        return flow<Response<RegisterUserResponse>> {
            TBLLogger.d(NAME, message = "Start connect to server (user registration)")
            emit(ApiClient.getInstance().register(request = request))
        }.map {
            TBLLogger.d(NAME, message = "End connect to server (user registration)")
            var error: Throwable? = null
            var response: RegisterUserResponse? = null
            // The range 200..200 matches only 200, so a 201, for example, falls to the else branch
            // and is reported as a server error.
            when (it.code()) {
                in 200..200 -> {
                }

                in 400..499 -> {
                    if (it.errorBody() != null) {
                        var rawError: String? = ""
                        try {
                            val gsonBuilder = GsonBuilder()
                                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                .create()
                            // The error body is parsed with underscore naming, so snake_case JSON
                            // keys fill the response's camelCase fields.
                            response = gsonBuilder.fromJson(it.errorBody()!!.string(), RegisterUserResponse::class.java)
                            // If the body has no error detail, the HTTP status message becomes the
                            // error text.
                            rawError = response?.getErrorDetail() ?: it.message()
                            error = RegisterUserError.ClientErrorException(rawError)
                        } catch (e: Exception) {
                            // A body that cannot be parsed is reported as a server error, even for
                            // a 4xx code.
                            rawError = e.localizedMessage
                            error = RegisterUserError.ServerErrorException(rawError)
                        }
                    } else {
                        error = RegisterUserError.ClientErrorException(it.message())
                    }
                }

                else -> {
                    if (it.errorBody() != null) {
                        var rawError: String? = ""
                        try {
                            val gsonBuilder = GsonBuilder()
                                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                                .create()
                            response = gsonBuilder.fromJson(it.errorBody()!!.string(), RegisterUserResponse::class.java)
                            rawError = response?.getErrorDetail() ?: it.message()
                            error = RegisterUserError.ServerErrorException(rawError)
                        } catch (e: Exception) {
                            rawError = e.localizedMessage
                            error = RegisterUserError.ServerErrorException(rawError)
                        }
                    } else {
                        error = RegisterUserError.ServerErrorException(it.message())
                    }
                }
            }
            // The status code is always kept, and response stays null unless an error body parsed.
            RegisterData(it.code(), error, response)
        }.catch {
            // A null code means no HTTP reply was mapped, because the call or the mapping threw.
            emit(RegisterData(null, it, null))
        }.flowOn(Dispatchers.IO)
    }
}
