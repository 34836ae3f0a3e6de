/*
 * Contract returning a flow of Unit; wildcards are suppressed in Java signatures.
 */
package com.melrovik.sdk.msgfilter.usecase

import kotlinx.coroutines.flow.Flow

interface RegisterUserUseCase {
    fun register(): Flow<@JvmSuppressWildcards Unit>
}
