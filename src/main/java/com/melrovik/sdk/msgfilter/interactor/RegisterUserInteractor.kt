package com.melrovik.sdk.msgfilter.interactor

import com.melrovik.sdk.msgfilter.repository.register.RegisterUserRepository
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import com.melrovik.sdk.msgfilter.type.RegisterUserError
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.usecase.RegisterUserUseCase
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Registers a new user key with the register key of the access key and stores it once the server
 * accepts it.
 */
class RegisterUserInteractor(
    private val registerUserRepository: RegisterUserRepository,
    private val sdkPreferences: SdkPrefRepository
) : RegisterUserUseCase {
    override fun register(): Flow<Unit> {
        val userKey = UUID.randomUUID().toString()
        return registerUserRepository.register(userKey, sdkPreferences.userRegisterKey ?: "").map {
            when (val error = it.error) {
                null -> sdkPreferences.apiKey = userKey
                is RegisterUserError.ClientErrorException -> throw TBLMsgFilterError.ClientErrorException(error.localizedMessage)
                is RegisterUserError.ServerErrorException -> throw TBLMsgFilterError.ServerErrorException(error.localizedMessage)
                else -> throw TBLMsgFilterError.NetworkErrorException(error.localizedMessage ?: "Failed to communicate with server")
            }
        }
    }
}
