/*
 * Records phone-number add and delete operations as OperationLog rows and uploads them.
 * addNumberLog and deleteNumberLog map a MyPhoneNumber's type to a code, stamp the current time
 * and store the log, reporting failures to the error log repository and returning false.
 * uploadLogs reads logs newer than the stored last-send time, keeps the target ones, sends them
 * with the API key, then advances the stored time and deletes logs up to it. When notification is
 * disabled, the recording methods return true without storing anything.
 */
package com.melrovik.sdk.numbersearch

import com.melrovik.sdk.numbersearch.data.MyPhoneNumber
import com.melrovik.sdk.numbersearch.http.v2.request.OperationLogRequest
import com.melrovik.sdk.numbersearch.http.v2.response.OperationLogResponse
import com.melrovik.sdk.numbersearch.repository.operationlog.OperationLog
import com.melrovik.sdk.numbersearch.type.NumberType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.Locale

internal class OperationLogManager constructor(private val sdkPreferencesRepo: SdkPreferencesRepo,
                                      private val operationLogRepo: OperationLogRepository,
                                      private val blackListRepo: BlackListRepository?,
                                      private val errorLogRepo: ErrorLogRepo,
                                      private val apiClient: ServiceHolder) {

    /**
     * The from and to bounds are inclusive millisecond times supplied by uploadLogs; the filtering
     * happens in memory after the read.
     */
    private fun getTargetLog(from : Long, to : Long) : Single<List<OperationLog>> {
        return operationLogRepo.getLogsToSend(from, to)
            .map { logs -> logs.filter { isTarget(it) } }
    }

    // 拒否番号の追加・削除ログと、ブラックリストに載っている番号のログだけを送信対象にする
    private fun isTarget(operationLog: OperationLog) : Boolean {
        // Allow-number logs ("101", "102") pass only when there is no blacklist repository or the
        // lookup finds the number; blockingGet blocks the calling thread for each such log.
        return when (operationLog.type) {
            "111" -> true
            "112" -> true
            else -> blackListRepo == null || blackListRepo.findInfo(PhoneNumber(operationLog.number)).blockingGet() != null
        }
    }

    fun uploadLogs (): Completable {
        // Captured once so the upper bound stays fixed for this upload.
        val now = SystemInfo.getCurrentTimeMillis()
        // Set inside the zip function and read later in map, so it carries the newest sent log
        // time between the steps.
        var logIndex : Long? = null
        // 前回送信したログより後のものを対象にする
        return Single.zip(getTargetLog(sdkPreferencesRepo.lastSendTimeMillisForOperationLog+1, now), apiClient.getApiKey(),
                BiFunction<List<OperationLog>, String, OperationLogRequest> { logs, token ->
                    if(logs.isNotEmpty()) {
                        // Logs at 1000 and 1500 give 1500, the value later stored as the last-send
                        // time.
                        logIndex = logs.maxOf { log ->  log.datetime }
                    }
                    OperationLogRequest(token, logs)
                })
            .flatMap {
                // No request is sent here, but the later steps still advance the stored time and
                // delete the collected logs.
                if (!sdkPreferencesRepo.isNotificationEnabled) {
                    Single.just(OperationLogResponse(""))
                } else if(it.operations.isEmpty()) {
                    // ログが空の場合はAPIへアクセスしない
                    Single.just(OperationLogResponse(""))
                } else {
                    apiClient.getApiService().sendOperationLogs(it)
                }
            }
            .map {
                // Stays null when no target logs were found, leaving the stored time unchanged.
                if(logIndex != null) {
                    sdkPreferencesRepo.lastSendTimeMillisForOperationLog = logIndex!!
                }
            }
            .flatMapCompletable {
                // 送信済みのログを削除する
                operationLogRepo.deleteSendLogs(sdkPreferencesRepo.lastSendTimeMillisForOperationLog+1)
            }
    }

    /**
     * The enum's code is turned into a module-scoped error code through ModuleId.
     */
    enum class LogErrorType(private val code:Int) {
        SAVE_ADD_LOG_ERROR(1),
        SAVE_DEL_LOG_ERROR(2);

        fun getCode() : Int {
            return ModuleId.OPERATION_LOG_MANAGER.toErrorCode(code)
        }
    }

    /**
     * Logs a delete for the original number, then an add for the new one; a failed delete returns
     * false and skips the add.
     */
    suspend fun replaceNumberLog(orgMyPhoneNumber: MyPhoneNumber, newMyPhoneNumber: MyPhoneNumber) : Boolean {

        if(!sdkPreferencesRepo.isNotificationEnabled) {
            return true
        }

        if(!deleteNumberLog(orgMyPhoneNumber)){
            return false
        }

        return addNumberLog(newMyPhoneNumber)
    }

    suspend fun addNumberLog(myPhoneNumber: MyPhoneNumber) : Boolean {

        if(!sdkPreferencesRepo.isNotificationEnabled) {
            return true
        }

        try {
            val number = myPhoneNumber.number
            val category = myPhoneNumber.category
            // Deny adds map to "111" and allow adds to "101"; any other type throws, which is
            // caught below, logged as SAVE_ADD_LOG_ERROR, and returns false.
            val type = when (myPhoneNumber.numberType) {
                NumberType.DENY -> {  "111" }
                NumberType.ALLOW -> { "101" }
                else -> throw IllegalArgumentException(String.format(Locale.JAPAN,"Illegal NumberType:%s", myPhoneNumber.numberType.name))
            }
            val datetime = SystemInfo.getCurrentTimeMillis()
            val log = OperationLog(number, category, type, datetime)

            operationLogRepo.addOperationLog(log)
        } catch (e : Exception) {
            errorLogRepo.logError(LogErrorType.SAVE_ADD_LOG_ERROR.getCode(), e)
            return false
        }
        return true
    }

    suspend fun deleteNumberLog(myPhoneNumber: MyPhoneNumber) : Boolean {

        if(!sdkPreferencesRepo.isNotificationEnabled) {
            return true
        }

        try {
            val number = myPhoneNumber.number
            val category = myPhoneNumber.category
            // Deny deletes map to "112" and allow deletes to "102", matching the codes that
            // isTarget checks.
            val type = when (myPhoneNumber.numberType) {
                NumberType.DENY -> {  "112" }
                NumberType.ALLOW -> { "102" }
                else -> throw IllegalArgumentException(String.format(Locale.JAPAN,"Illegal NumberType:%s", myPhoneNumber.numberType.name))
            }
            val datetime = SystemInfo.getCurrentTimeMillis()
            val log = OperationLog(number, category, type, datetime)

            operationLogRepo.addOperationLog(log)
        } catch (e : Exception) {
            errorLogRepo.logError(LogErrorType.SAVE_DEL_LOG_ERROR.getCode(), e)
            return false
        }
        return true
    }
}
