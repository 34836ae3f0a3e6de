/*
 * Keeps the SDK user's enabled state in step with the server. activate and deactivate set the
 * local isEnabled flag, then launch a background coroutine that runs syncStatus. syncStatus posts
 * the status through updateStatus; when the server reports the user key as unknown, it registers
 * the key with registerUser and retries once. Failures in the background sync are written to the
 * error log instead of reaching the caller. observeUserKey provides a key from preferences, from a
 * key cached after registration, or by registering the device id.
 */
package com.melrovik.sdk.numbersearch.manager

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.melrovik.sdk.numbersearch.ErrorLogRepo
import com.melrovik.sdk.numbersearch.ModuleId
import com.melrovik.sdk.numbersearch.ServiceHolder
import com.melrovik.sdk.numbersearch.SdkPreferencesRepo
import com.melrovik.sdk.numbersearch.SystemInfo
import com.melrovik.sdk.numbersearch.TblLogger
import com.melrovik.sdk.numbersearch.http.v2.request.UserRegisterRequest
import com.melrovik.sdk.numbersearch.http.v2.request.UserUpdateRequest
import com.melrovik.sdk.numbersearch.http.v2.response.ServerErrorCode
import com.melrovik.sdk.numbersearch.http.v2.response.UserRegisterResponse
import com.melrovik.sdk.numbersearch.http.v2.response.UserUpdateResponse
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * ユーザーのステータスを管理するクラス
 */
