/*
 * Runs the last step of first-time setup and then opens the home screen. The close button and the
 * system back button both call goNext. goNext starts the Sagiwall service and a pattern update in
 * a background coroutine, and turns the Wi-Fi check on again when it is allowed. It also picks
 * random virus-scan and DAT-update schedules and activates the two backend SDKs. Then it posts a
 * reminder notification or cancels the reminder, depending on which setting is still unset. It
 * schedules the report notice last, starts HomeActivity and finishes.
 */
package jp.norvemex.security

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.melrovik.sdk.msgfilter.TBLMsgFilterClient
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.type.NumberSearchError
import dagger.hilt.android.AndroidEntryPoint
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdate
import jp.dorvevan.android.sagiwall.detection.DetectionUpdateResult
import jp.dorvevan.android.sagiwall.detection.Event
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.home.HomeViewModel
import jp.norvemex.security.home.notice.NoticeNoSettingsScheduler
import jp.norvemex.security.home.report.ReportNoticeScheduler
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InitCompleteActivity : Hilt_InitCompleteActivity() {

    /**
     * Answers the permission questions for the Wi-Fi and virus checks and reports which settings
     * are still unset, which chooses the alarm branch in goNext.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Used only to create the spam-call SDK and activate it again after the first activation fails
     * with UncreatedException.
     */
    private val firstBootViewModel: FirstBootViewModel by viewModels()

    /**
     * This scope is not bound to the activity lifecycle, so coroutines launched in goNext keep
     * running after finish() closes the screen.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    // Back button press callback
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        // Back is routed to the same completion path as the close button, so the user cannot leave
        // this screen without running the setup steps.
        override fun handleOnBackPressed() {
            goNext()
        }
    }

    // ------------------------
    // Override
    // ------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start (true) and is tied to this activity's lifecycle,
        // so the system back button never just pops the screen.
        onBackPressedDispatcher.addCallback(this, backButtonCallback)

        setContentView(R.layout.activity_init_complete)

        val buttonClose = findViewById<ImageView>(R.id.button_complete)
        buttonClose.setOnClickListener {
            goNext()
        }
    }

    // ------------------------
    // Private Method
    // ------------------------

    // 次へボタン押下時の処理
    private fun goNext() {
        // 障壁のサービス開始とパターン更新を実行
        scope.launch(Dispatchers.IO) {
            // These calls run on an IO coroutine and nothing waits for them, so the home screen
            // opens without waiting for the service start or the pattern update.
            Sagiwall.getInstance().startService()

            // No observer is attached to this LiveData here, so this activity never reads the
            // update result.
            val patternUpdate = DetectionPatternUpdate(
                this@InitCompleteActivity,
                MutableLiveData<Event<DetectionUpdateResult>>()
            )
            patternUpdate.manualUpdate(this@InitCompleteActivity, true)
        }

        // Wi-Fi セキュリティチェック設定
        if (homeViewModel.isAllPermissionAllowForWifiCheck(this.applicationContext)) {
            // Wi-Fi セキュリティチェックの設定が有効の場合はチェックを有効にする
            val wifiHelper: WifiCheckHelper = WifiCheckHelperImpl(this.applicationContext)
            // The check is applied again only when both of these hold: the permissions are granted
            // and the stored setting is already on.
            if (wifiHelper.isEnabled()) {
                wifiHelper.enabled(true)
            }
        }
        // ウィルス自動チェック設定
        startVirusScan()

        // BackEnd Spam Call SDK
        TBLNumberSearchClient.activate().onSuccess {
            // Logging is switched on only after activation succeeds.
            TBLNumberSearchClient.setLoggingSetting(true)
        }.onFailure {
            // Only UncreatedException gets a response; any other failure type passes through with
            // no action.
            when (it) {
                is NumberSearchError.UncreatedException -> {
                    // まず未作成エラーが発生するため
                    // SDK作成後にもう一度アクティベートAPIを呼ぶ
                    scope.launch(Dispatchers.IO) {
                        // The SDK is created and activated again in the background, so the log
                        // call below runs before this work finishes.
                        firstBootViewModel.createAndActivateSpamCallSdk(this@InitCompleteActivity)
                    }
                    it.message?.let { message -> Log.d("FAILURE", message) }
                }
            }
        }

        // BackEnd MMS/SMS SDK
        TBLMsgFilterClient.activate().onFailure {
            // 失敗時は何もしない
        }

        // Set Alarm
        when (homeViewModel.unauthorizedPermission(this.applicationContext)) {
            // Each case with one unset item differs only in the string it shows; every case posts
            // the notification and schedules the reminder with false.
            HomeViewModel.NoSettings.VIRUS -> {
                // いずれか１つの未設定項目がある場合はアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text = this.applicationContext.getString(R.string.notice_no_settings_msg_virus)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            HomeViewModel.NoSettings.SAGIWALL -> {
                // いずれか１つの未設定項目がある場合はアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text =
                    this.applicationContext.getString(R.string.notice_no_settings_msg_sagiwall)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            HomeViewModel.NoSettings.WiFi -> {
                // いずれか１つの未設定項目がある場合はアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text = this.applicationContext.getString(R.string.notice_no_settings_msg_wifi)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            HomeViewModel.NoSettings.SPAM_CALL -> {
                // いずれか１つの未設定項目がある場合はアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text =
                    this.applicationContext.getString(R.string.notice_no_settings_msg_spam_call)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            HomeViewModel.NoSettings.SPAM_MSG -> {
                // いずれか１つの未設定項目がある場合はアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text =
                    this.applicationContext.getString(R.string.notice_no_settings_msg_spam_msg)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            // The MULTI case uses a combined message but the same scheduling as the single-item
            // cases.
            HomeViewModel.NoSettings.MULTI -> {
                // 複数の未設定項目がある場合もアラーム設定とおしらせ文言の出し分けをする
                val notificationUtil = NotificationUtil()
                val text = this.applicationContext.getString(R.string.notice_no_settings_msg_multi)
                notificationUtil.showNoSettingsNotification(this.applicationContext, text)
                NoticeNoSettingsScheduler.setUpdateScheduler(this.applicationContext, false)
            }

            // When nothing is unset, any pending reminder alarm is cancelled instead of scheduled.
            HomeViewModel.NoSettings.NOTTING -> {
                // 未設定項目がない場合はアラームを解除
                NoticeNoSettingsScheduler.cancelScheduler()
            }

            else -> {}
        }

        // SBSEC WEBBACK
        ReportNoticeScheduler.setUpdateScheduler(this.applicationContext, false)

        // Finishing here means back from the home screen does not return to this completion
        // screen.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Virus Scanの自動処理設定<br>
     */
    private fun startVirusScan() {
        // The repository is built on the application context, so it does not keep a reference to
        // this activity.
        var virusScanRepository: VirusScanRepository =
            VirusScanRepositoryImpl(this.applicationContext)

        // IntRange bounds are inclusive, so days give 7 values, hours 24 and minutes 60. For
        // example, draws of 3, 14 and 27 give day 3 at 14:27.
        val dayRange: IntRange = IntRange(0, 6)
        val hourRange: IntRange = IntRange(0, 23)
        val minuteRange: IntRange = IntRange(0, 59)

        // DATの自動更新スケジュール設定(曜日毎)
        var date = dayRange.random()
        // Every draw is independent, so the DAT update and the virus check usually land on
        // different days and times.
        virusScanRepository.setDatAutoUpdateDay(date)

        // DATの自動更新スケジュール設定(時間)
        date = hourRange.random()
        val minutes = minuteRange.random()
        virusScanRepository.setDatAutoUpdateTime(date, minutes)

        // ウイルスチェックスケジュール設定(曜日)
        date = dayRange.random()
        virusScanRepository.setScheduleDay(date)

        //　ウイルスチェックスケジュール設定(時間)
        date = hourRange.random()
        virusScanRepository.setScheduleTime(date, minuteRange.random())

        // The schedules above are saved even when permissions are missing; only the service
        // refresh below is skipped.
        val isAllPermissionAllow = homeViewModel.isAllPermissionAllowForVirusCheck(this.applicationContext)
        if (!isAllPermissionAllow) {
            // 権限未設定の場合は以降の処理を行わず終了する
            return
        }

        // The service is refreshed only when automatic scanning is already enabled, so it picks up
        // the new schedule.
        if (virusScanRepository.isVirusScanEnabled()) {
            // ウイルス自動チェックが有効の場合
            virusScanRepository.refreshService()
        }
    }

}
