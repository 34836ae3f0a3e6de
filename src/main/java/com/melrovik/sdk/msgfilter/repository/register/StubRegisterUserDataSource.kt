/*
 * Meets the registration contract without any network call, emitting one fixed result on the IO
 * dispatcher.
 */
package com.melrovik.sdk.msgfilter.repository.register

import com.melrovik.sdk.msgfilter.data.RegisterData
import com.melrovik.sdk.msgfilter.http.response.RegisterUserResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class StubRegisterUserDataSource : RegisterUserRepository {

    override fun register(
        userKey: String,
        registerKey: String
    ): Flow<RegisterData> = flow {
        // Reports status 200 with no error and a fixed response, so callers always see a
        // successful registration.
        emit(RegisterData(200, null, RegisterUserResponse("")))
    }.flowOn(Dispatchers.IO)
}
