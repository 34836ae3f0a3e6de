/*
 * Connects the app's spam-call features to the number-search SDK, WorkManager, a DataStore-backed
 * settings holder and Room tables for logs and call history. Each SDK operation that takes
 * callbacks is wrapped in suspendCoroutine, so a caller suspends until onSuccess or onError
 * resumes it. Database updates run as unique one-time work that reschedules itself:
 * setUpdateDatabaseSchedule enqueues the worker, and a process-wide observer calls it again with
 * the SDK's next update time once the work ends. Settings calls delegate straight to spamCallData,
 * and log calls go straight to the DAOs.
 */
package jp.norvemex.security.spamcall.repository

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.melrovik.sdk.numbersearch.TBLCallHistoryClient
import com.melrovik.sdk.numbersearch.TBLMyPhoneNumberClient
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.data.CallHistory
import com.melrovik.sdk.numbersearch.data.DenyPhoneNumber
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.result.TBLProcessResult
import com.melrovik.sdk.numbersearch.result.UpdateResult
import com.melrovik.sdk.numbersearch.type.CallType

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.spamcall.SpamCallData
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.ScanLog
import jp.norvemex.room.spamcall.CallLogHistory
import jp.norvemex.room.spamcall.SpamCallDao
import jp.norvemex.room.spamcall.SpamCallLog
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import jp.norvemex.security.spamcall.service.SpamCallUpdateDatabaseWorker

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import kotlin.coroutines.suspendCoroutine

/**
 * One implementation of SpamCallRepository; the DataStore wrapper and the three DAOs are built
 * from the injected context when the object is created.
 */
