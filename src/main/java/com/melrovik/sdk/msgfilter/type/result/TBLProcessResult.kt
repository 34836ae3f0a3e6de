/*
 * Models an operation's outcome as either a success with an optional value or a failure with an
 * exception. map and flatMap apply the function only to a success and return a failure unchanged,
 * so a chain of steps stops at the first failure.
 */
package com.melrovik.sdk.msgfilter.type.result

sealed class TBLProcessResult<out T> {
    class Success<out T>(val value: T? = null) : TBLProcessResult<T>()
    class Failure(val e: Exception): TBLProcessResult<Nothing>()

    @Suppress("UNCHECKED_CAST")
    internal fun <V> flatMap(f: (T) -> TBLProcessResult<V>): TBLProcessResult<V> =
        when (this) {
            is Success -> f(value as T)
            is Failure -> this
        }

    @Suppress("UNCHECKED_CAST")
    internal fun <V> map(f: (T) -> V): TBLProcessResult<V> =
        when (this) {
            is Success -> flatMap { Success(f(value as T)) }
            is Failure -> this
        }

    val isSuccess: Boolean
        get() = this is Success

    val isFailure: Boolean
        get() = this is Failure

    val orNull: T?
        get() = when (this) {
            is Success -> value
            is Failure -> null
        }



    val exceptionOrNull: Exception?
        get() = when (this) {
            is Failure -> e
            is Success -> null
        }

    /**
     * Returns this same instance, so it can sit inside a call chain.
     */
    inline fun onFailure(action: (Exception) -> Unit): TBLProcessResult<T> {
        if (this is Failure) action(e)
        return this
    }
}
