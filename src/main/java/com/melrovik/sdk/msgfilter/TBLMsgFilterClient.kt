/*
 * Sets up and exposes a single message-filter client held in the companion's `self` field. The
 * public `create` rejects bad input first: a null key outside debug mode, the three test keys, a
 * key that fails to decrypt, or an application id mismatch. It then hands the decrypted URLs to
 * the internal `create`, which builds preferences, repositories and interactors. That overload
 * stores the instance at once when an API key is already present, and otherwise only after a
 * blocking registration succeeds. `checkMessage`, `activate`, `deactivate` and `isActive` all
 * delegate to the stored instance and fail with `UncreatedException` until `create` has succeeded.
 */
package com.melrovik.sdk.msgfilter

import android.app.Application
import com.melrovik.sdk.msgfilter.data.TBLMessage
import com.melrovik.sdk.msgfilter.data.TBLMessageInterface
import com.melrovik.sdk.msgfilter.http.ApiClient
import com.melrovik.sdk.msgfilter.http.MsgFilterApiClient
import com.melrovik.sdk.msgfilter.interactor.ActivateInteractor
import com.melrovik.sdk.msgfilter.interactor.CheckMessageInteractor
import com.melrovik.sdk.msgfilter.interactor.DeactivateInteractor
import com.melrovik.sdk.msgfilter.interactor.RegisterUserInteractor
import com.melrovik.sdk.msgfilter.repository.msgfilter.MsgFilterDataSource
import com.melrovik.sdk.msgfilter.repository.msgfilter.MsgFilterRepository
import com.melrovik.sdk.msgfilter.repository.msgfilter.StubMsgFilterDataSource
import com.melrovik.sdk.msgfilter.repository.msgfilter.VulcanMsgFilterDataSource
import com.melrovik.sdk.msgfilter.repository.register.RegisterUserDataSource
import com.melrovik.sdk.msgfilter.repository.register.RegisterUserRepository
import com.melrovik.sdk.msgfilter.repository.register.StubRegisterUserDataSource
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefDataSource
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import com.melrovik.sdk.msgfilter.repository.sdkpref.StubSdkPrefDataSource
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.type.result.TBLProcessResult
import com.melrovik.sdk.msgfilter.usecase.ActivateUseCase
import com.melrovik.sdk.msgfilter.usecase.CheckMessageUseCase
import com.melrovik.sdk.msgfilter.usecase.DeactivateUseCase
import com.melrovik.sdk.msgfilter.usecase.RegisterUserUseCase
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The constructor is private, so instances come only from the internal `create`, which wires every
 * use case to the same preferences object and the same registration interactor.
 */