internal class UserManager(
    private val sdkPreferences: SdkPreferencesRepo,
    private val errorLog: ErrorLogRepo,
    private val apiClient: ServiceHolder
) {
    private val tag = "UserManager"

    /**
     * Each kind's code is built by passing its number to ModuleId.USER_MANAGER.toErrorCode, so
     * activate and deactivate failures are logged under different codes.
     */
    enum class UserErrorKind(private val no: Int) {
        ACTIVATE_ERROR(1), DEACTIVATE_ERROR(2);

        val code: Int
            get() = ModuleId.USER_MANAGER.toErrorCode(no)
    }

    companion object {
        /**
         * These live in the companion object, so all UserManager instances share one IO scope, and
         * the coroutines launched by activate and deactivate keep running after those calls
         * return.
         */
        private val scopeJob = Job()
        private val scope = CoroutineScope(Dispatchers.IO + scopeJob)
    }

    /**
     * Marked volatile so that a key written by registerUser on an IO thread is visible to
     * observeUserKey running on another thread.
     */
    @Volatile
    private var userKey: String? = null
    /**
     * Generated once per instance and sent as the user key only when observeUserKey finds neither
     * a stored key nor a cached one.
     */
    private val deviceId = SystemInfo.generateUuid()

    /**
     * APIのステータスコードとレスポンスデータを保持するラッパークラス。
     * 正常終了でもリクエスト失敗でもこのクラスを使用する。
     */
    class ApiResult2 {
        var success: Boolean = false
        var statusCode: Int? = null
        var errorMessage: String? = null
        var serverErrorCode: String? = null

        // A null statusCode falls into the else branch. For example, 404 throws
        // ClientErrorException, while 503 or null throws ServerErrorException.
        fun throwIfError() {
            if (success) {
                return
            } else {
                when (statusCode) {
                    in 400..499 -> throw NumberSearchError.ClientErrorException(errorMessage)
                    else -> throw NumberSearchError.ServerErrorException(errorMessage)
                }
            }
        }

        // True only for HTTP 400 with the USER_KEY_NOT_FOUND server code; syncStatus relies on
        // this to decide whether to register and retry.
        fun isUserKeyNotFound(): Boolean {
            return (statusCode == 400
                    && serverErrorCode != null
                    && serverErrorCode == ServerErrorCode.USER_KEY_NOT_FOUND.code)

        }
    }

    /**
     * HTTP failures come back as an unsuccessful result rather than an exception, so the caller
     * chooses between retrying and throwIfError.
     */
    suspend fun updateStatus(status: Int): ApiResult2 {
        // The key sent to the server is read from apiKey and must be set, or this throws
        // before any request.
        val userKey = sdkPreferences.apiKey!!
        val request =
            UserUpdateRequest(userKey = userKey, status = status)

        val response = apiClient.getApiService().userUpdateApi(request)
        val result = ApiResult2().apply {
            statusCode = response.code()
            success = response.isSuccessful
        }

        if (response.isSuccessful) return result

        // Log the error response
        TblLogger.debug(tag, detail = String.format(Locale.JAPAN, "HTTP CODE:%d", response.code()))

        // Parse error body to ErrorResponse
        result.errorMessage = if (response.errorBody() != null) {
            // If reading or parsing the error body fails, a ServerErrorException is thrown, so a
            // malformed body aborts the call instead of returning a result.
            try {
                val errorBody = response.errorBody()!!.string()
                val gson = GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()

                val errorResponse = gson.fromJson(errorBody, UserUpdateResponse::class.java)
                result.serverErrorCode = errorResponse?.errorCode

                // Uses the detail text mapped from the server code, and falls back to the HTTP
                // reason phrase when the code is missing or has no mapping.
                ServerErrorCode.getDetail(errorResponse?.errorCode) ?: response.message()

            } catch (e: Exception) {
                throw NumberSearchError.ServerErrorException(e.localizedMessage)
            }
        } else {
            response.message()
        }

        return result
    }

    suspend fun syncStatus(registerKey: String, status: Int) {
        // The status counts as synced only once the server accepts it, so a failed sync leaves the
        // flag cleared.
        sdkPreferences.isMigrated = false

        val result = updateStatus(status)
        if (result.success) {
            sdkPreferences.isMigrated = true
            return
        }

        // Only this case registers the stored apiKey and retries once. A second failure throws
        // whatever throwIfError selects and leaves isMigrated false.
        if (result.isUserKeyNotFound()) {
            val userKey = sdkPreferences.apiKey!!
            registerUser(registerKey, userKey)
            updateStatus(status).let {
                if (!it.success) {
                    it.throwIfError()
                } else {
                    sdkPreferences.isMigrated = true
                }
            }
        } else {
            // Every other failure, including a 400 with a different server code, is thrown
            // straight away without a retry.
            result.throwIfError()
        }
    }

    /**
     * ユーザーキーをサーバーに保存する処理
     *
     * @return ユーザーキー
     */
    suspend fun registerUser(registerKey: String, userKey: String): String {
        // On success this stores the key as the access token and in the in-memory field. On
        // failure it always throws, because the success branch returns before the when below.
        val request = UserRegisterRequest(
            userKey = userKey,
            registerKey = registerKey
        )

        val response = apiClient.getApiService().userRegisterApi(request)

        // Handle HTTP code
        val errorResponse = if (response.isSuccessful) {

            // A successful response with no body fails here with a NullPointerException.
            val successResponse = response.body()
            TblLogger.debug(
                tag,
                detail = String.format(Locale.JAPAN, "ErrorCode:%s", successResponse!!.errorCode)
            )
            sdkPreferences.setAccessToken(userKey)
            this.userKey = userKey
            return userKey  // return the registered userKey
        } else {
            TblLogger.debug(tag, detail = String.format(Locale.JAPAN, "HTTP CODE:%d", response.code()))

            if (response.errorBody() != null) {
                try {
                    val errorBody = response.errorBody()!!.string()
                    val gson = GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create()

                    val errorResponse = gson.fromJson(errorBody, UserRegisterResponse::class.java)
                    ServerErrorCode.getDetail(errorResponse?.errorCode) ?: response.message()

                } catch (e: Exception) {
                    throw NumberSearchError.ServerErrorException(e.localizedMessage)
                }
            } else {
                response.message()
            }

        }

        // Reached only on failure. For example, 409 throws ClientErrorException with the mapped
        // message, and 500 throws ServerErrorException.
        when (response.code()) {
            in 400..499 -> throw NumberSearchError.ClientErrorException(errorResponse)
            else -> throw NumberSearchError.ServerErrorException(errorResponse)
        }
    }

    fun activate(registerKey: String) {
        // The flag is set before the launch, so it stays enabled even if the sync fails; the
        // method returns without waiting.
        sdkPreferences.isEnabled = true
        // Start child process (coroutine) from coroutine scope
        scope.launch {
            try {
                syncStatus(registerKey, 1)
            } catch (e: Exception) {
                errorLog.logError(UserErrorKind.ACTIVATE_ERROR.code, e)
            }
        }
    }

    fun deactivate(registerKey: String) {
        // Already deactivated, nothing to do
        if (!sdkPreferences.isEnabled && sdkPreferences.isMigrated) return
        sdkPreferences.isEnabled = false
        // Start child process (coroutine) from coroutine scope
        scope.launch {
            try {
                syncStatus(registerKey, 0)
            } catch (e: Exception) {
                errorLog.logError(UserErrorKind.DEACTIVATE_ERROR.code, e)
            }
        }
    }

    /**
     * A cold flow that emits one value per collection and redoes the checks each time. An empty
     * apiKey counts as absent.
     */
    fun observeUserKey(registerKey: String): Flow<String> = flow {
        // Check if the userKey is in the shared preferences
        val apiKey = sdkPreferences.apiKey
        if (!apiKey.isNullOrEmpty()) {

            TblLogger.debug(tag, detail = "Get preferences")
            emit(apiKey)

        } else {
            if (userKey != null) {

                TblLogger.debug(tag, detail = "Now running")
                // The cast is needed because userKey is a mutable property, so Kotlin cannot
                // smart-cast it after the null check.
                emit(userKey as String)

            } else {

                // A registration failure is thrown to whoever collects the flow, and nothing is
                // emitted.
                val key = registerUser(registerKey, deviceId)
                emit(key)
            }
        }
    }
}
