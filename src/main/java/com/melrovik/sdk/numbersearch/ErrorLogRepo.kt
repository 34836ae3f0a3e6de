/*
 * Defines the error log store: count, read and clear return Rx types for the caller to subscribe
 * to, while logError returns nothing, so callers cannot observe when or whether the write
 * finishes.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.repository.errorlog.ErrorLog

import io.reactivex.Completable
import io.reactivex.Single

internal interface ErrorLogRepo {
    /**
     * エラーログの件数を取得する。
     */
    fun count(): Single<Int>

    /**
     * エラーログを記録する。
     */
    fun logError(code: Int, throwable: Throwable)

    /**
     * エラーログを削除する。
     */
    fun deleteAll2(): Completable

    /**
     * エラーログを取得する。
     */
    fun getAll(): Single<List<ErrorLog>>
}
