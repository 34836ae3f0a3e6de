package com.melrovik.sdk.numbersearch

import android.app.Application
import androidx.room.Room
import com.melrovik.sdk.numbersearch.data.NumberInfo
import com.melrovik.sdk.numbersearch.manager.UserManager
import com.melrovik.sdk.numbersearch.repository.NumberSearchDatabase
import com.melrovik.sdk.numbersearch.result.TBLProcessResult
import com.melrovik.sdk.numbersearch.result.UpdateResult
import com.melrovik.sdk.numbersearch.type.CallType
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * 迷惑電話番号検索SDKの窓口。create() で一度だけ作られ、以後の呼び出しはすべてこのインスタンスに渡る。
 */
class TBLNumberSearchClient private constructor(
    private val accessKey: AccessKey,
    private val sdkPreferences: SdkPreferencesRepo,
    private val database: NumberSearchDatabase,
    private val numberSearcher: NumberSearcher,
    private val blackListUpdater: BlackListUpdater,
    private val callHistoryRepository: CallHistoryRepository,
    private val userManager: UserManager,
    private val operationLogManager: OperationLogManager,
    private val sdkInfoUploader: SdkInfoUploader,
    private val myPhoneNumberClient: TBLMyPhoneNumberClient,
    private val callHistoryClient: TBLCallHistoryClient
) {
    companion object {
        /**
         * System property naming the server's base URL; when set it is used instead of the
         * access key's api_url.
         */
        const val API_URL_PROPERTY = "com.melrovik.sdk.numbersearch.apiUrl"

        private const val DATABASE_NAME = "number_search_database"

        @Volatile
        private var self: TBLNumberSearchClient? = null

        /**
         * Debug only: the phone-number client answers from fixed data.
         */
        @Volatile
        var mock: Boolean = false

        internal val database: NumberSearchDatabase
            get() = instance().database

        internal val ADJUSTER: String
            get() = instance().accessKey.adjuster

        internal val SECRET: String
            get() = instance().accessKey.secret

        private fun instance(): TBLNumberSearchClient =
            self ?: throw NumberSearchError.UncreatedException()

        /**
         * SDKのインスタンスを作成します
         *
         * @param application Activity#getApplication()で取得するアプリケーションインスタンス
         * @param serviceCode 利用アプリのバージョン
         * @param clientToken 暗号化されたクライアントトークン
         * @param isTestEnvironment trueの場合はログを出力します
         */
        @JvmStatic
        fun create(
            application: Application,
            serviceCode: String,
            clientToken: String,
            isTestEnvironment: Boolean
        ): TBLProcessResult<Unit> {
            val accessKey = runCatching {
                AccessKey.fromEncrypted(clientToken, CryptUtil.forAccessKey())
            }.getOrElse {
                return TBLProcessResult.Failure(
                    NumberSearchError.IllegalCreateArgumentException(
                        "Failed to read clientToken: ${it.localizedMessage ?: "unknown reason"}"
                    )
                )
            }
            // トークンのアプリケーションIDが利用アプリと一致しない場合はエラー（メッセージフィルタSDKと同じ）
            if (accessKey.applicationId != application.packageName) {
                return TBLProcessResult.Failure(
                    NumberSearchError.IllegalCreateArgumentException("invalid application id = ${application.packageName}")
                )
            }
            return create(application, serviceCode, accessKey, isTestEnvironment)
        }

        /**
         * Builds the SDK from a decrypted access key and makes sure that a user key is registered
         * on the server.
         */
        internal fun create(
            application: Application,
            serviceCode: String,
            accessKey: AccessKey,
            isTestEnvironment: Boolean
        ): TBLProcessResult<Unit> {
            if (isTestEnvironment) TblLogger.enable()
            if (self != null) return TBLProcessResult.Success()
            TblLogger.debug(className = "TBLNumberSearchClient", detail = "create: $serviceCode")
            return runCatching {
                val sdkPreferences = SdkPreferencesRepositoryImpl(application)
                ServiceHolder.init(sdkPreferences, System.getProperty(API_URL_PROPERTY) ?: accessKey.apiUrl)
                val database = Room.databaseBuilder(application, NumberSearchDatabase::class.java, DATABASE_NAME)
                    .addMigrations(DatabaseMigrations.migration1To2, DatabaseMigrations.migration2To3)
                    .build()
                val errorLog = ErrorLogRepository()
                val blackList = BlackListRepositoryImpl()
                val yellowPage = NumberSearchRepositoryImpl(
                    accessKey.ypCacheTimeMillisForCall,
                    accessKey.ypCacheTimeMillisForManually,
                    accessKey.ypCacheTimeMillisForHistory
                )
                val phoneNumbers = NumberRepositoryImpl()
                val callLogs = CallLogRepositoryImpl()
                val callHistoryRepository = CallHistoryRepository(sdkPreferences, callLogs, errorLog, ServiceHolder)
                val operationLogManager = OperationLogManager(
                    sdkPreferences, OperationLogRepositoryImpl(), blackList, errorLog, ServiceHolder
                )
                TBLNumberSearchClient(
                    accessKey,
                    sdkPreferences,
                    database,
                    NumberSearcher(blackList, yellowPage, ApplicationHelper(application), phoneNumbers),
                    BlackListUpdater(
                        sdkPreferences, ServiceHolder, blackList, errorLog, accessKey.blUpdateMinIntervalTimeMillis
                    ),
                    callHistoryRepository,
                    UserManager(sdkPreferences, errorLog, ServiceHolder),
                    operationLogManager,
                    SdkInfoUploader(sdkPreferences, blackList, yellowPage, phoneNumbers, callLogs, errorLog, ServiceHolder),
                    TBLMyPhoneNumberClient(
                        sdkPreferences, MyPhoneNumberManager(sdkPreferences, phoneNumbers), operationLogManager, errorLog
                    ),
                    TBLCallHistoryClient(sdkPreferences, callHistoryRepository, errorLog)
                )
            }.fold(
                onSuccess = { client ->
                    self = client
                    // ユーザーキーが未登録の場合はここでサーバーに登録する
                    runCatching { runBlocking { client.userManager.observeUserKey(client.registerKey).first() } }
                        .fold(
                            onSuccess = { TBLProcessResult.Success() },
                            onFailure = {
                                destroy()
                                TBLProcessResult.Failure(toError(it))
                            }
                        )
                },
                onFailure = {
                    TBLProcessResult.Failure(
                        NumberSearchError.IllegalCreateArgumentException(
                            "Failed to create NumberSearchSDK: ${it.localizedMessage ?: "unknown reason"}"
                        )
                    )
                }
            )
        }

        /**
         * 当SDKのインスタンスを破棄します
         */
        internal fun destroy() {
            self?.database?.close()
            self = null
        }

        private fun toError(throwable: Throwable): Exception = when (throwable) {
            is NumberSearchError -> throwable
            is IOException -> NumberSearchError.NetworkErrorException(throwable.localizedMessage)
            is Exception -> throwable
            else -> Exception(throwable)
        }

        /**
         * Runs f on the created instance, or reports UncreatedException.
         */
        private inline fun <T> created(f: (TBLNumberSearchClient) -> TBLProcessResult<T>): TBLProcessResult<T> {
            val client = self ?: return TBLProcessResult.Failure(NumberSearchError.UncreatedException())
            return f(client)
        }

        /**
         * Runs f on the created and activated instance, or hands the reason to errorListener.
         */
        private inline fun whenActive(errorListener: (Throwable) -> Unit, f: (TBLNumberSearchClient) -> Unit) {
            val client = self ?: return errorListener(NumberSearchError.UncreatedException())
            if (!client.sdkPreferences.isEnabled) return errorListener(NumberSearchError.UnActivatedException())
            f(client)
        }

        /**
         * SDKを有効にします。サーバーへのステータス通知は非同期に行われます。
         */
        @JvmStatic
        fun activate(): TBLProcessResult<Unit> = created { client ->
            client.userManager.activate(client.registerKey)
            TBLProcessResult.Success()
        }

        /**
         * 通話ログ・操作ログの送信設定
         */
        @JvmStatic
        fun setLoggingSetting(enabled: Boolean): TBLProcessResult<Unit> = created { client ->
            client.sdkPreferences.isNotificationEnabled = enabled
            TBLProcessResult.Success()
        }

        @JvmStatic
        fun getTBLMyPhoneNumberClient(): TBLProcessResult<TBLMyPhoneNumberClient> =
            created { TBLProcessResult.Success(it.myPhoneNumberClient) }

        @JvmStatic
        fun getTBLCallHistoryClient(): TBLProcessResult<TBLCallHistoryClient> =
            created { TBLProcessResult.Success(it.callHistoryClient) }

        @JvmStatic
        fun getNextUpdateTimeMillis(): TBLProcessResult<Long> =
            created { TBLProcessResult.Success(it.sdkPreferences.nextUpdateTimeMillis) }

        @JvmStatic
        fun getLastUpdatedTimeMillis(): TBLProcessResult<Long> =
            created { TBLProcessResult.Success(it.sdkPreferences.lastUpdatedTimeMillis) }

        @JvmStatic
        fun getDbRevision(): TBLProcessResult<Int> =
            created { TBLProcessResult.Success(it.sdkPreferences.revision) }

        /**
         * 迷惑電話DBを更新します。古いイエローページキャッシュを消し、ブラックリストを取得したあと、
         * 溜まったログをサーバーへ送ります（ログ送信の失敗は結果に影響しません）。
         */
        @JvmStatic
        fun updateDatabase(callback: (UpdateResult) -> Unit, errorListener: (Throwable) -> Unit) =
            whenActive(errorListener) { client ->
                client.numberSearcher.prepareYellowPage()
                    .andThen(client.blackListUpdater.updateBlackList())
                    .flatMap { result -> client.uploadLogs(result.nextUpdateTimeMillis).toSingleDefault(result) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback, errorListener)
            }

        /**
         * 通話中の番号を検索し、通話ログに記録します。
         */
        @JvmStatic
        fun searchNumberInfoWhileCalling(
            callType: CallType,
            phoneNumber: String,
            successListener: (NumberInfo) -> Unit,
            errorListener: (Throwable) -> Unit
        ) = whenActive(errorListener) { client ->
            val time = SystemInfo.getCurrentTimeMillis()
            client.numberSearcher.searchByCallType(callType, phoneNumber)
                .flatMap { info ->
                    client.callHistoryRepository.addCallLog(info, callType, time).toSingleDefault(info)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successListener, errorListener)
        }

        /**
         * 複数の番号をまとめて検索します。結果は検索した番号をキーにしたMapです。
         */
        @JvmStatic
        fun searchNumberInfo(
            phoneNumbers: List<String>,
            successListener: (Map<String, NumberInfo>) -> Unit,
            errorListener: (Throwable) -> Unit
        ) = whenActive(errorListener) { client ->
            client.numberSearcher.searchNumbers(phoneNumbers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successListener, errorListener)
        }

        /**
         * 通話終了時に通話時間を通話ログに記録します。
         */
        @JvmStatic
        fun callEnd(duration: Int, number: String): TBLProcessResult<Unit> = created { client ->
            if (!client.sdkPreferences.isEnabled) {
                TBLProcessResult.Failure(NumberSearchError.UnActivatedException())
            } else {
                client.callHistoryRepository.updateCallDuration(number, duration)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
                TBLProcessResult.Success()
            }
        }
    }

    private val registerKey: String
        get() = accessKey.userRegisterKey ?: ""

    /**
     * Call logs, error logs, operation logs and the SDK's counts; each upload fails on its own.
     */
    private fun uploadLogs(nextUpdateTimeMillis: Long): Completable = Completable.mergeDelayError(
        listOf(
            callHistoryRepository.syncCallLogs(nextUpdateTimeMillis),
            callHistoryRepository.uploadErrorLogs(),
            operationLogManager.uploadLogs(),
            sdkInfoUploader.uploadSdkInfo()
        )
    ).onErrorComplete()
}
