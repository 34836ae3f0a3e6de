/*
 * Queries call history and reports the outcome through callbacks. Each query first checks the
 * enabled flag in preferences; if the flag is off, it calls onError with an unactivated exception
 * and never touches the repository. Otherwise it runs the repository's Rx stream on the
 * computation scheduler and delivers the list to onSuccess on the Android main thread. On a stream
 * error it logs a per-method error code before forwarding the throwable to onError.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TBLCallHistoryClient internal constructor(
    private val sdkPreferences: SdkPreferencesRepo,
    private val callLogManager: CallHistoryRepository,
    private val errorLog: ErrorLogRepo
) {

    internal fun findAllHistories(
        orderByOlder: Boolean,
        onSuccess: (List<CallHistory>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // This check runs on the caller's thread, so this onError call happens synchronously, not
        // on the main thread.
        if(!sdkPreferences.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        // orderByOlder is passed straight through, unlike the period queries, which invert
        // orderByNewest.
        callLogManager.getAllCallHistory(orderByOlder)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    onSuccess.invoke(it)
                }, {
                errorLog.logError(ErrorNo.FIND_ALL_HISTORIES_ERROR.getCode(), it)
                    onError.invoke(it)
                }
            )
    }

    @JvmOverloads
    fun findDangerHistoriesByPeriod(
        fromMillis: Long,
        toMillis: Long,
        orderByNewest: Boolean = false,
        limit: Int? = null,
        onSuccess: (List<CallHistory>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if(!sdkPreferences.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        // The repository gets the negation of orderByNewest, so the default false arrives as true;
        // a null limit is passed on unchanged.
        callLogManager.getBlockedCallHistory(fromMillis, toMillis, !orderByNewest, limit)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke(it)
            }, {
                errorLog.logError(ErrorNo.FIND_DANGER_HISTORIES_PERIOD.getCode(), it)
                onError.invoke(it)
            })
    }

    @JvmOverloads
    fun findHistoriesByPeriod(
        fromMillis: Long,
        toMillis: Long,
        orderByNewest: Boolean = false,
        limit: Int? = null,
        onSuccess: (List<CallHistory>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if(!sdkPreferences.isEnabled) {
            onError(NumberSearchError.UnActivatedException())
            return
        }
        callLogManager.getCallHistoryInRange(fromMillis, toMillis, !orderByNewest, limit)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke(it)
            }, {
                errorLog.logError(ErrorNo.FIND_HISTORIES_PERIOD.getCode(), it)
                onError.invoke(it)
            })
    }

    /**
     * Local error numbers, turned into module-wide codes through the call-history module id when
     * they are logged.
     */
    internal enum class ErrorNo(private val code: Int) {
        FIND_ALL_HISTORIES_ERROR(1),
        FIND_HISTORIES_PERIOD(2),
        FIND_DANGER_HISTORIES_PERIOD(3),
        ;
        fun getCode(): Int = ModuleId.CALL_HISTORY_CLIENT.toErrorCode(code)
    }
}
