/*
 * Drives the first-launch flow: it runs the SB authentication through the license repository on IO
 * coroutines and publishes each attempt's outcome into its own LiveData. canGoingInApp and check
 * then read the result that matches the attempt stored in statusSBAuth. From it they decide
 * between a retry, the service-stop screen, an error message, in-app authentication, a
 * double-billing prompt or the home screen. canGoingInApp must run before check, because check
 * reads the status that canGoingInApp records. After authentication, initService starts the
 * protection features and missing-settings notifications, and deleteOldLogs trims the stored logs.
 */
package jp.norvemex.security

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.app.Activity
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent
import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.type.NumberSearchError

import javax.inject.Inject

import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.license.AppAuthResult
import jp.norvemex.license.AuthModeTypes
import jp.norvemex.license.AuthResultCallBack
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.home.notice.NoticeNoSettingsScheduler
import jp.norvemex.security.home.repository.ApiRepository
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.license.SBAuthErrorMessage
import jp.norvemex.security.license.repository.LicenseRepository
import jp.norvemex.security.notification.NotificationUtil
import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepository
import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepositoryImpl
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.WifiScanService
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl

import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Hilt injects the three repositories. Apart from the LiveData fields, the only mutable state is
 * statusSBAuth, which is shared between canGoingInApp and check.
 */
@HiltViewModel
class FirstBootViewModel @Inject constructor(val repository : LicenseRepository, val scanRepository: ScanRepository, private val apiRepository: ApiRepository) : ViewModel() {

    /**
     * Blocks the calling thread until the data store read finishes, and yields false when
     * "eula_agree" has never been stored and the read gives null.
     */
    fun isAgreedEula(context: Context): Boolean = runBlocking {
        val dataStoreRepository: DataStoreRepository = DataStoreRepositoryImpl(context)
        dataStoreRepository.getBoolean("eula_agree") ?: false
    }

    // どのSB認証の結果を参照するか(初回起動時 / リトライ / ログイン)
    private var statusSBAuth = AUTH_STATUS_AUTH
    /**
     * Holds the value that repository.authenticateSB returns right away, while the full result
     * reaches sbAuthAuthResult later through the callback.
     */
    val sbAuthStatusReasonTypes = MutableLiveData<AppAuthResult.StatusReasonTypes>()
    // 初回起動時のSB認証の結果
    val sbAuthAuthResult = MutableLiveData<AppAuthResult>()
    // リトライ時のSB認証の結果
    val retrySbAuthResult = MutableLiveData<AppAuthResult>()
    // アプリ内ログインのSB認証の結果
    val loginAuthResult = MutableLiveData<AppAuthResult>()
    // アプリ内認証の結果
    val inAppAuthAuthResult = MutableLiveData<AppAuthResult>()
    // 端末２重請求の結果
    val mutableDoubleAuth = MutableLiveData<Boolean>()
    // リトライの必要性
    val isRetrySbAuth = MutableLiveData<Boolean>()
    //  アプリ内認証に進む
    private val _nextInAppState: LiveEvent<Unit> = LiveEvent<Unit>()
    /**
     * Read-only view of the single-shot event; LiveEvent hands each set value to an observer once,
     * so a re-attached observer is not sent to in-app authentication again.
     */
    val nextInAppState: LiveData<Unit> = _nextInAppState
    // ホーム画面に進む
    val isNextHome = MutableLiveData<Boolean>()
    // サービス停止の画面を表示
    val errorServiceStop = MutableLiveData<Int>()
    // 認証へんのエラーメッセージ
    val mutableErrorTitleAndMessage = MutableLiveData<SBAuthErrorMessage>()
    // 最新情報の取得
    val isGetNews = MutableLiveData<Boolean>()

    /**
     * Computed once when the view model is built. It is true only when saved license info exists,
     * is authorized and has the carrier license type; later changes to the saved info are not seen
     * here.
     */
    private val isAlreadyAuthenticated = run {
        val lastLicenseInfo: LicenseInfo? = repository.loadLastLicenseInfoFromPref()
        lastLicenseInfo != null && lastLicenseInfo.isAuthorized() && lastLicenseInfo.licenseType == LicenseTypes.carrier
    }

