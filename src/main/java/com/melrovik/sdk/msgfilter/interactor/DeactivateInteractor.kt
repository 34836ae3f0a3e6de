/*
 * Deactivates the message filter SDK on this device and tells the server about it. deactivate()
 * first requires a stored API key, then turns the local active flag off at once. It may then
 * launch a background coroutine that sends status 0 to the server, and it returns success without
 * waiting for that coroutine. sendToServer is a single flow chain: send the update, store whether
 * it returned 200, and log and report any 4xx or 5xx. Only a 400 with error code C4005
 * re-registers the user and sends the same request once more. Every exception in the chain ends in
 * the final catch, so a server failure never reaches the caller.
 */
package com.melrovik.sdk.msgfilter.interactor

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.melrovik.sdk.msgfilter.TBLErrorLogSender
import com.melrovik.sdk.msgfilter.TBLLogUtil
import com.melrovik.sdk.msgfilter.TBLLogger
import com.melrovik.sdk.msgfilter.http.ApiClient
import com.melrovik.sdk.msgfilter.http.request.UpdateUserStatusRequest
import com.melrovik.sdk.msgfilter.http.response.UpdateUserStatusResponse
import com.melrovik.sdk.msgfilter.repository.sdkpref.SdkPrefRepository
import com.melrovik.sdk.msgfilter.type.TBLMsgFilterError
import com.melrovik.sdk.msgfilter.type.UpdateUserError
import com.melrovik.sdk.msgfilter.type.result.TBLProcessResult
import com.melrovik.sdk.msgfilter.usecase.DeactivateUseCase
import com.melrovik.sdk.msgfilter.usecase.RegisterUserUseCase
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * NAME defaults to the simple class name and serves only as the tag for every log call here.
 */
