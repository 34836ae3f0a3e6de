/*
 * Turns on the message filter in local preferences and then, in the background, reports user
 * status 1 to the server. activate() checks for a stored apiKey, sets the active flag and returns
 * Success without waiting for the network. The background work is a chain of cold flows: a first
 * status update, a check of that response that logs errors and decides whether re-registration is
 * needed, and an optional re-register plus one retry of the update. A single catch at the end
 * handles any exception thrown along that chain. sdkPreferences supplies the key and receives the
 * flags read by other code.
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
import com.melrovik.sdk.msgfilter.usecase.ActivateUseCase
import com.melrovik.sdk.msgfilter.usecase.RegisterUserUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.Response
import java.net.ConnectException

/**
 * register() on registerUserInteractor must return a Flow, because it is chained with
 * flatMapConcat below. NAME is the log tag and defaults to the class's simple name.
 */
internal class ActivateInteractor(
    private val sdkPreferences: SdkPrefRepository,
    private val registerUserInteractor: RegisterUserUseCase,
    private val NAME: String = ActivateInteractor::class.java.simpleName
) : ActivateUseCase {

    override fun activate(): TBLProcessResult<Unit> {
        // Without a stored apiKey, activation fails at once: the flag is not set and no request is
        // sent.
        if (sdkPreferences.apiKey == null) { // すでに登録済みかチェック
            val exception = TBLMsgFilterError.UncreatedException("UserKey is not found")
            TBLLogger.e(NAME, exception::class.simpleName, message = TBLLogUtil.createErrorMessage(exception))
            return TBLProcessResult.Failure(exception)
        }

        // The flag is set before any server call, so local activation stands even if the status
        // update later fails.
        sdkPreferences.activeOfMessageFilter = true
        TBLLogger.d(NAME, message = "Activation is successful")

        val status = 1
        // The early return above guarantees the key is non-null here on this call path.
        val userKey = sdkPreferences.apiKey!!
        // The same request object is reused by the retry, so both requests carry this userKey and
        // status.
        val updateUserStatusRequest = UpdateUserStatusRequest(userKey, status)

        // When ApiClient reports it is unavailable, the server update is skipped but activate()
        // still returns Success.
        if (ApiClient.isAvailable()) {
            // This scope is not tied to a caller or lifecycle, so the work outlives activate() and
            // is never awaited or cancelled here.
            CoroutineScope(Dispatchers.IO).launch {
                // 通常
                val serverConnection: Flow<Response<UpdateUserStatusResponse>> = flow {
                    TBLLogger.d(NAME, message = "Start connect to server (Update user status)")
                    val response = ApiClient.getInstance().updateStatus(updateUserStatusRequest) // サーバーに接続
                    emit(response)
                }
                val reRegistration: Flow<Boolean> = serverConnection.map {
                    TBLLogger.d(NAME, message = "End connect to server (Update user status)")
                    // Any status other than 200, including 4xx and 5xx, stores false.
                    sdkPreferences.isSuccessUpdateUserStatusOnServer = it.code() == 200
                    // Declared outside the when so that needsReRegistration can read its errorCode
                    // after the branch is chosen.
                    var errorResponse: UpdateUserStatusResponse? = null
                    // The when yields an error for 4xx and 5xx and null for 200, so only failures
                    // reach the logging let below.
                    when (it.code()) {
                        200 -> {
                            TBLLogger.d(NAME, httpStatusCode =  it.code(), message = "Updating user status is successful")
                            null
                        }
                        in 400..499 -> {
                            // The error body is parsed as JSON with snake_case field names. If
                            // parsing throws, the result is a ServerErrorException even for a 4xx.
                            // With no body at all, the HTTP message is used instead.
                            it.errorBody()?.let { eb ->
                                try {
                                    val errorBodyString = eb.string()
                                    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                                    errorResponse = gson.fromJson(errorBodyString, UpdateUserStatusResponse::class.java)
                                    UpdateUserError.ClientErrorException(errorResponse?.getErrorDetail() ?: it.message())
                                } catch (e: Exception) {
                                    UpdateUserError.ServerErrorException(e.localizedMessage)
                                }
                            } ?: UpdateUserError.ClientErrorException(it.message())
                        }
                        in 500..599 -> {
                            it.errorBody()?.let { eb ->
                                try {
                                    val errorBodyString = eb.string()
                                    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                                    errorResponse = gson.fromJson(errorBodyString, UpdateUserStatusResponse::class.java)
                                    UpdateUserError.ServerErrorException(errorResponse?.getErrorDetail() ?: it.message())
                                } catch (e: Exception) {
                                    UpdateUserError.ServerErrorException(e.localizedMessage)
                                }
                            } ?: UpdateUserError.ServerErrorException(it.message())
                        }
                        else -> {
                            // その他のステータスコード
                            throw UpdateUserError.UnknownErrorException("Unknown HTTPStatusCode = ${it.code()} (userKey = ${updateUserStatusRequest.userKey}, userStatus = ${updateUserStatusRequest.status})")
                        }
                    }?.let { error ->
                        // ユーザーキーとステータスを元にエラーメッセージを作成し、初回のステータス更新のエラーログをサーバーに送信
                        (TBLLogUtil.createErrorMessage(error) + "(userKey = ${updateUserStatusRequest.userKey}, userStatus = ${updateUserStatusRequest.status})").let { errorMessage ->
                            TBLLogger.e(NAME, error::class.simpleName, httpStatusCode = it.code(), message = errorMessage)
                            // The error log goes out with the apiKey read at this moment, not the
                            // one captured in the request.
                            TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, error, errorMessage)
                        }
                    }
                    // For example, a 400 whose body has errorCode "C4005" gives true. A 400 with
                    // another code, a 401, or a body that is missing or unparseable leaves
                    // errorResponse null or non-matching and gives false.
                    needsReRegistration(it.code(), errorResponse?.errorCode)
                }

                // 再登録が必要な場合は再登録してからステータス更新を再試行
                val tryUpdateUserStatusForRetry: Flow<Unit> = reRegistration
                    .filter { it }
                    .flatMapConcat {
                        // Reached only when the first response asked for re-registration. The
                        // value that register() emits is ignored, and each emission triggers one
                        // retry.
                        TBLLogger.d(NAME, message = "Try to re-registration")
                        // 再度登録処理
                        registerUserInteractor.register()
                    }
                    .flatMapConcat {
                        // The retry is attempted once. Its response is never checked for
                        // re-registration again, so the chain cannot loop.
                        flow {
                            TBLLogger.d(NAME, message = "Retry to update user status")
                            TBLLogger.d(NAME, message = "Start connect to server (update user status)")
                            val response = ApiClient.getInstance().updateStatus(updateUserStatusRequest) // サーバーに接続
                            emit(response) // Flowに保持
                        }
                    }
                    .map { response ->
                        TBLLogger.d(NAME, message = "End connect to server (update user status)")
                        // Success is only logged here. isSuccessUpdateUserStatusOnServer keeps the
                        // value set from the first response.
                        response.let {
                            if (it.code() == 200) {
                                TBLLogger.d(NAME, httpStatusCode =  it.code(), message = "Updating user status is successful")
                            }
                        }
                        // Any retry response that has an error body is reported as a
                        // ClientErrorException, whatever its status code.
                        response.errorBody()?.let {
                            try {
                                val errorBodyString = it.string()
                                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                                val errorMsg = gson.fromJson(errorBodyString, UpdateUserStatusResponse::class.java)?.getErrorDetail() ?: response.message()
                                UpdateUserError.ClientErrorException(errorMsg)
                            } catch (e: Exception) {
                                UpdateUserError.ClientErrorException(e.localizedMessage ?: response.message())
                            }
                        }?.let { error ->
                            // 再試行時のエラーログをサーバーに送信
                            (TBLLogUtil.createErrorMessage(error) + "(userKey = ${updateUserStatusRequest.userKey}, userStatus = ${updateUserStatusRequest.status})").let { errorMessage ->
                                TBLLogger.e(NAME, error::class.simpleName, httpStatusCode = response.code(), message = errorMessage)
                                TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, error, "(Retry error) $errorMessage}")
                            }
                        }
                    }

                // Flowのcatchを使って例外をキャッチし，エラーログをサーバーに送信
                tryUpdateUserStatusForRetry.catch { e ->
                    // 再度登録処理でのエラー
                    if (e is TBLMsgFilterError.ClientErrorException || e is TBLMsgFilterError.ServerErrorException || e is TBLMsgFilterError.NetworkErrorException) {
                        // The three TBLMsgFilterError types listed here are treated as failures of
                        // the re-registration step and are sent with that prefix.
                        val msg = "(Retry error) Registration is failed : ${e.localizedMessage ?: "unknown reason"}"
                        // ログ送信
                        TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, e, msg)
                    } else {
                        // 不明なエラー
                        val error = TBLMsgFilterError.NetworkErrorException(e.localizedMessage)
                        // Every other exception is wrapped as NetworkErrorException for the local
                        // log. This includes the UnknownErrorException thrown for unexpected
                        // status codes and I/O failures from either request.
                        TBLLogUtil.createErrorMessage(error).let {
                            TBLLogger.e(NAME, error::class.simpleName, message = "Updating user status is failed: $it")
                            // When the server cannot be reached, sending a log would also fail, so
                            // a ConnectException is only logged locally.
                            if (e is ConnectException) {
                                // 通信エラーなので送信しない
                            } else {
                                // The log is sent as the wrapped error, but its message is built
                                // from the original exception.
                                TBLErrorLogSender.sendErrorLog(sdkPreferences.apiKey!!, error, TBLLogUtil.createErrorMessage(e))
                            }

                        }

                    }
                }.collect()
            }
        }

        // This line runs right after the coroutine is launched, so Success reflects only the local
        // flag and never the server's result.
        TBLLogger.d(NAME, message = "End activate()")
        return TBLProcessResult.Success()
    }

    /**
     * Returns true only for HTTP 400 together with errorCode exactly "C4005". A null in either
     * argument returns false.
     */
    internal fun needsReRegistration(httpStatusCode: Int?, error_code: String?): Boolean {
        return httpStatusCode != null && httpStatusCode == 400 && error_code != null && error_code == "C4005"
    }
}