    /**
     * The first-boot attempt, passing false as the second argument like the retry. canGoingInApp
     * and check read its result with AUTH_STATUS_AUTH.
     */
    fun authenticateSB() {
        // 「SoftBankアカウント認証」中のステータス
        viewModelScope.launch(Dispatchers.IO) {
            sbAuthStatusReasonTypes.postValue(repository.authenticateSB(object : AuthResultCallBack {
                override fun onAuthResult(context: Context, authMode: AuthModeTypes, licenseType: LicenseTypes, authResult: AppAuthResult, lastLicenseInfo: LicenseInfo, licenseApply: Boolean) {
                    sbAuthAuthResult.postValue(authResult)
                }
            }, false))
        }
    }

    /**
     * Same call as authenticateSB, but the callback writes to retrySbAuthResult, which
     * canGoingInApp and check read with AUTH_STATUS_RETRY_AUTH; the value returned immediately is
     * not kept.
     */
    fun retryAuthenticateSB() {
        // リトライが必要な場合
        viewModelScope.launch(Dispatchers.IO) {
            repository.authenticateSB(object : AuthResultCallBack {
                override fun onAuthResult(context: Context, authMode: AuthModeTypes, licenseType: LicenseTypes, authResult: AppAuthResult, lastLicenseInfo: LicenseInfo, licenseApply: Boolean) {
                    retrySbAuthResult.postValue(authResult)
                }
            },
                false
            )
        }
    }

    /**
     * The only SB call that passes true as the second argument; its result goes to loginAuthResult
     * and is read with AUTH_STATUS_LOGIN_AUTH. canGoingInApp also starts it after the VPN delay.
     */
    fun loginAuthenticateSB() {
        // ログインが必要な場合
        viewModelScope.launch(Dispatchers.IO) {
            repository.authenticateSB(object : AuthResultCallBack {
                override fun onAuthResult(context: Context, authMode: AuthModeTypes, licenseType: LicenseTypes, authResult: AppAuthResult, lastLicenseInfo: LicenseInfo, licenseApply: Boolean) {
                    loginAuthResult.postValue(authResult)
                }
            },
                true
            )
        }
    }

