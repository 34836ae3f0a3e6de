/*
 * Contract for registering a user key with a register key, returning the outcome as a RegisterData
 * flow.
 */
package com.melrovik.sdk.msgfilter.repository.register

import com.melrovik.sdk.msgfilter.data.RegisterData
import kotlinx.coroutines.flow.Flow

interface RegisterUserRepository {

    fun register(
        userKey: String,
        registerKey: String
    ): Flow<RegisterData>
}