internal class DeactivateInteractor(
    private val sdkPreferences: SdkPrefRepository,
    private val registerUserInteractor: RegisterUserUseCase,
    private val NAME: String? = DeactivateInteractor::class.simpleName
) : DeactivateUseCase {

    /**
     * SDKの停止を行う。
     * ローカルストレージの上に保存している状態を停止状態（アプリデータクリアの挙動もIdle端末と同じ状態）に変更。
     * サーバ上に保存しているステータスも停止状態に変更。
     *
     * @return 処理結果 OK or 異常終了（端末内にAPIKEYが登録されていない：TBLMsgFilterError.UncreatedException）
     *
     * ＜備考＞
     * 現在は、当メソッド処理中のエラーに関しては、特にエラーとはせず（ユーザには返さない）、
     * 当メソッドの処理結果として正常終了を返す。
     */
    override fun deactivate(): TBLProcessResult<Unit> {
        // APIKEYのチェック
        if (sdkPreferences.apiKey == null) {
            // Without an API key, the method fails before touching any local state, so the active
            // flag keeps its old value.
            val e = TBLMsgFilterError.UncreatedException("UserKey is not found")
            TBLLogger.e(NAME, e::class.simpleName,null, TBLLogUtil.createErrorMessage(e))
            return TBLProcessResult.Failure(e)
        }

        // ローカルのアクティブステータス（機能の実行状態）を取得
        val isBeforeActive = sdkPreferences.activeOfMessageFilter
        // ローカルのアクティブステータス（機能の実行状態）を false に変更
        sdkPreferences.activeOfMessageFilter = false

        // This is logged before any server call, because only the local flag has changed at this
        // point.
        TBLLogger.d(NAME, null, null, "Deactivation is successful")

        // 複数のネットワークリクエストを連続的に実行するための準備
        val scope = CoroutineScope(Dispatchers.IO)

        val userStatus = 0 // 停止状態
        // The null check at the top is what lets the !! here pass, since the same preference is
        // read again.
        val request = UpdateUserStatusRequest(sdkPreferences.apiKey!!, userStatus)

        // ネット接続可能で、前回のサーバ更新が失敗しているか、停止前に稼働中だった場合に
        // サーバ上のアクティブステータスを更新する。
        if (ApiClient.isAvailable() && (!sdkPreferences.isSuccessUpdateUserStatusOnServer || isBeforeActive)) {
            // クライアント用のアクティブステータスを停止状態（Idle）に変更
            scope.launch {
                // The method does not wait for this coroutine, and the scope is not stored, so
                // nothing here cancels it once started.
                sendToServer(request)
            }
        }

        TBLLogger.d(NAME, null, null, "End deactivate()")

        // サーバへの更新が失敗したとしても、ローカルアクティブステータスは停止状態のまま正常終了とする。
        return TBLProcessResult.Success()
    }

    /**
     * Each stage runs only after the one before it emits. The filter stops the chain unless
     * re-registration is needed, and collect {} at the end is what starts the flow.
     */
    private suspend fun sendToServer(request: UpdateUserStatusRequest) {
        flow {
            TBLLogger.d(NAME, null, null, "Start connect to server (Update user status)")
            // Exceptions from the call, such as a failed connection, skip every later stage and go
            // to catch.
            emit(ApiClient.getInstance().updateStatus(request))
        }
        .map { response ->
            TBLLogger.d(NAME, null, null, "End connect to server (Update user status)")
            // 更新APIのレスポンスがOKならsharedPrefにサーバ登録完了のフラグをON、NGならOFFに保存。
            // 成功（HTTPStatus=200）ならフラグのONに、サーバ側にリクエストが到達しているから理由は問わず失敗（HTTPStatus=エラー系）ならフラグのOFFに。
            sdkPreferences.isSuccessUpdateUserStatusOnServer = (response.code() == 200)

            // This value is the parsed error body for 4xx and 5xx, or null for 200. It is used
            // only to read errorCode for the re-registration check.
            val updateUserStatusResponse = when (response.code()) {
                200 -> {
                    TBLLogger.d(NAME, null, response.code(), "Updating user status is successful")
                    null
                }
                in 400..499 -> {
                    // サーバからのレスポンスをデータクラスに変換
                    var res: UpdateUserStatusResponse? = null
                    // If there is no error body, the elvis branch builds the error from the HTTP
                    // message. If parsing throws, the exception's own message is used.
                    val e = response.errorBody()?.let {
                        try {
                            val jsonString = it.string()
                            // LOWER_CASE_WITH_UNDERSCORES maps JSON keys such as error_code onto
                            // the camelCase field errorCode.
                            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                            res = gson.fromJson(jsonString, UpdateUserStatusResponse::class.java)
                            UpdateUserError.ClientErrorException(res?.getErrorDetail() ?: response.message())
                        } catch (ex: java.lang.Exception) {
                            UpdateUserError.ServerErrorException(ex.localizedMessage)
                        }
                    } ?: let {
                        UpdateUserError.ClientErrorException(response.message())
                    }
                    val errorMessage = "${TBLLogUtil.createErrorMessage(e)}(userKey = ${request.userKey}, userStatus = ${request.status})"
                    TBLLogger.e(NAME, e::class.simpleName, response.code(), errorMessage)

                    // The error is reported here, but res is still returned, so a 400 can go on to
                    // re-registration.
                    TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, e, errorMessage)
                    res
                }
                in 500..599 -> {
                    // サーバからのレスポンスをデータクラスに変換
                    var res: UpdateUserStatusResponse? = null
                    val e = response.errorBody()?.let {
                        try {
                            val jsonString = it.string()
                            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                            res = gson.fromJson(jsonString, UpdateUserStatusResponse::class.java)
                            UpdateUserError.ServerErrorException(res?.getErrorDetail() ?: response.message())
                        } catch (ex: java.lang.Exception) {
                            UpdateUserError.ServerErrorException(ex.localizedMessage)
                        }
                    } ?: let {
                        UpdateUserError.ServerErrorException(response.message())
                    }
                    val errorMessage = "${TBLLogUtil.createErrorMessage(e)}(userKey = ${request.userKey}, userStatus = ${request.status})"
                    TBLLogger.e(NAME, e::class.simpleName, response.code(), errorMessage)

                    TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, e, errorMessage)
                    res
                }
                else -> {
                    // Any status outside 200 and 400..599, such as 302, throws here and is handled
                    // in catch.
                    throw UpdateUserError.UnknownErrorException("Unknown HTTPStatusCode = ${response.code()} (userKey = ${request.userKey}, userStatus = ${request.status})")
                }
            }
            // For example, 400 with C4005 gives true. 400 with any other code, or a missing body,
            // gives false, and so does 500, which ends the chain at the filter.
            needsReRegistration(httpStatusCode = response.code(), errorCode = updateUserStatusResponse?.errorCode)
        }
        .filter { needsReRegistration ->
            needsReRegistration
        }
        .flatMapConcat { needsReRegistration ->
            // Failed: Update user status by wrong parameter
            // Retry user registration
            TBLLogger.d(NAME, null, null, "Try to re-registration")
            // Each value emitted by the registration flow triggers one retry of the status update
            // below.
            registerUserInteractor.register()
        }
        .flatMapConcat {
            // The retry sends the same request object, with the user key and status 0 it was built
            // with before re-registration.
            flow {
                TBLLogger.d(NAME, null, null, "Retry to update user status")
                TBLLogger.d(NAME, null, null, "Start connect to server (update user status)")
                emit(ApiClient.getInstance().updateStatus(request))
            }
        }
        .map { response ->
            TBLLogger.d(NAME, null, null, "End connect to server (update user status)")

            val status = response.code()
            // A 200 on the retry is only logged, and no preference is written in this stage.
            if (status == 200) {
                TBLLogger.d(NAME, null, response.code(), "Updating user status is successful")
            }

            // Any error body on the retry, whatever its status code, is wrapped as
            // ClientErrorException and reported with a "(Retry error)" prefix.
            response.errorBody()?.let {
                val e = try {
                    val jsonString = it.string()
                    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    val res = gson.fromJson(jsonString, UpdateUserStatusResponse::class.java)
                    UpdateUserError.ClientErrorException(res?.getErrorDetail()?: response.message())
                } catch (ex: java.lang.Exception) {
                    UpdateUserError.ClientErrorException(ex.localizedMessage?: response.message())
                }
                val errorMessage = "${TBLLogUtil.createErrorMessage(e)}(userKey = ${request.userKey}, userStatus = ${request.status})"
                TBLLogger.e(NAME, e::class.simpleName, response.code(), errorMessage)

                TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, e, "(Retry error) $errorMessage")
            }
            // The emitted value is discarded by collect {}, so this stage exists only for its
            // logging and reporting.
            Unit
        }
        .catch { e ->
            when(e) {
                is TBLMsgFilterError.ClientErrorException,
                is TBLMsgFilterError.ServerErrorException,
                is TBLMsgFilterError.NetworkErrorException ->  {
                    // エラーログ送信
                    val errorMessage = "(Retry error) Registration is failed : ${e.localizedMessage?: "unknown reason"}"
                    // These error types are reported with the registration-failure message and are
                    // not written to the local error log here.
                    TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, e, errorMessage)
                }
                else -> {
                    // Failed to connect
                    val networkException = TBLMsgFilterError.NetworkErrorException(e.localizedMessage)
                    val errorMessage = "Updating user status is failed: ${TBLLogUtil.createErrorMessage(networkException)}"
                    TBLLogger.e(NAME, networkException::class.simpleName, null, errorMessage)

                    // ConnectException以外の場合は、エラーログ送信（ネットワーク接続エラーの場合は、そもそも通信ができない状態なのでエラーログを送信しない）
                    if(e !is ConnectException) {
                        // A ConnectException is logged locally but not sent, because the device
                        // cannot reach the network to send it anyway.
                        TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, networkException, errorMessage)
                    }
                }
            }
        }
        .collect {}
    }

    /**
     * ユーザーステータスの更新時に再登録が必要であるかを判定する。
     * HTTPステータスが400で、エラーコードが"C4005"の場合に再登録が必要とする。
     */
    private fun needsReRegistration(httpStatusCode: Int?, errorCode: String?) =
        httpStatusCode?.let {
            // Only exactly 400 qualifies, so other 4xx codes never trigger re-registration even
            // with C4005.
            if (it == 400) {
                errorCode?.let { code ->
                    code == "C4005"
                } ?: false
            } else {
                // Both a non-400 status and a null status code, through the outer elvis, yield
                // false.
                false
            }
        } ?: false

}