class SpamCallRepositoryImpl @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context
) : SpamCallRepository {

    /**
     * Public, so the block-method and alert-position settings can also be read on this holder
     * without going through the repository.
     */
    val spamCallData: SpamCallData =
        SpamCallData(DataStoreRepositoryImpl(context = context))

    /**
     * All three DAOs come from ScanDatabase.getDatabase, which is called once per field.
     */
    private val dao: SpamCallDao = ScanDatabase.getDatabase(context).spamCallDao()
    private val scanDao = ScanDatabase.getDatabase(context).scanLogDao()
    private val callLogHistoryDao = ScanDatabase.getDatabase(context).callLogHistoryDao()

    override suspend fun deleteLogs(to: Long) {
        dao.deleteLogs(to)
    }

    /**
     * Has to succeed before the other TBLNumberSearchClient calls in this class; those calls use
     * the SDK's static entry points and do not hold a client instance.
     */
    override suspend fun createSDK(application: Application): TBLProcessResult<Unit> {
        return TBLNumberSearchClient.create(
            application = application,
            serviceCode = "1.0.6",
            clientToken = "YOUR_CLIENT_TOKEN",
            isTestEnvironment = false
        )
    }

    /**
     * The onError path resumes with a Throwable that wraps the SDK error, so callers see an
     * exception rather than an UpdateResult.
     */
    override suspend fun updateDatabase(): UpdateResult = suspendCoroutine { continuation ->
        val repository = DebugLogRepositoryImpl(Dispatchers.IO, context)
        TBLNumberSearchClient.updateDatabase(
            callback = { result ->
                continuation.resumeWith(Result.success(result))
            },
            errorListener = { error ->
                Log.e(error.cause.toString(), error.message.toString())
                continuation.resumeWith(Result.failure(Throwable(error)))
            }
        )
    }

    /**
     * Computes a delay until the next update and enqueues the worker under a unique name. Example:
     * nextTime = now + 3 h gives a delay of 10,800,000 ms; null or a past time gives no delay, so
     * the work runs as soon as the network constraint is met.
     */
    override fun setUpdateDatabaseSchedule(nextTime: Long?): Unit = run {
        val now = LocalDateTime.now()
        val nowMills = now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // A null nextTime means the update runs now.
        val settingMills = nextTime ?: nowMills

        var next = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(settingMills), ZoneId.systemDefault()
        )
        // ChronoUnit.DAYS counts whole 24-hour spans, so a time 24 hours or more ahead is pulled
        // back to now; for example, now + 30 h gives 1, so the work is not delayed.
        if (ChronoUnit.DAYS.between(now, next) > 0) {
            next = now
        }

        val addTimeMills = next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // Can be zero or negative when next is now or in the past; the guard below then leaves the
        // initial delay unset.
        val updateDataFormation = addTimeMills - nowMills

        val builder = OneTimeWorkRequest.Builder(SpamCallUpdateDatabaseWorker::class.java)

        //次回更新時間までの待ち時間を設定、今回のみ更新処理を行うため間隔は設定しない
        if (updateDataFormation > 0) builder.setInitialDelay(updateDataFormation, TimeUnit.MILLISECONDS)

        //ネットワークが接続されている場合だけ更新処理を実行
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        //更新処理が失敗（初回更新失敗など）の場合にリトライ処理の設定
        builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
        builder.setConstraints(constraints)

        val request = builder.build()
        // REPLACE cancels any pending or running work under the same name, so each call leaves one
        // scheduled update.
        WorkManager.getInstance(context).enqueueUniqueWork(
            UPDATE_DATABASE_TAG,
            ExistingWorkPolicy.REPLACE,
            request
        )

        // observer lives in the companion, so across every instance in the process it is created
        // and registered only once. observeForever is a LiveData call that must run on the main
        // thread, which makes at least the first call here main-thread only.
        if (observer == null) {
            //データベースアップデートworkerの状態を監視するObserverを作成
            createUpdateDatabaseObserver()
            //データベースアップデートworkerをobserve
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(
                UPDATE_DATABASE_TAG
            ).observeForever(
                observer!!
            )
        }
    }

    //アップデート処理が完了した場合処理成功及び失敗時に次回の待ち時間を再計算・待機して次回のアップデートを行う
    private fun createUpdateDatabaseObserver() = run {
        // The unique work name maps to one request at a time, so only the first WorkInfo is read.
        // ENQUEUED, RUNNING and the other states fall to the empty branch, which also covers the
        // new request that the rescheduling call below enqueues.
        observer = Observer<List<WorkInfo>> { list ->
            when (list.first().state) {
                WorkInfo.State.SUCCEEDED -> {
                    setUpdateDatabaseSchedule(
                        TBLNumberSearchClient.getNextUpdateTimeMillis().getOrNull()
                    )
                }

                WorkInfo.State.FAILED -> {
                    setUpdateDatabaseSchedule(
                        TBLNumberSearchClient.getNextUpdateTimeMillis().getOrNull()
                    )
                }

                else -> {}
            }
        }
    }

    override suspend fun getUpdateDatabaseTime(): Long? =
        TBLNumberSearchClient.getLastUpdatedTimeMillis().getOrNull()

    override suspend fun getDatabaseRevision(): Int? = TBLNumberSearchClient.getDbRevision().getOrNull()

    /**
     * If the SDK cannot supply the phone-number client, the call fails with IllegalStateException
     * before any SDK request is made.
     */
    override suspend fun getDenyPhoneNumber(): List<DenyPhoneNumber> = suspendCoroutine { continuation ->
        val phoneNumberClient: TBLProcessResult<TBLMyPhoneNumberClient> =
            TBLNumberSearchClient.getTBLMyPhoneNumberClient()
        if (!phoneNumberClient.isSuccess) return@suspendCoroutine continuation.resumeWith(Result.failure(IllegalStateException("TBLMyPhoneNumberClient unavailable")))
        phoneNumberClient.getOrNull()?.getDenyPhoneNumberList(
            onSuccess = {
                continuation.resumeWith(Result.success(it))
            },
            onError = {
                Log.e(it.cause.toString(), it.message.toString())
                continuation.resumeWith(Result.failure(it))
            }
        )
    }

    override suspend fun getDenyPhoneNumber(rowId: Int): DenyPhoneNumber =
        suspendCoroutine { continuation ->
            val phoneNumberClient: TBLProcessResult<TBLMyPhoneNumberClient> =
                TBLNumberSearchClient.getTBLMyPhoneNumberClient()
            if (!phoneNumberClient.isSuccess) return@suspendCoroutine continuation.resumeWith(Result.failure(IllegalStateException("TBLMyPhoneNumberClient unavailable")))
            phoneNumberClient.getOrNull()?.getDenyPhoneNumber(
                id = rowId,
                onSuccess = {
                    continuation.resumeWith(Result.success(it))
                },
                onError = {
                    Log.e(it.cause.toString(), it.message.toString())
                    continuation.resumeWith(Result.failure(it))
                }
            )
        }

    /**
     * Unlike its neighbours, this one never throws: a missing client or an SDK error both resume
     * with false, and only an SDK error is logged.
     */
    override suspend fun deleteDenyPhoneNumber(denyNumber: DenyPhoneNumber): Boolean = suspendCoroutine { continuation ->
        val phoneNumberClient: TBLMyPhoneNumberClient =
            TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull() ?: run {
                continuation.resumeWith(Result.success(false))
                return@suspendCoroutine
            }
        phoneNumberClient.deleteDenyPhoneNumber(
            id = denyNumber.id!!,
            onSuccess = {
                continuation.resumeWith(Result.success(true))
            },
            onError = {
                Log.e(it.cause.toString(), it.message.toString())
                continuation.resumeWith(Result.success(false))
            }
        )
    }

    /**
     * A missing client fails with IllegalStateException; SDK errors are passed to the caller
     * without being logged.
     */
    override suspend fun updateDenyPhoneNumber(denyNumber: DenyPhoneNumber): DenyPhoneNumber =
        suspendCoroutine { continuation ->
            val phoneNumberClient: TBLMyPhoneNumberClient =
                TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull()
                    ?: return@suspendCoroutine continuation.resumeWith(Result.failure(IllegalStateException("TBLMyPhoneNumberClient unavailable")))
            phoneNumberClient.updateDenyPhoneNumber(
                denyPhoneNumber = denyNumber,
                onSuccess = {
                    continuation.resumeWith(Result.success(it))
                },
                onError = {
                    continuation.resumeWith(Result.failure(it))
                }
            )
        }

    /**
     * Deletes one at a time, in list order. The returned value is whatever the last deletion
     * returned, and an empty list returns false.
     */
    override suspend fun deleteDenyPhoneNumbers(denyNumbers: List<DenyPhoneNumber>): Boolean {
        var result = false
        denyNumbers.forEach {
            result = deleteDenyPhoneNumber(it)
        }
        return result
    }

    /**
     * Resumes with the DenyPhoneNumber that the SDK hands back in onSuccess, not with the
     * argument.
     */
    override suspend fun addDenyPhoneNumber(denyNumber: DenyPhoneNumber): DenyPhoneNumber =
        suspendCoroutine { continuation ->
            val phoneNumberClient: TBLMyPhoneNumberClient =
                TBLNumberSearchClient.getTBLMyPhoneNumberClient().getOrNull()
                    ?: return@suspendCoroutine continuation.resumeWith(Result.failure(IllegalStateException("TBLMyPhoneNumberClient unavailable")))
            phoneNumberClient.addDenyPhoneNumber(
                denyPhoneNumber = denyNumber,
                onSuccess = { result ->
                    continuation.resumeWith(Result.success(result))
                },
                onError = {
                    continuation.resumeWith(Result.failure(it))
                }
            )
        }

    /**
     * The period bounds, sort order and optional limit go to the SDK unchanged; a missing history
     * client fails with IllegalStateException.
     */
    override suspend fun findHistoriesByPeriod(
        fromMillis: Long,
        toMillis: Long,
        orderByNewest: Boolean,
        limit: Int?
    ): List<CallHistory> = suspendCoroutine { continuation ->
        val callHistoryClient: TBLCallHistoryClient =
            TBLNumberSearchClient.getTBLCallHistoryClient().getOrNull() ?: return@suspendCoroutine continuation.resumeWith(Result.failure(IllegalStateException("TBLCallHistoryClient unavailable")))
        callHistoryClient.findHistoriesByPeriod(
            fromMillis,
            toMillis,
            orderByNewest,
            limit,
            onSuccess = {
                continuation.resumeWith(Result.success(it))
            },
            onError = {
                Log.e(it.cause.toString(), it.message.toString())
                continuation.resumeWith(Result.failure(it))
            })
    }

    /**
     * The settings getters and setters from here on read or write spamCallData directly and add no
     * logic.
     */
    override suspend fun isEnabled(): Boolean = spamCallData.isEnabled()

    override suspend fun enable(enabled: Boolean) = spamCallData.enabled(enabled)

    override suspend fun getIncomingBlockMethod(): Int = spamCallData.getIncomingBlockMethod()

    override suspend fun setIncomingBlockMethod(method: Int) =
        spamCallData.setIncomingBlockMethod(method = method)

    override suspend fun getOutgoingBlockMethod(): Int = spamCallData.getOutgoingBlockMethod()

    override suspend fun setOutgoingBlockMethod(method: Int) =
        spamCallData.setOutgoingBlockMethod(method = method)

    override suspend fun getDeniedIncomingAlertMethod(): Int = spamCallData.getDeniedIncomingAlertMethod()

    override suspend fun setDeniedIncomingAlertMethod(method: Int) =
        spamCallData.setDeniedIncomingAlertMethod(method = method)

    override suspend fun getDeniedOutgoingAlertMethod(): Int = spamCallData.getDeniedOutgoingAlertMethod()

    override suspend fun setDeniedOutgoingAlertMethod(method: Int) =
        spamCallData.setDeniedOutgoingAlertMethod(method = method)

    /**
     * This pair maps the anonymous block method onto the holder's anonymous alert method keys.
     */
    override suspend fun getAnonymousBlockMethod(): Int = spamCallData.getAnonymousAlertMethod()

    override suspend fun setAnonymousBlockMethod(method: Int) =
        spamCallData.setAnonymousAlertMethod(method = method)

    override suspend fun getDeniedListIncomingBlockMethod(): Int = spamCallData.getDeniedListIncomingBlockMethod()

    override suspend fun setDeniedListIncomingBlockMethod(method: Int) {
        spamCallData.setDeniedListIncomingBlockMethod(method = method)
    }

    override suspend fun getDeniedListOutgoingBlockMethod(): Int = spamCallData.getDeniedListOutgoingBlockMethod()

    override suspend fun setDeniedListOutgoingBlockMethod(method: Int) {
        spamCallData.setDeniedListOutgoingBlockMethod(method = method)
    }

    override suspend fun getInternalIncomingBlockMethod(): Int =
        spamCallData.getInternalIncomingBlockMethod()

    override suspend fun setInternalIncomingBlockMethod(method: Int) {
        spamCallData.setInternalIncomingBlockMethod(method = method)
    }

    /**
     * A null number is sent to the SDK as an empty string. The error listener only logs, so the
     * coroutine resumes only through the success listener.
     */
    override suspend fun searchNumberInfoWhileCalling(
        callType: CallType,
        number: String?
    ): NumberInfo = suspendCoroutine { continuation ->
        TBLNumberSearchClient.searchNumberInfoWhileCalling(
            callType = callType,
            phoneNumber = number.orEmpty(),
            successListener = {
                continuation.resumeWith(Result.success(it))
            },
            errorListener = {
                Log.e(it.cause.toString(), it.message.toString())
            }
        )
    }

    /**
     * Only one number is requested. The success payload is destructured into pairs, and its second
     * component, a NumberInfo, resumes the coroutine.
     */
    override suspend fun searchNumberInfo(number: String): NumberInfo =
        suspendCoroutine { continuation ->
            TBLNumberSearchClient.searchNumberInfo(
                listOf(number),
                successListener = {
                    it.forEach { (_, listener) ->
                        continuation.resumeWith(Result.success(listener))
                    }
                },
                errorListener = {
                    Log.e(it.cause.toString(), it.message.toString())
                })
        }

    /**
     * As with the in-call search, a null number becomes an empty string before it reaches the SDK.
     */
    override suspend fun callEnd(duration: Int, number: String?): TBLProcessResult<Unit> =
        TBLNumberSearchClient.callEnd(duration, number.orEmpty())

    override suspend fun getAlertPositionX(): Int = spamCallData.getAlertPositionX()

    /**
     * The getter name is used as it stands on SpamCallData.
     */
    override suspend fun getAlertPositionY(): Int = spamCallData.getAlertPositoinY()

    override suspend fun saveAlertPosition(x: Int, y: Int) = spamCallData.saveAlertPosition(x, y)

    /**
     * The timestamp is also the primary key, so two logs stamped in the same millisecond share an
     * _id; the result depends on the DAO's conflict strategy. runBlocking returns whatever value
     * dao.insert returns.
     */
    override suspend fun insert(name: String?, numberType: Int, timestampMills: Long): Long {
        return runBlocking {
            dao.insert(
                SpamCallLog(
                    _id = timestampMills,
                    name = name,
                    numberType = numberType,
                    timestampMills = timestampMills,
                )
            )
        }
    }

    override suspend fun insertScanLog(log: ScanLog) = scanDao.insert(log)

    /**
     * The call start time doubles as the row key _id, and deleteCallLogHistory passes a timestamp
     * of this kind to the DAO to remove a row.
     */
    override suspend fun insertCallLogHistory(
        name: String?,
        number: String,
        numberType: Int,
        callType: Int,
        startTimestampMills: Long,
        callTime: Int,
    ) = callLogHistoryDao.insert(
        CallLogHistory(
            _id = startTimestampMills,
            name = name,
            number = number,
            numberType = numberType,
            callType = callType,
            startCalledOnMillis = startTimestampMills,
            calledTime = callTime
        )
    )

    /**
     * A null result from the DAO becomes an empty list here and in the three history reads that
     * follow.
     */
    override suspend fun getOutgoingCallHistory(): List<CallLogHistory> = callLogHistoryDao.getOutgoingCallHistory().orEmpty()

    override suspend fun getIncomingCallHistory(): List<CallLogHistory> = callLogHistoryDao.getIncomingCallHistory().orEmpty()

    override suspend fun getOutgoingCallHistoryDetail(number: String): List<CallLogHistory> = callLogHistoryDao.getOutgoingCallHistoryDetail(number = number).orEmpty()

    override suspend fun getIncomingCallHistoryDetail(number: String): List<CallLogHistory> = callLogHistoryDao.getIncomingCallHistoryDetail(number = number).orEmpty()


    override suspend fun deleteCallLogHistory(timestampMills: Long) {
        callLogHistoryDao.deleteCallHistory(timestampMills)
    }

    /**
     * There are two overloads: this one passes only the number and the name, and the next one also
     * passes an explicit type to the DAO.
     */
    override suspend fun updateNumberType(number: String, name: String) =
        callLogHistoryDao.updateNumberType(number, name)

    override suspend fun updateNumberType(number: String, name: String, type: Int) {
        callLogHistoryDao.updateNumberType(number, name, type)
    }

    override suspend fun updateDuration(to: Long, calledTime: Int) {
        callLogHistoryDao.updateDuration(to, calledTime)
    }

    override suspend fun countLog(): Long {
        return callLogHistoryDao.countLog()
    }

    /**
     * Normalizes a number for comparison by removing spaces and hyphens and then turning +81 into
     * a leading 0. Example: "+81 3-1234-5678" becomes "+81312345678" and then "0312345678". A null
     * number gives "".
     */
    override suspend fun numberReplace(number: String?): String {
        var replaceNumber = number?.replace(" ", "")?.replace("-", "") ?: ""
        // replace changes every occurrence of "+81", not only one at the start of the number.
        if (replaceNumber.contains("+81")) {
            replaceNumber = replaceNumber.replace("+81", "0")
        }
        return replaceNumber
    }

    companion object {
        /**
         * Shared by every instance in the process; once it is set, it is never cleared or removed
         * from the LiveData.
         */
        private var observer: Observer<List<WorkInfo>>? = null
        /**
         * Used as the unique work name for enqueueUniqueWork and for the WorkInfo LiveData lookup,
         * not as a WorkManager tag.
         */
        val UPDATE_DATABASE_TAG = "spam_call_update_db"
    }
}