    /**
     * check reads inAppAuthAuthResult.value, so a successful in-app result only counts there if it
     * has been posted before check runs.
     */
    fun authenticateInApp() {
        // 「アプリ内認証」中のステータス
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                inAppAuthAuthResult.postValue(repository.authenticateInApp())
            }
        }
    }

    /**
     * SB認証の結果から次の処理に進めるか否か
     *
     * @return true：次の処理に進む　false：リトライ中またはエラーのため進まない
     */
    fun canGoingInApp(context: Context, authStatus: Int): Boolean {
        // Stored so that a later check call picks the same LiveData as this decision.
        statusSBAuth = authStatus
        // Example: authStatus 1 reads retrySbAuthResult, and any code other than 0, 1 or 2 falls
        // back to the first-boot result. If nothing has been posted yet, the method returns false
        // without setting any LiveData.
        val result = when (authStatus) {
            AUTH_STATUS_AUTH -> sbAuthAuthResult.value
            AUTH_STATUS_RETRY_AUTH -> retrySbAuthResult.value
            AUTH_STATUS_LOGIN_AUTH -> loginAuthResult.value
            else -> sbAuthAuthResult.value
        } ?: return false

        // 初回のSB認証が保留・キャンセル・中断の場合はリトライする
        if (authStatus == AUTH_STATUS_AUTH && (result.statusReasonType == AppAuthResult.StatusReasonTypes.pending
                    || result.statusReasonType == AppAuthResult.StatusReasonTypes.canceledByApp || result.statusReasonType == AppAuthResult.StatusReasonTypes.operationAborted)
        ) {
            // Only the first-boot attempt asks for a retry; pending, canceledByApp or
            // operationAborted on a retry or login attempt fall through to the checks below.
            isRetrySbAuth.value = true
            return false
        }
        // サービス停止中であればサービス停止の画面を表示する
        if (result.statusType == StatusTypes.serviceStop) {
            // Checked before isAuthorized, so even an authorized result with serviceStop stops all
            // functions; observers receive -1 as the trigger value.
            repository.forceStopAllFunctions()
            errorServiceStop.value = -1
            return false
        }
        // An authorized result returns before the VPN handling and the saved-license shortcut.
        if (result.isAuthorized) {
            return true
        }

        // VPN接続中にモバイルデータ通信非許可エラーとなった場合はログイン認証で再試行する
        if (result.statusReasonType == AppAuthResult.StatusReasonTypes.mobileNetworkUnavailableError
            && authStatus != AUTH_STATUS_LOGIN_AUTH
        ) {
            // Taken only for a mobile-network error on a non-login attempt. Once the login attempt
            // gives the same error, it goes past this branch and reaches the mobile-network case
            // further down, which returns true.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                val hasTransportVpn = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
                val isNotVpn = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) ?: true
                // Treated as VPN only when the active network has the VPN transport and lacks
                // NOT_VPN; null capabilities give hasTransportVpn false, so the branch is skipped.
                if (hasTransportVpn && !isNotVpn) {
                    val emptyContext: CoroutineContext = EmptyCoroutineContext
                    viewModelScope.launch(Dispatchers.IO) {
                        // The inner coroutine has its own scope with a SupervisorJob, so
                        // cancelling viewModelScope does not cancel it. After a 3000 ms sleep it
                        // starts the login attempt, whose result arrives in loginAuthResult for a
                        // later canGoingInApp call with AUTH_STATUS_LOGIN_AUTH.
                        CoroutineScope(SupervisorJob()).launch(emptyContext) {
                            // 3秒待機
                            Thread.sleep(1000L * 3)
                            // ログインで SB 判定
                            loginAuthenticateSB()
                        }

                    }
                    // この分岐に入った場合、以後の正常処理に入らないので
                    return false
                }
            }
        }

        // すでにログイン/認証済みの場合
        if (isAlreadyAuthenticated) {
            // A saved, authorized carrier license lets the flow continue even though the current
            // result is not authorized.
            return true
        }
        // 未認証
        if (result.statusType == StatusTypes.unauthorized) {
            return true
        }
        // ステータス・理由ともに不明
        if (result.statusType == StatusTypes.unknown && result.statusReasonType == AppAuthResult.StatusReasonTypes.unknown) {
            return true
        }
        // (再試行可)モバイルデータ通信非許可
        if (result.statusReasonType == AppAuthResult.StatusReasonTypes.mobileNetworkUnavailableError) {
            return true
        }
        // (再試行可)SB認証APIサーバーメンテナンス
        if (result.statusReasonType == AppAuthResult.StatusReasonTypes.serverMaintenance) {
            // Maintenance continues only when authnticateLocal returns non-null; otherwise it
            // falls through to the error path below.
            if (repository.authnticateLocal() != null) {
                return true
            }
        }

        // （再試行不可）それ以外のエラー
        mutableErrorTitleAndMessage.value = repository.getAuthenticateErrorTitleAndMessage(context, result.statusReasonType)
        repository.forceStopAllFunctions()
        return false
    }

    /**
     * Reads the result selected by the last canGoingInApp call; with no result posted, it does
     * nothing.
     */
    fun check(isEnableTimer: Boolean) {
        viewModelScope.launch {
            val result = when (statusSBAuth) {
                AUTH_STATUS_AUTH -> sbAuthAuthResult.value
                AUTH_STATUS_RETRY_AUTH -> retrySbAuthResult.value
                AUTH_STATUS_LOGIN_AUTH -> loginAuthResult.value
                else -> sbAuthAuthResult.value
            } ?: return@launch

            // Entered when the result is not authorized and either there is no saved carrier
            // authorization or the reason is succeeded. Example: saved carrier authorization plus
            // serverMaintenance skips this block and goes to the double-billing check.
            if (result.isAuthorized == false && (!isAlreadyAuthenticated || result.statusReasonType == AppAuthResult.StatusReasonTypes.succeeded)) {
                // 未認証、認証エラー、認証失敗→アプリ内認証に進む
                if (result.statusReasonType == AppAuthResult.StatusReasonTypes.serverMaintenance) {
                    // Maintenance goes home without in-app authentication, matching the local
                    // fallback accepted in canGoingInApp.
                    startNextHome(isEnableTimer)
                    return@launch
                }
                if (inAppAuthAuthResult.value?.isAuthorized == true) {
                    startNextHome(isEnableTimer)
                    return@launch
                }
                // Fires the one-time event to open in-app authentication and stops all functions
                // until it succeeds.
                _nextInAppState.value = Unit
                repository.forceStopAllFunctions()
                return@launch
            }
            // 実端末２重請求防止
            if (inAppAuthAuthResult.value?.isAuthorized == true) {
                if (repository.isNotDisplayForDoubleBilling()) {
                    startNextHome(isEnableTimer)
                    return@launch
                }
                mutableDoubleAuth.value = true
                return@launch
            }
            startNextHome(isEnableTimer)
        }
    }

    /**
     * isEnableTimer chooses between a 2 s delayed move and an immediate post to isNextHome.
     */
    private fun startNextHome(isEnableTimer: Boolean) {
        if (isEnableTimer) {
            startNextHomeTimer()
        } else {
            isNextHome.postValue(true)
        }
    }

    /**
     * delay is cancellable, so clearing viewModelScope during the wait ends the coroutine;
     * isActive also covers a cancellation that arrives just after the delay returns.
     */
    fun startNextHomeTimer() {
        viewModelScope.launch(Dispatchers.IO) {
            // 2秒待機
            delay(2000)
            // コルーチンがまだ有効な場合のみホーム画面に進む
            if (isActive) {
                isNextHome.postValue(true)
            }
        }
    }

    /**
     * Creates the number-search SDK, then activates it. It returns quietly if either step fails,
     * so logging is switched on only when both succeed.
     */
    suspend fun createAndActivateSpamCallSdk(activity: Activity) {
        val spamCallSdkRepository = SpamCallRepositoryImpl(Dispatchers.IO, activity.applicationContext)
        val application = activity.application as SecurityApplication
        val sdkCreateResult = spamCallSdkRepository.createSDK(application)
        if(sdkCreateResult.isFailure()) return

        val activateResult = TBLNumberSearchClient.activate()
        if(activateResult.isFailure())return

        TBLNumberSearchClient.setLoggingSetting(true)
    }


    /*
        アプリ機能初期化
     */
    fun initService(activity: Activity, homeViewModel: HomeViewModel) {
        val applicationContext = activity.applicationContext
        // Wi-Fi checking is switched on only when the permissions are granted and the helper
        // already reports isEnabled; the scan service below is started either way.
        if (homeViewModel.isAllPermissionAllowForWifiCheck(applicationContext)) {
            val wifiCheckHelper: WifiCheckHelper = WifiCheckHelperImpl(applicationContext)
            if (wifiCheckHelper.isEnabled()) {
                // WiFi Check 機能を有効にする
                wifiCheckHelper.enabled(true)
            }
        }
        val serviceIntent = Intent(applicationContext, WifiScanService::class.java)
        activity.startForegroundService(serviceIntent)

        // ウイルススキャン実行
        startVirusScan(applicationContext, homeViewModel)

        // TBL迷惑電話SDKの起動
        val activateResult = TBLNumberSearchClient.activate()
        // Only UncreatedException leads to creating the SDK and activating it again in the
        // background; every failure whose exception has a message is logged.
        if(activateResult.isFailure()) {
            activateResult.exceptionOrNull?.let {
                // SDKが初期化されていない場合は新たに初期化し、再度起動処理を行う
                if(it is NumberSearchError.UncreatedException) {
                    viewModelScope.launch(Dispatchers.IO) {
                        createAndActivateSpamCallSdk(activity)
                    }
                }
                it.message?.let { message -> Log.d("FAILURE", message) }
            }
        } else {
            TBLNumberSearchClient.setLoggingSetting(true)
        }

        // TBL迷惑SMSSDKの起動
        val msgFilterActivateResult = TBLMsgFilterClient.activate()
        if(msgFilterActivateResult.isFailure){
            msgFilterActivateResult.exceptionOrNull
        }

        // Each single missing-setting category posts its own notification and schedules reminders
        // with false; NOTTING cancels the scheduler, and any other value does nothing.
        when(homeViewModel.unauthorizedPermission(applicationContext)){
            HomeViewModel.NoSettings.WiFi ->{
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_wifi))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }
            HomeViewModel.NoSettings.SAGIWALL -> {
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_sagiwall))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }

            HomeViewModel.NoSettings.VIRUS -> {
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_virus))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }

            HomeViewModel.NoSettings.SPAM_CALL -> {
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_spam_call))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }

            HomeViewModel.NoSettings.SPAM_MSG -> {
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_spam_msg))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }
            HomeViewModel.NoSettings.MULTI -> {
                NotificationUtil().showNoSettingsNotification(applicationContext, applicationContext.getString(R.string.notice_no_settings_msg_multi))
                NoticeNoSettingsScheduler.setUpdateScheduler(applicationContext.applicationContext, false)
            }
            HomeViewModel.NoSettings.NOTTING -> {
                NoticeNoSettingsScheduler.cancelScheduler()
            }

            else -> {}
        }

    }

    /*
        ウイルススキャン実行
     */
    private fun startVirusScan(context: Context, homeViewModel: HomeViewModel) {
        // 必要な権限が許可されていない場合はスキャンができない
        if (!homeViewModel.isAllPermissionAllowForVirusCheck(context)) {
            // Without the virus-check permissions no scan starts; with them, refreshService runs
            // only when scanning is enabled.
            return
        }
        val virusScanRepository : VirusScanRepository = VirusScanRepositoryImpl(context)
        if (virusScanRepository.isVirusScanEnabled()) {
            // ウイルススキャン実行
            virusScanRepository.refreshService()
        }
    }

    /* 1年より以前のログを削除する */
    fun deleteOldLogs(context: Context) {
        // Runs on IO and builds each repository from the given context; all five log stores share
        // one cutoff.
        viewModelScope.launch(Dispatchers.IO) {
            // 全ログを1年のみ保持
            val zonedNow = ZonedDateTime.now(ZoneOffset.UTC)
            // Cutoff is midnight UTC of the same calendar day one year back. Example: at 15:30 UTC
            // the cutoff is 00:00 UTC a year earlier, so up to about a year and fifteen hours of
            // logs stay.
            val beforeOneYearMilli =
                zonedNow.minusYears(1).with(LocalTime.MIDNIGHT).toInstant()
                    .toEpochMilli()
            val virusLogRepository: VirusScanRepository = VirusScanRepositoryImpl(context)
            virusLogRepository.deleteLogs(beforeOneYearMilli)
            val wifiLogRepository: WifiCheckHelper = WifiCheckHelperImpl(context)
            wifiLogRepository.deleteLogs(beforeOneYearMilli)
            val spamCallRepository: SpamCallRepository = SpamCallRepositoryImpl(Dispatchers.IO, context)
            spamCallRepository.deleteLogs(beforeOneYearMilli)
            val spamMessageRepository: SpamMessageRepository = SpamMessageRepositoryImpl(Dispatchers.IO, context)
            spamMessageRepository.deleteLogs(beforeOneYearMilli)
            val sagiwallLogRepository: SagiwallRepository = SagiwallRepositoryImpl(context)
            sagiwallLogRepository.deleteLogs(beforeOneYearMilli)

            // Not truncated to midnight, so the call-log history keeps exactly one month back to
            // the current time of day.
            val beforeOneMonthMilli = zonedNow.minusMonths(1).toInstant().toEpochMilli()
            // SDKの履歴は1ヶ月前以降のデータを保持
            spamCallRepository.deleteCallLogHistory(beforeOneMonthMilli)
        }
    }

    /**
     * Selectors for which SB result LiveData canGoingInApp and check read; values outside 0 to 2
     * behave like AUTH_STATUS_AUTH.
     */
    companion object {
        val AUTH_STATUS_AUTH = 0
        val AUTH_STATUS_RETRY_AUTH = 1
        val AUTH_STATUS_LOGIN_AUTH = 2
    }

}
