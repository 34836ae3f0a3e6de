/*
 * Holds device identity and connection settings for auth calls, and builds the HTTP tasks that
 * post JSON to the auth API. Building an instance runs initSBAuth, which loads the stored device
 * GUID or gets a new one from DeviceInfo and saves it encrypted; deviceGuid is then read from that
 * companion-level cache, which all instances share. createApiCallTask appends an API type to
 * apiBaseUrl, stamps each request with date and hash headers, and turns RetryConnectionTask
 * statuses into an ErrorTypes value plus an SBAuthApiAuthResponse for the caller's callback. The
 * companion also provides network, carrier and foreground checks, cookie clearing, and a
 * SharedPreferences store whose values are AES-encrypted and Base64-encoded.
 */
package jp.co.garleren.sbauthcontrol

import android.accounts.NetworkErrorException
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * A null appVersion falls back to the package versionName, and then to an empty string. A null
 * apiBaseUrl falls back to the ApiBaseUrlProperty system property, and then to an empty string.
 */
open class SBAuthControlCore(
    context: Context,
    appType: String,
    appVersion: String? = null,
    apiBaseUrl: String? = null
) {
    /**
     * createApiCallTask reports only succeeded, failed, serverError, canceledByApp, networkError
     * and networkUnavailable. The other values are not produced in this class.
     */
    enum class ErrorTypes {
        unknown,                    // 不明

        succeeded,                  // 成功                  :Success
        failed,                     // 失敗                  :Failure
        operationAborted,           // 操作中止              :Operation Aborted

        pending,                    // 処理中                :pending

        canceledByUser,             // ユーザキャンセル        :Canceled

        canceledByApp,              // アプリキャンセル        :Canceled

        loginUiCanceled,            // ログインUIキャンセル    :Cancelled

        networkUnavailable,         // ネットワーク未接続     :Internet access required
        mobileNetworkUnavailable,   // モバイルネットワーク未接続:mobile access required
        networkError,               // ネットワークエラー

        serverError,                // サーバーエラー        :System maintenance
        serverBusy,                 // サーバーBusy        :Server busy
        serverMaintenance,          // サーバーメンテナンス
        unexcepted,                 // 予測外のエラー
        loginRequired,              // ログインが必要        :Login required
        accessDenied,               // 利用制限
    }

    // 認証ソース
    enum class AuthOptions(private val value: Int) {
        /**
         * Values are bit masks, so options combine with a bitwise or. contains is true only when
         * every bit of its argument is also set here.
         */
        NetworkAuth(          0x1),  // ネットワーク認証

        WifiDisableGuideUI   (0x8),  // Wifi無効
        LoginAuth           (0x10),  // ログイン認証
        LoginAuthWithoutUI  (0x20),  // ユーザ表示なしの無証認証が必要

        ForceLoginAuth      (0x40),  // ログイン認証(強制)

        LocalCacheIgnore   (0x100),  // ローカルキャッシュを使用しない
        ServerCacheIgnore  (0x200),  // サーバキャッシュを使用しない
        CookieClear        (0x800),  // 認証成功時にクッキーの削除を行う
        TrialCheck        (0x1000),  // 体験版制限の動作確認を行う
        TrialStart        (0x2000),  // 体験版のカウントダウンをスタートする(体験版制限の動作確認も行う)
        WaitingOverlay   (0x10000),  // 認証処理待機中の画像オーバーレイ表示を有効にする

        MobileNetworkRequestDisabled(0x100000),       // モバイル・ネットワークの有無を判断しない
        NetworkOperatorCheckDisabled(0x200000),       //キャリアの判定を行わない
        ServerBusyAutoGrant         (0x1000000),    // サーバbusy時に自動的に認証成功状態とする
        /**
         * 0x011809 = WaitingOverlay 0x10000 + TrialCheck 0x1000 + CookieClear 0x800 +
         * WifiDisableGuideUI 0x8 + NetworkAuth 0x1, so Default.contains(CookieClear) is true.
         */
        Default             (0x011809),  // デフォルト(通信認証/Wifi無効/クッキー削除/体験版確認/オーバーレイ表示)
        /**
         * 0x001021 = TrialCheck 0x1000 + LoginAuthWithoutUI 0x20 + NetworkAuth 0x1. Neither
         * cache-ignore bit is set.
         */
        AutoAuth            (0x001021),  // 自動認証：認証ソース(ネットワーク認証/ローカルキャッシュ)
        /**
         * 0x000B00 = CookieClear 0x800 + ServerCacheIgnore 0x200 + LocalCacheIgnore 0x100.
         */
        ForceUpdate         (0x000B00),  // 強制更新：キャッシュ不使用/クッキー削除
        ;

        /**
         * Tests with a bitwise and. Default.contains(0x9) holds because 0x011809 and 0x9 is 0x9,
         * while Default.contains(0x2) fails. contains(0) is always true.
         */
        fun contains(other: Int): Boolean { return value.and(other) == other; }
        fun contains(other: AuthOptions): Boolean { return value.and(other.value) == other.value; }
        /**
         * Raw bits, used when combining flags as an Int and by the Int.contains extensions at the
         * end of this file.
         */
        val options: Int get() { return value; }
    }

    // UIフラグ
    enum class UiFlagTypes(private val value: Int) {
        Default             (0x0000),

        ;
        val options: Int get() { return value; }
    }

    enum class LoginUiTypes {
        Default,
        Touch,
        App,
    }

    val osType = "Android";

    /**
     * getBuildProp turns an empty or "unknown" release into null. In that case the API level
     * number is used instead, such as "34".
     */
    val osVersion = getBuildProp(Build.VERSION.RELEASE) ?: Build.VERSION.SDK_INT.toString();

    val deviceGuid: String;

    /**
     * Takes the first of MODEL, DEVICE and DISPLAY that is neither empty nor "unknown". If none
     * qualifies, PRODUCT is used unchecked.
     */
    val deviceName = getBuildProp(Build.MODEL) ?: getBuildProp(Build.DEVICE) ?: getBuildProp(Build.DISPLAY) ?: Build.PRODUCT;


    var uiFlags = UiFlagTypes.Default;

    var loginUiType = LoginUiTypes.Default;

    /**
     * Copied from the companion default when the instance is built. Later changes to
     * DefaultTimeout do not reach existing instances.
     */
    var defaultTimeout: Int = DefaultTimeout;

    /**
     * Used as the task's total timeout whenever createApiCallTask gets no totalTimeout.
     */
    var defaultTotalTimeout: Int = DefaultTotalTimeout;

    /**
     * 1440 * 60 * 1000 = 86,400,000 ms, which is 24 hours.
     */
    var serverBusyAutoGrantDuration:Int = 1440 * 60 * 1000     //サーバBusyの認証維持時間(ミリ秒)

    /**
     * Joined to each API type by plain concatenation, with no separator added. The fallback chain
     * never yields null, despite the nullable type.
     */
    val apiBaseUrl: String? = apiBaseUrl ?: System.getProperty(ApiBaseUrlProperty) ?: "";

    val appType: String;

    val appVersion: String;

    /**
     * Runs after the property initializers declared above it, so osVersion, deviceName and
     * apiBaseUrl are already set here. initSBAuth must run before deviceGuid is read, because
     * getDeviceGuid returns "unknown" while the cache is still null.
     */
    init {
        this.appType = appType;
        // A package with no versionName gives an empty string.
        this.appVersion = appVersion ?: context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "";

        initSBAuth(context)

        this.deviceGuid = Companion.getDeviceGuid();

        val temp = "appType:$appType appVersion:${this.appVersion} deviceGuid:${deviceGuid} apiBaseUrl:${this.apiBaseUrl}"
    }

    /**
     * Android fills unset Build fields with "unknown". Returning null for that value or for an
     * empty string lets callers chain fallbacks with the elvis operator.
     */
    fun getBuildProp(value: String): String? {
        if (value.isEmpty() || value == "unknown") {
            return null
        }
        return value
    }

    /**
     * Serializes requestBody with the given strategy into UTF-8 bytes, then hands off to the
     * ByteArray overload.
     */
    internal fun <T> createApiCallTask(
        apiType: String,
        requestSerializer: SerializationStrategy<T>,
        requestBody: T,
        totalTimeout: Int? = null,
        completed: (ErrorTypes, SBAuthApiAuthResponse) -> Unit
    ): RetryConnectionTask {
        val jsonData = Json.encodeToString(requestSerializer, requestBody).toByteArray()
        return createApiCallTask(apiType, jsonData, totalTimeout, completed)
    }

    /**
     * Given to RetryConnectionTask to prepare a connection. Each call stamps the current UTC time,
     * formatted yyyy/MM/dd HH:mm:ss, into X-SDK-ACCESS-DATE, puts computeSha1String of that same
     * text into X-SDK-PASSWORD, and sets the method to POST.
     */
    private object SignedRequestConfigurer : (HttpURLConnection) -> Unit {
        override fun invoke(connection: HttpURLConnection) {
            // A new formatter is made on every call because SimpleDateFormat holds mutable state.
            // Locale.ROOT keeps the digits fixed whatever the device locale.
            val df = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT)
            df.timeZone = TimeZone.getTimeZone("UTC")
            val dateStr: String = df.format(Date())

            val message = "" + dateStr
            // The password header is derived only from the date text. Both headers must therefore
            // come from the same dateStr.
            val dateHash = computeSha1String(message)

            connection.addRequestProperty("X-SDK-ACCESS-DATE", dateStr)
            connection.addRequestProperty("X-SDK-PASSWORD", dateHash)
            connection.requestMethod = "POST"
        }
    }

    /**
     * Only builds the task; nothing here starts it. The handler returns RetryTypes.none right
     * after it reports a final result from the completed or error branches, and RetryTypes.normal
     * on every other path.
     */
    internal fun createApiCallTask(
        apiType: String,
        jsonData: ByteArray,
        totalTimeout: Int? = null,
        completed: (ErrorTypes, SBAuthApiAuthResponse) -> Unit
    ): RetryConnectionTask {
        val url = apiBaseUrl + apiType;
        // Remembers the first error type seen on unfinished attempts since the last HTTP response.
        // succeeded here means no error has been recorded, and the timeout branch reports this
        // value.
        var lastError = ErrorTypes.succeeded;

        // The arguments are positional. UserAgent is read from the companion now, so changing it
        // later does not affect this task.
        val task = RetryConnectionTask(
            null,
            url,
            totalTimeout ?: defaultTotalTimeout,
            defaultTimeout,
            jsonData,
            "application/json; charset=utf-8",
            UserAgent,
            SignedRequestConfigurer,
        ) handler@ { status, connection, bytes, error ->

            when (status) {
                RetryConnectionTask.TaskStatus.completed -> {
                    if (connection != null) {
                        val code = connection.responseCode
                        // Integer division accepts exactly 200-299; for example, 204 / 100 = 2.
                        if (code / 100 == 2) {
                            // 成功
                            if (bytes != null && bytes.isNotEmpty()) {
                                // 応答あり
                                val response = String(bytes!!)

                                // Whenever a 2xx response has a non-empty body, the parsed
                                // response is passed on with succeeded.
                                val response2 = SBAuthApiAuthResponse.create(response)
                                completed.invoke(ErrorTypes.succeeded, response2)

                                return@handler RetryConnectionTask.RetryTypes.none
                            }
                            else if (status.isFinished()) {
                                // 応答なし
                                completed.invoke(ErrorTypes.failed, SBAuthApiAuthResponse(ErrorTypes.failed, "レスポンスパースエラー"))

                                return@handler RetryConnectionTask.RetryTypes.none
                            }
                        }
                    }

                    // Reached for a null connection, a non-2xx code, or an empty 2xx body on an
                    // unfinished status. A finished status ends as serverError with an empty
                    // message; for example, a final 503.
                    if (status.isFinished()) {
                        val code = connection?.responseCode ?: -1

                        completed.invoke(ErrorTypes.serverError, SBAuthApiAuthResponse(ErrorTypes.serverError, ""))

                        return@handler RetryConnectionTask.RetryTypes.none
                    }

                    val code = connection?.responseCode ?: -1
                    // Clears the recorded error, so a failure from an earlier attempt is not
                    // reported at timeout once a later attempt got an HTTP response.
                    lastError = ErrorTypes.succeeded
                }
                RetryConnectionTask.TaskStatus.finishedByCancel -> {
                    // After reporting, the handler still falls through to the RetryTypes.normal
                    // return at the end.
                    completed.invoke(ErrorTypes.canceledByApp, SBAuthApiAuthResponse(ErrorTypes.canceledByApp, "処理がキャンセルされました"))
                }
                RetryConnectionTask.TaskStatus.finishedByTimeout -> {
                    // With no error recorded, a timeout is reported as canceledByApp. Otherwise it
                    // reports the recorded type; for example, an earlier wrapped
                    // UnknownHostException gives networkUnavailable.
                    val error = if (lastError == ErrorTypes.succeeded) {
                        ErrorTypes.canceledByApp
                    } else {
                        lastError
                    }

                    "timeout ${error}"

                    completed.invoke(
                        error, SBAuthApiAuthResponse(
                            error,
                            "処理が時間切れになりました"
                        )
                    )
                }
                else -> {
                    // Only error.cause is classified, not error itself. An UnknownHostException
                    // passed directly with no cause therefore stays failed.
                    var errorType = ErrorTypes.failed
                    var msg = "不明なエラー"

                    when (error?.cause) {
                        is NetworkErrorException -> {
                            errorType = ErrorTypes.networkError
                        }
                        is UnknownHostException -> {
                            errorType = ErrorTypes.networkUnavailable
                        }
                        else -> {
                            msg = "不明なエラー$({error?.cause})"
                        }
                    }

                    // A finished status with an error reports that error's localizedMessage.
                    // Without an error, the reported message is msg.
                    if (status.isFinished()) {
                        if (error != null) {
                            msg = "error:${error.localizedMessage}"

                            completed.invoke(errorType, SBAuthApiAuthResponse(errorType, error!!.localizedMessage))

                            return@handler RetryConnectionTask.RetryTypes.none
                        }

                        completed.invoke(errorType, SBAuthApiAuthResponse(errorType, msg))

                        return@handler RetryConnectionTask.RetryTypes.none
                    }

                    // Keeps only the first error type, so a later unfinished failure does not
                    // replace an earlier one before a timeout.
                    if (error != null) {
                        if (lastError == ErrorTypes.succeeded) {
                            lastError = errorType
                        }
                    }
                }
            }

            return@handler RetryConnectionTask.RetryTypes.normal
        }

        return task
    }

    /**
     * Clears only the in-memory GUID; the stored preference stays. The next initSBAuth call
     * therefore loads the saved value again rather than creating a new one.
     */
    open fun debugClearLocalStatus(): Boolean {
        cachedDeviceGuid = null;

        return true;
    }

    companion object {
        /** System property holding the auth API base URL when the caller passes none */
        const val ApiBaseUrlProperty = "jp.co.garleren.sbauthcontrol.apiBaseUrl"

        /**
         * Read when createApiCallTask builds a task. A null value is passed through to
         * RetryConnectionTask unchanged.
         */
        @JvmField var UserAgent: String? = null;
        @JvmField var WebViewUserAgent: String? = null;

        /**
         * The getter returns a value only when both agents are equal. For example, UserAgent "A"
         * with WebViewUserAgent "B" gives null. The setter writes both.
         */
        @JvmStatic var allUserAgent: String?
            get() {
                if (UserAgent == WebViewUserAgent) return UserAgent;
                return null;
            }
            set(userAgent) {
                UserAgent = userAgent
                WebViewUserAgent = userAgent
            }

        /**
         * 30 * 1000 = 30,000 ms. New instances copy it into defaultTimeout.
         */
        @JvmField
        var DefaultTimeout = 30 * 1000;

        @JvmField
        var DefaultTotalTimeout = 30 * 1000;

        /**
         * Checks only the active network. Any exception, or having no active network, gives false.
         */
        @JvmStatic fun isInternetAvailable(context: Context): Boolean {
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = manager.activeNetworkInfo
                if (activeNetwork != null) {
                    return activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable
                }
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Matches the app's own process name, and is true only at FOREGROUND or VISIBLE
         * importance. A null process list gives false.
         */
        fun isAppVisible(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var processes = am.runningAppProcesses ?: return false

            val packageName = context.applicationInfo.processName
            for(it in processes) {
                if (it.processName != packageName) continue;

                val flag = it.importance;
                if (flag == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || flag == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }
            }

            return false;
        }

        /**
         * True only on an exact string match with one fixed operator code; null gives false.
         */
        fun isSBOperator(operatorCode: String?): Boolean {
            if (operatorCode == null) return false;
            if (operatorCode == "44020") return true;
            return false;
        }

        /**
         * Case-insensitive equality against a fixed set of names; null gives false.
         */
        fun isSBOperatorName(name: String?): Boolean {
            if (name == null) return false;
            if (name.compareTo("SoftBank", true) == 0) return true;
            if (name.compareTo("", true) == 0) return true;
            if (name.compareTo("LINEMO", true) == 0) return true;
            return false;
        }

        /**
         * On API 21 and later, every network is scanned and only cellular ones count. With
         * checkNetworkState false, the first cellular network returns true; otherwise it also
         * needs INTERNET capability and must be connected, connecting or available. Before API 21,
         * the active network must be TYPE_MOBILE. Any exception gives false.
         */
        @JvmStatic fun isSBAutoAuthAvailable(context: Context, checkNetworkState: Boolean = true): Boolean {
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val networks = manager.allNetworks

                    val it = networks.iterator()
                    while ( it.hasNext() ) {
                        val type = it.next()

                        // Networks with no capabilities are skipped rather than treated as
                        // failures.
                        val networkInfo = manager.getNetworkCapabilities(type) ?: continue

                        if (networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == false) {
                            continue
                        }

                        if (!checkNetworkState) {
                            return true
                        }

                        val activeNetwork = manager.getNetworkInfo(type) ?: continue

                        if (networkInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && (
                                    activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable
                                )
                        ) {
                                return true
                        }
                    }
                } else {
                    val activeNetwork = manager.activeNetworkInfo
                    if (activeNetwork == null) {
                        return false
                    }
                    else if (activeNetwork.type != ConnectivityManager.TYPE_MOBILE) {
                        return false
                    }

                    if (!checkNetworkState) {
                        return true
                    }

                    if (activeNetwork.isConnectedOrConnecting || activeNetwork.isAvailable) {
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * True when some network uses Wi-Fi and no network is cellular with INTERNET. A cellular
         * network with internet returns false at once, whatever the scan order. For example, Wi-Fi
         * plus mobile data gives false, and Wi-Fi alone gives true. Before API 21, the result is
         * true only when the active network is Wi-Fi.
         */
        fun isSBAutoAuthUnavailableByWifi(context: Context): Boolean {
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val networks = manager.allNetworks
                    var hasWifi = false

                    val it = networks.iterator()
                    while ( it.hasNext() ) {
                        val type = it.next()

                        val capabilities = manager.getNetworkCapabilities(type) ?: continue

                        // Cellularが有効な場合は対象外とする
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return false
                        }

                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            hasWifi = true
                        }
                    }

                    return hasWifi
                } else {
                    val activeNetwork = manager.activeNetworkInfo
                    if (activeNetwork == null) {
                        return false
                    }
                    else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false;
        }

        /**
         * On API 23 and later, only the default network's transport is checked. Older versions
         * check the active network's type. Any exception gives false.
         */
        fun isWifiActive(context: Context): Boolean {
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val type = manager.activeNetwork

                    val networkInfo = manager.getNetworkCapabilities(type) ?: return false

                    return networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                } else {
                    val activeNetwork = manager.activeNetworkInfo
                    if (activeNetwork == null) {
                        return false
                    }
                    else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Tries three sources in turn: SIM operator code, network operator name, then SIM operator
         * name. Each has its own try, so an exception in one source moves on to the next; the
         * first match returns true.
         */
        @JvmStatic
        fun isSBAuthAvailable(context: Context): Boolean {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            var result = false

            try {
                result = isSBOperator(tm.simOperator)
                if (result) return true
            } catch (e: Exception) {
            }
            try {
                result = isSBOperatorName(tm.networkOperatorName)
                if (result) return true
            } catch (e: Exception) {
            }
            try {
                result = isSBOperatorName(tm.simOperatorName)
                if (result) return true
            } catch (e: Exception) {
            }

            return false
        }

        /**
         * API path, appended to apiBaseUrl by createApiCallTask.
         */
        const val ApiType_Auth = "auth";

        const val ApiType_AuthCode = "authcode";

        /**
         * Shared by every instance in the process. initSBAuth and saveDeviceGuid set it, and
         * debugClearLocalStatus clears it. initSBAuth does nothing while it is non-null.
         */
        @JvmField
        var cachedDeviceGuid: String? = null;


        /**
         * Name of the private SharedPreferences file used by every status load, save and remove
         * below.
         */
        const val Pref_SBAuthControl = "SBAuthControlPref";
        const val PrefKey_DeviceGuid = "DeviceGuid";
        const val PrefKey_SBAuthStatus = "SBAuthStatus";



        /**
         * Falls back to "unknown" while the cache is null.
         */
        fun getDeviceGuid(): String {
            return cachedDeviceGuid ?: "unknown";
        }

        /**
         * Hashes the UTF-8 bytes with SHA-1. Each of the 20 digest bytes is widened as unsigned,
         * so -1 becomes 255, formatted with the format pattern, and joined with no separator.
         */
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun computeSha1String( value: String): String {
            val messageDigest = MessageDigest.getInstance("SHA-1")
            messageDigest.update(value.toByteArray())
            val digest = messageDigest.digest()
            val result = digest.joinToString(separator = "") { java.lang.String.format("", it.toUByte().toInt()) }
            return result
        }

        private fun invokeCompletion(completion: () -> Unit, success:Boolean) {
            completion();
        }

        fun clearCookie(context: Context, completion: () -> Unit = {}) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val mgr = CookieManager.getInstance()
                // Removal here is asynchronous, and completion runs from the callback whatever the
                // ok flag says. On older versions, cookies are cleared synchronously and
                // completion runs before return.
                mgr.removeAllCookies() { ok -> invokeCompletion(completion, ok) }
            } else {
                val cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();

                val cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();

                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();

                completion();
            }
        }

        /**
         * Turns an empty GUID into null, updates the cache first, then the preference. Null or
         * empty removes the stored key.
         */
        @JvmStatic
        fun saveDeviceGuid(context: Context, deviceGuid: String?) {
            val guid = if (deviceGuid.isNullOrEmpty()) null else deviceGuid

            cachedDeviceGuid = guid;

            saveDeviceGuidRaw(context, guid)
        }

        @JvmStatic
        fun loadDeviceGuidRaw(context: Context): String? {
            return loadStatusValue(context, PrefKey_DeviceGuid);
        }

        @JvmStatic
        fun saveDeviceGuidRaw(context: Context, deviceGuid: String?) {
            if (deviceGuid.isNullOrEmpty()) {
                removeStatusValue(context, PrefKey_DeviceGuid);
            } else {
                saveStatusValue(context, PrefKey_DeviceGuid, deviceGuid);
            }
        }

        internal fun removeStatusValue(context: Context, key: String) {
            var pref = context.getSharedPreferences(Pref_SBAuthControl,
                    Context.MODE_PRIVATE)
            var editor = pref.edit();
            editor.remove(key);
            // commit writes synchronously before returning. Its boolean result is not checked.
            editor.commit();
        }

        /**
         * Removes every key that starts with keyPrefix and returns how many were removed. For
         * example, prefix "Auth" with keys AuthA, AuthB and DeviceGuid gives 2. Removals are
         * queued on the editor, not applied to the map being iterated.
         */
        internal fun removeStatusValues(context: Context, keyPrefix: String): Int {
            var pref = context.getSharedPreferences(Pref_SBAuthControl,
                    Context.MODE_PRIVATE)
            var editor = pref.edit();

            val keys = pref.all;
            var count = 0;
            for (entry in keys.entries) {
                if (!entry.key.startsWith(keyPrefix)) continue;

                editor.remove(entry.key)
                count += 1;
            }

            editor.commit();

            return count;
        }

        /**
         * Returns the stored text without decryption, or null when the key is absent.
         */
        internal fun loadStatusValueRaw(context: Context, key: String): String? {
            var pref = context.getSharedPreferences(Pref_SBAuthControl,
                    Context.MODE_PRIVATE)
            return pref.getString(key, null);
        }

        /**
         * An absent key gives null. A stored value that is not valid Base64 or valid ciphertext
         * makes decode or decryption throw, and the exception is not caught here.
         */
        internal fun loadStatusValue(context: Context, key: String): String? {
            var value = loadStatusValueRaw(context, key)
            if (value == null) return null

            return decryptString(value!!)
        }

        internal fun saveStatusValueRaw(context: Context, key: String, value: String) {
            var pref = context.getSharedPreferences(Pref_SBAuthControl,
                    Context.MODE_PRIVATE)
            var editor = pref.edit()
            editor.putString(key, value);
            editor.commit()
        }

        /**
         * Encrypts before storing, so the preference file holds only Base64 ciphertext.
         * loadStatusValue reverses this.
         */
        internal fun saveStatusValue(context: Context, key: String, value: String) {
            val encryptedStr = encryptString(value)
            saveStatusValueRaw(context, key, encryptedStr)
        }

        private val aesKey =  ByteArray(32)
        private val aesIv = ByteArray(16)

        /**
         * Builds a new Cipher on each call, so calls never share cipher state. When encrypting,
         * PKCS5 padding rounds up to the next 16-byte block: 36 bytes become 48, and 32 bytes also
         * become 48.
         */
        internal fun cryptAes(mode: Int, bytes: ByteArray): ByteArray {
            var key1 = SecretKeySpec(aesKey, "AES")
            var iv1 = IvParameterSpec(aesIv)

            var aes = Cipher.getInstance("AES/CBC/PKCS5Padding")!!
            aes.init(mode, key1, iv1);
            var encText1 = aes.doFinal(bytes);

            return encText1;
        }
        /**
         * UTF-8 bytes are encrypted and then Base64-encoded with NO_WRAP, giving one line with no
         * newlines, fit for a preference string.
         */
        internal fun encryptString(str: String): String {
            val bytes = str.toByteArray()

            val encText = cryptAes(Cipher.ENCRYPT_MODE, bytes)

            return Base64.encodeToString(encText, Base64.NO_WRAP)
        }

        internal fun decryptString(str: String): String {
            // DEFAULT decoding also accepts the NO_WRAP text written by encryptString. The result
            // is rebuilt as a UTF-8 string.
            val bytes = Base64.decode(str, Base64.DEFAULT)
            val decText = cryptAes(Cipher.DECRYPT_MODE, bytes)

            return String(decText)
        }

        /**
         * Called from every constructor, but it reads preferences only while the cache is null. A
         * stored GUID is loaded decrypted; if none is stored, one is taken from DeviceInfo and
         * saved encrypted.
         */
        @JvmStatic
        fun initSBAuth(context: Context) {
            if (this.cachedDeviceGuid != null) { return; }

            val deviceGuidRaw = this.loadDeviceGuidRaw(context);
            if (deviceGuidRaw == null) {
                this.cachedDeviceGuid = DeviceInfo.getDeviceGuid(context);

                // The cache is set before the value is written, so it holds the new GUID even if
                // writing throws.
                this.saveStatusValue(context, PrefKey_DeviceGuid, this.cachedDeviceGuid!!);
            }
            else {
                this.cachedDeviceGuid = deviceGuidRaw;
            }
        }
    }
}

/**
 * Infix calls bind tighter than ==, so this reads as (this and value) == value. For example,
 * 0x011809 contains 0x800 is true, and 0x011809 contains 0x2 is false.
 */
infix fun Int.contains(value: Int): Boolean {
    return this and value == value
}

/**
 * Same test against the enum's raw bits, so AuthOptions.Default.options contains
 * AuthOptions.CookieClear is true.
 */
infix fun Int.contains(authOptions: SBAuthControlCore.AuthOptions): Boolean {
    return this and authOptions.options == authOptions.options
}

/**
 * Gives Java callers a static containsOptions(options, authOptions) on this file's facade class,
 * SBAuthControlCoreKt.
 */
@JvmName("containsOptions")
fun contains(options: Int, authOptions: SBAuthControlCore.AuthOptions): Boolean = options contains authOptions
