/*
 * Holds the outcome of an operation as either a Success with an optional value or a Failure with
 * an exception. map and flatMap run their step only on a Success and pass a Failure through
 * unchanged. getOrNull and exceptionOrNull read the outcome, while onSuccess and onFailure run a
 * callback and return the same result so that calls can be chained.
 */
package com.melrovik.sdk.numbersearch.result

sealed class TBLProcessResult<out T> {
    class Success<T>(val value: T? = null) : TBLProcessResult<T>()

    class Failure(val e: Exception) : TBLProcessResult<Nothing>()

    internal fun <V> flatMap(f: (T) -> TBLProcessResult<V>): TBLProcessResult<V> {
        return when (this) {
            is Success -> {
                // A Success built with no value holds null, which reaches f through this cast to
                // T.
                @Suppress("UNCHECKED_CAST")
                return f(this.value as T)
            }
            is Failure -> {
                this
            }
        }
    }

    /**
     * Delegates to flatMap, wrapping the value returned by f in a new Success.
     */
    internal fun <V> map(f: (T) -> V): TBLProcessResult<V> {
        return when (this) {
            is Success -> {
                return this.flatMap {
                    Success(f(it))
                }
            }
            is Failure -> {
                this
            }
        }
    }

    val isSuccess: Boolean
        get() = this is Success

    fun isFailure(): Boolean {
        return this is Failure
    }

    fun getOrNull(): T? {
        return when (this) {
            is Success -> {
                return this.value
            }
            is Failure -> {
                null
            }
        }
    }

    val exceptionOrNull: Exception?
        get() = when (this) {
            is Success -> {
                null
            }
            is Failure -> {
                this.e
            }
        }

    inline fun onSuccess(action: (T?) -> Unit): TBLProcessResult<T> {
        if (this is Success) action(value)
        return this
    }

    inline fun onFailure(action: (Exception) -> Unit): TBLProcessResult<T> {
        if (this is Failure) action(e)
        return this
    }
}