class TBLMsgFilterClient private constructor(
    private val checkMessageInteractor: CheckMessageUseCase,
    private val sdkPreferences: SdkPrefRepository,
    private val registerUserInteractor: RegisterUserUseCase,
    private val activateInteractor: ActivateUseCase,
    private val deactivateInteractor: DeactivateUseCase
) {
    companion object {
        private val NAME = TBLMsgFilterClient::class.simpleName

        @Volatile private var self: TBLMsgFilterClient? = null

        /**
         * 実行中のSDKインスタンスが存在するか判定します
         * @return Boolean
         */
        private fun isCreated() = self != null

        /**
         * デバッグモードか判定
         * @return Boolean
         */
        internal fun isDebug(): Boolean {
            // This reads false until an instance exists, because `debugFlag` is written only after
            // construction in the internal `create`.
            return if (isCreated()) {
                self!!.sdkPreferences.debugFlag
            } else { false }
        }

        /**
         * SDKのインスタンスを作成します
         *
         * @param application Application? Activity#getApplication()で取得するアプリケーションインスタンス
         * @param accessKey String アクセスキー、これが最終的に暗号化済み文字列の場合は、debugパラメータがfalseである必要があります
         * @param appVersion 利用アプリのバージョン情報
         * @param debug Boolean デバッグモードにするかを判定するフラグ (デフォルトは false)
         * @return SDKの手続きの実行結果
         */
        @JvmStatic
        fun create(
            application: Application?,
            accessKey: String?,
            appVersion: String,
            debug: Boolean = false
        ): TBLProcessResult<Unit> {

            // デバッグモードの場合はロガーを有効にします
            if(debug) TBLLogger.activate()
            // 本番モードの場合は必須のパラメータがnullでなないか確認します
            else if (accessKey == null) {
                // This applies only outside debug mode. In debug mode a null key continues on and
                // yields a client with no URLs, backed by stub data sources.
                return ("Failed to create MessageFilterSDK: accessKey is null.")
                    .let { TBLProcessResult.Failure(TBLMsgFilterError.IllegalCreateArgumentException(it)) }
            }

            // SDKの作成
            TBLLogger.d(NAME, message = "Start create()")


            // The test keys are matched exactly, before any decryption, and in both modes.
            // `equals` on a null `String?` returns false, so a null debug key passes all three
            // checks.
            if(accessKey.equals("ERR_NETWORK")) {
                val err = TBLMsgFilterError.NetworkErrorException("accessKey = ERROR_NETWORK")
                TBLLogger.e(NAME, err::class.simpleName, message = "accessKey = ERROR_NETWORK")
                return TBLProcessResult.Failure(err)
            }

            if(accessKey.equals("ERR_CLIENT")) {
                val err = TBLMsgFilterError.ClientErrorException("accessKey = ERR_CLIENT")
                TBLLogger.e(NAME, err::class.simpleName, message = "accessKey = ERR_CLIENT")
                return TBLProcessResult.Failure(err)
            }

            if(accessKey.equals("ERR_SERVER")) {
                val err = TBLMsgFilterError.ServerErrorException("accessKey = ERR_SERVER")
                TBLLogger.e(NAME, err::class.simpleName, message = "accessKey = ERR_SERVER")
                return TBLProcessResult.Failure(err)
            }

            // アクセスキーの復号に必要な暗号化ユーティリティを取得
            val aesKey = CryptUtil.getForAccessKey()

            // `runCatching` captures any throwable from `AccessKey.createFromKey`, such as a
            // decryption failure. `onFailure` then wraps it as an `IllegalCreateArgumentException`
            // whose message reads "Failed to get accessKey: " plus the cause's message or "unknown
            // reason".
            return kotlin.runCatching {
                // デバッグモードの場合はaccessKey=nullの場合があるため
                if (accessKey != null) {
                    // The decrypted key supplies the application id checked below, along with the
                    // URLs, register key and protocol passed to the internal `create`.
                    AccessKey.createFromKey(accessKey, aesKey)
                }
                // AccessKey=nullの場合はデバッグモードか判定
                else if (debug) {
                    // A null key is allowed only in debug mode, and `onSuccess` then skips the
                    // application id check entirely.
                    null
                } else {
                    throw Exception("Failed to get accessKey for unknown reason")
                }
            }
            .fold(
                onSuccess = { key ->
                    // 本番モードの場合はアプリケーションIDとの一致を確認する。一致しない場合はエラー
                    if (!debug) {
                        // The `return` statements inside these `fold` lambdas are non-local,
                        // because `fold` is inline. They end the whole `create` call with a
                        // `Failure`, not just the lambda.
                        if (application == null) {
                            "application is null"
                                .let { message -> TBLMsgFilterError.IllegalCreateArgumentException(message) }
                                .also { exp -> TBLLogger.e(NAME, exp::class.simpleName, message = "application is null") }
                                .let { e -> return TBLProcessResult.Failure(e) }
                        }
                        // Outside debug mode `key` is non-null here, since a null accessKey
                        // already returned earlier. A key issued for another package therefore
                        // fails, with that package name in the message.
                        if (key?.applicationId != application.packageName) {
                            val message = "invalid application id = " + (application.packageName ?: "null")
                            TBLMsgFilterError.IllegalCreateArgumentException(message)
                                .also { exp -> TBLLogger.e(NAME, exp::class.simpleName, message = message) }
                                .let { e -> return TBLProcessResult.Failure(e) }
                        }
                    }

                    // SDKのインスタンスが存在している場合
                    if (isCreated()) {
                        // A repeated `create` after success still runs all the key validation
                        // above but returns `Success` without rebuilding. The new `appVersion` and
                        // `debug` arguments are therefore not applied to the existing instance.
                        TBLLogger.d(NAME, message = "MessageFilterSDK instance has already been created")
                        TBLLogger.d(NAME, message = "End create()")
                        return TBLProcessResult.Success()
                    }

                    // SDKのインスタンスが存在していない場合
                    create(
                        application,
                        key?.userApiUrl,
                        key?.userRegisterKey,
                        key?.msgFilterApiUrl,
                        key?.checkMessageProtocol,
                        appVersion,
                        debug
                    )
                },
                onFailure = {
                    val message = "Failed to get accessKey: ${it.localizedMessage ?: "unknown reason"}"
                    TBLMsgFilterError.IllegalCreateArgumentException(message)
                        .also { exp -> TBLLogger.e(NAME, exp::class.simpleName, message = message) }
                        .let { e -> return TBLProcessResult.Failure(e) }
                }
            )
        }

        /**
         * SDKのインスタンスを作成します
         *
         * @param application Application? Activity#getApplication()で取得するアプリケーションインスタンス
         * @param userApiUrl String 利用ユーザー関連のリクエスト先URL
         * @param userRegisterKey String ユーザー登録用のキー
         * @param msgFilterApiUrl String メッセージフィルタリング関連のリクエスト先URL
         * @param checkMessageProtocol メッセージ判定時の通信方式
         * @param appVersion String 利用アプリのバージョン情報
         * @param debug Boolean デバッグ境を有効にするかを表すフラグ
         * @return SDKの処理結果
         */
        internal fun create(
            application: Application? = null,
            userApiUrl: String? = null,
            userRegisterKey: String? = null,
            msgFilterApiUrl: String? = null,
            checkMessageProtocol: AccessKey.CheckMessageProtocol?,
            appVersion: String,
            debug: Boolean
        ): TBLProcessResult<Unit> {
            // Without an application there is no context, so a stub preferences object is used,
            // and every repository below also falls back to a stub.
            val sdkPreferences: SdkPrefRepository =application?.let {
                SdkPrefDataSource(it.applicationContext)
            }?: StubSdkPrefDataSource()

            // This is reached only when no instance exists, so the start time is recorded once per
            // instance construction.
            sdkPreferences.useStartTime = System.currentTimeMillis()
            sdkPreferences.userApiUrl = userApiUrl
            sdkPreferences.msgFilterApiUrl = msgFilterApiUrl
            sdkPreferences.checkMessageProtocol = checkMessageProtocol ?: AccessKey.CheckMessageProtocol.Encryption
            sdkPreferences.appVersion = appVersion
            sdkPreferences.userRegisterKey = userRegisterKey
            // A real filter repository needs both an application and a filter URL. For example, a
            // debug run with a null key has a null URL and gets `StubMsgFilterDataSource`.
            val msgFilterRepository: MsgFilterRepository = if (application != null && sdkPreferences.msgFilterApiUrl != null) {
                ApiClient.setUp(sdkPreferences, "1.0.0")
                MsgFilterApiClient.setUp(sdkPreferences, "1.0.0", checkMessageProtocol)
                // The `Encryption` protocol selects `MsgFilterDataSource`, and any other stored
                // protocol selects `VulcanMsgFilterDataSource`.
                if(sdkPreferences.checkMessageProtocol == AccessKey.CheckMessageProtocol.Encryption)
                    MsgFilterDataSource()
                else
                    VulcanMsgFilterDataSource()
            } else {
                StubMsgFilterDataSource()
            }

            // As with the filter repository, a missing application or user URL falls back to the
            // stub registration data source.
            val registerUserRepository: RegisterUserRepository = if (application != null && sdkPreferences.userApiUrl != null) {
                RegisterUserDataSource()
            } else {
                StubRegisterUserDataSource()
            }

            // Set up
            val registerUserUCInteractor = RegisterUserInteractor(registerUserRepository, sdkPreferences)
            // Activate, deactivate and check-message all receive this one registration interactor
            // and preferences object, so registration state is shared across them.
            val activateUseCase = ActivateInteractor(sdkPreferences, registerUserUCInteractor)
            val deactivateUseCase = DeactivateInteractor(sdkPreferences, registerUserUCInteractor)
            val checkMessageUseCase = CheckMessageInteractor(msgFilterRepository, registerUserUCInteractor, sdkPreferences)

            // UserKeyが設定されている場合はTBLMsgFilterClientをインスタンス化
            // UserKeyがすでに登録されている場合は登録処理は実行しない
            if(sdkPreferences.apiKey != null) {
                // When preferences already hold an API key, the instance is stored immediately and
                // no registration request is made.
                self = TBLMsgFilterClient(
                    checkMessageUseCase,
                    sdkPreferences,
                    registerUserUCInteractor,
                    activateUseCase,
                    deactivateUseCase
                ).also {
                    // The debug flag is written through preferences after construction, which is
                    // what `isDebug` reads.
                    it.sdkPreferences.debugFlag = debug
                }
                TBLLogger.d(NAME, message = "UserKey is found. Registration is not needed")
                TBLLogger.d(NAME, message = "End create()")
                return   TBLProcessResult.Success(Unit)
            }

            // SDKUseCaseにAPIKey取得処理を実行させる
            return runBlocking {
                // `runBlocking` blocks the caller until the registration flow's first emission.
                // The `map` stores `self` as a side effect of that emission. If the flow completes
                // without emitting, `first()` throws `NoSuchElementException`, which the catch
                // below turns into a `NetworkErrorException`.
                return@runBlocking try {
                    registerUserUCInteractor
                        .register()
                        .map {
                            // 成功した場合
                            self = TBLMsgFilterClient(
                                checkMessageUseCase,
                                sdkPreferences,
                                registerUserUCInteractor,
                                activateUseCase,
                                deactivateUseCase
                            ).also {
                                it.sdkPreferences.debugFlag = debug
                            }
                            return@map TBLProcessResult.Success(Unit)
                        }
                        .first()

                    // This is reached only after `first()` returned, that is, after `map` had
                    // already stored the instance.
                    TBLLogger.d(NAME, message = "create() is successful")
                    TBLLogger.d(NAME, message = "End create()")
                    TBLProcessResult.Success(Unit)

                } catch (e: Throwable) {
                    // ApiKeyの取得に失敗
                    TBLLogger.d(NAME, message = "create() is failed")
                    TBLLogger.d(NAME, message = "End create()")

                    // Client, server and network errors pass through unchanged. Every other
                    // throwable, including other `TBLMsgFilterError` subtypes, becomes a
                    // `NetworkErrorException`. For example, a cause with a null `localizedMessage`
                    // yields "Failed to communicate with server: unknown reason.".
                    when (e) {
                        is TBLMsgFilterError.ClientErrorException,
                        is TBLMsgFilterError.ServerErrorException,
                        is TBLMsgFilterError.NetworkErrorException -> TBLProcessResult.Failure(e as TBLMsgFilterError)
                        else -> TBLProcessResult.Failure(
                            TBLMsgFilterError.NetworkErrorException(
                                "Failed to communicate with server: ${e.localizedMessage ?: "unknown reason"}."
                            )
                        )
                    }
                }
            }
        }

        /**
         * 指定されたメッセージがメッセージフィルタリングの判定対象かを確認する。
         * Activateがされていない場合とMessageが不正な場合は、返却したFlowの収集時にexceptionをthrowする
         *
         * @param message 判定対象のメッセージ情報
         */
        @JvmStatic
        fun checkMessage(message: TBLMessage) = checkMessageInternal(message)
        /**
         * The checks run in a fixed order: instance exists, filter is activated, message passes
         * `validateCheck`. Each failure is logged immediately but is returned as a cold flow that
         * throws only when collected. The "End checkMessage()" log is likewise written only at
         * collection time.
         */
        internal fun checkMessageInternal(message: TBLMessageInterface): Flow<Int> {
            TBLLogger.d(NAME, message = "Start checkMessage()")

            // 未インスタンス化確認
            if(!isCreated()) {
                // No error log is sent in this case, because sending needs the API key held by an
                // instance that does not exist yet.
                val err = TBLMsgFilterError.UncreatedException()
                val errorMessage = TBLLogUtil.createErrorMessage(err)
                TBLLogger.e(NAME, err::class.simpleName, message = errorMessage)

                // The `flow` builder defers the throw, so the caller sees `UncreatedException`
                // from `collect` or `first`, not from this call.
                return flow {
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw err
                }
            }

            // アクティベート未実行
            if(!self!!.sdkPreferences.activeOfMessageFilter) {
                // Inactive means the `activeOfMessageFilter` preference is false. `activate()` is
                // the public entry point that delegates to the activate interactor.
                val err = TBLMsgFilterError.UnActivatedException()
                val errorMessage = TBLLogUtil.createErrorMessage(err)
                TBLLogger.e(NAME, err::class.simpleName, message = errorMessage)
                // Unlike the uncreated case, this error is also sent through `TBLErrorLogSender`
                // using the instance's stored API key.
                TBLErrorLogSender.sendErrorLog(self!!.sdkPreferences.apiKey!!, err, errorMessage)
                return flow {
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw err
                }
            }

            // 不正なメッセージフォーマット
            if (!message.validateCheck()) {
                // Message validity is decided only by the message's own `validateCheck`, and the
                // failure is logged and sent the same way as the inactive case.
                val err = TBLMsgFilterError.IllegalMessageException("Invalid message format")
                val errorMessage = TBLLogUtil.createErrorMessage(err)
                TBLLogger.e(NAME, err::class.simpleName, message = errorMessage)
                TBLErrorLogSender.sendErrorLog(self!!.sdkPreferences.apiKey!!, err, errorMessage)
                return flow {
                    TBLLogger.d(NAME, message = "End checkMessage()")
                    throw err
                }
            }

            // Once all three checks pass, the interactor's flow is returned as is, so any errors
            // it raises also surface only on collection.
            return self!!.checkMessageInteractor.checkMessage(message)
        }

        /**
         * 当SDKのインスタンスを破棄します
         */
        internal fun destroy() {
            // Clearing the reference makes every entry point report `UncreatedException`, and a
            // later `create` builds a fresh instance.
            self = null
        }

        /**
         * Activateされているか判定
         */
        fun isActive() : TBLProcessResult<Boolean> {
            // This is not `@JvmStatic`, so Java callers reach it through `Companion`. It reports
            // the activation preference without contacting any server.
            return if(isCreated()) {
                TBLProcessResult.Success(self!!.sdkPreferences.activeOfMessageFilter)
            } else {
                TBLProcessResult.Failure(TBLMsgFilterError.UncreatedException())
            }
        }

        /**
         * メッセージフィルタリング機能を有効にします
         */
        @JvmStatic
        fun activate() : TBLProcessResult<Unit> {
            // Unlike `checkMessage`, an uncreated SDK is reported here as a direct `Failure`
            // result, not a throwing flow.
            TBLLogger.d(NAME, message = "Start activate()")

            // 未インスタンス化確認
            if(!isCreated()) {
                val err = TBLMsgFilterError.UncreatedException()
                TBLLogger.e(NAME, err::class.simpleName, message = TBLLogUtil.createErrorMessage(err))
                return TBLProcessResult.Failure(err)
            }

            // The activate interactor decides the result, working from the shared preferences and
            // registration interactor.
            return self!!.activateInteractor.activate()
        }

        /**
         * メッセージフィルタリング機能を無効にします
         */
        @JvmStatic
        fun deactivate() : TBLProcessResult<Unit> {
            TBLLogger.d(NAME, message = "Start deactivate()")

            // 未インスタンス化確認
            if(!isCreated()) {
                val err = TBLMsgFilterError.UncreatedException()
                TBLLogger.e(NAME, err::class.simpleName, message = TBLLogUtil.createErrorMessage(err))
                return TBLProcessResult.Failure(err)
            }

            // This mirrors `activate`: the same uncreated check, then delegation to the deactivate
            // interactor built in the internal `create`.
            return self!!.deactivateInteractor.deactivate()
        }
    }
}
