/*
 * On boot or after this app's package is replaced, the receiver checks the stored EULA agreement
 * flag and, if it is set, runs license authentication on an IO coroutine. authenticate repeats the
 * SB background check once for some transient reasons, then runs the in-app check and hands both
 * results to check. check decides whether to show the auth notification, and it calls
 * rebootService in every case except one: an SB failure whose reason is succeeded while the in-app
 * check also fails. rebootService restarts the Sagiwall SDK, resumes enabled features, re-arms the
 * schedulers and posts a single notice built from unauthorizedPermission.
 */
package jp.norvemex.security.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.dorvevan.android.sagiwall.AppControllerKt
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.license.AppAuthResult
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.security.R
import jp.norvemex.security.home.notice.NoticeNoSettingsScheduler
import jp.norvemex.security.home.report.ReportNoticeScheduler
import jp.norvemex.security.home.repository.ApiRepositoryImpl
import jp.norvemex.security.license.repository.LicenseRepository
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.license.service.LicenseCheckScheduler
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.sagiwall.SagiwallAlertObserver
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import com.melrovik.sdk.numbersearch.TBLNumberSearchClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 端末再起動又は再インストールBroadcastを受け取るBroadcast Receiver。
 */
class BootReceiver : BroadcastReceiver() {

    /**
     *  Broadcastの処理をコルーチンで非同期に実行し、終了時にPendingResultを完了させる。
     */
    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The platform goAsync keeps the broadcast alive after onReceive returns, and the pending
        // result it returns must be finished; the finally block does this even when block throws.
        val pendingResult = this.goAsync()
        // Each call builds a fresh scope with no dispatcher, so the coroutine runs on
        // Dispatchers.Default and is tied to no component lifecycle.
        val supervisorJob = SupervisorJob()
        CoroutineScope(supervisorJob).launch(context) {
            try {
                block()
            } finally {
                pendingResult.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Passing block by name selects the coroutine extension above rather than the platform
        // goAsync, which takes no arguments.
        goAsync(block = {
            when (intent.action) {
                // Any other action falls through the when, so the block ends and the pending
                // result is finished with no work done.
                Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                    // return@goAsync leaves only the lambda, so the finally in the extension still
                    // finishes the pending result.
                    if (!isEulaAgreed(context.applicationContext)) return@goAsync
                    val supervisorJob = SupervisorJob()
                    // Authentication runs in its own scope, so the goAsync block returns as soon
                    // as it has launched it and does not wait for it.
                    CoroutineScope(supervisorJob).launch(EmptyCoroutineContext) {
                        withContext(Dispatchers.IO) {
                            authenticate(context)
                        }
                    }
                }
            }
        })
    }

    fun isEulaAgreed(context:Context): Boolean {
        // runBlocking holds the calling thread until the DataStore read completes, so this method
        // can be called from non-suspending code.
        return runBlocking {
            val dataRepository: DataStoreRepository = DataStoreRepositoryImpl(context)
            // A missing key reads as false, so an install that never stored the flag counts as not
            // agreed.
            dataRepository.getBoolean("eula_agree") ?: false
        }
    }

    /**
     * SB判定とアプリ内判定を行い、結果を確認する。
     * @param context Context
     */
    internal suspend fun authenticate(context: Context) {
        withContext(Dispatchers.IO) {
            val licenseRepository = LicenseRepositoryImpl(Dispatchers.IO, context)

            // SBモードの判定を行う
            var auth = licenseRepository.authenticateSBBackground()
            // Only an unauthorized result with one of the three listed reasons is retried, and
            // only once; the second result replaces the first even if it is still unauthorized.
            if (!auth.isAuthorized) {
                when (auth.statusReasonType) {
                    //----正しい判定ができない場合は再度判定を行う
                    AppAuthResult.StatusReasonTypes.pending,
                    AppAuthResult.StatusReasonTypes.canceledByApp,
                    AppAuthResult.StatusReasonTypes.operationAborted,
                    -> {
                        auth = licenseRepository.authenticateSBBackground()
                    }
                    else -> {}
                }
            }

            // アプリ内の判定を行う
            val authLog = licenseRepository.authenticateInApp()

            // check receives the final SB result together with the in-app result.
            check(auth, authLog, context)
        }
    }

    /**
     * 判定結果に応じて通知の表示とサービスの再起動を行う。
     * @param authSb AppAuthResult  判定結果
     * @param authInApp AppAuthResult  アプリ内部での判定
     * @param context Context
     */
    internal suspend fun check(authSb: AppAuthResult, authInApp: AppAuthResult, context: Context) {
        // Example: SB unauthorized with reason succeeded and in-app unauthorized leads only to the
        // notification; SB unauthorized with any other reason and in-app unauthorized leads to a
        // restart.
        if (!authSb.isAuthorized) {
            if (authInApp.isAuthorized) {
                rebootService(context)
            } else {
                when (authSb.statusReasonType) {
                    // This is the only path that leaves the services unrestarted.
                    AppAuthResult.StatusReasonTypes.succeeded -> {
                        // 認証に関する通知を表示
                        NotificationUtil().showAuthNotification(context)
                    }
                    else -> {
                        rebootService(context)
                    }
                }
            }
        } else if (!authInApp.isAuthorized) {
            rebootService(context)
        } else {
            val licenseRepository = LicenseRepositoryImpl(Dispatchers.IO, context)
            // When this returns true, only the notification is suppressed; rebootService below
            // still runs.
            val isNotDisplay = licenseRepository.isNotDisplayForDoubleBilling()
            if (!isNotDisplay) {
                // 表示可能な場合のみ表示
                NotificationUtil().showAuthNotification(context)
            }
            rebootService(context)
        }

    }

    /**
     * The SDK start, feature resumes and scheduler setup run on the caller's thread. The database
     * schedule, permission notice and status notification run in their own scopes, so this method
     * returns before those finish.
     */
    private fun rebootService(context: Context) {

        // SagiwallSDKの初期化
        AppControllerKt.initApp(context)
        // SagiwallSDKへのイベント通知登録
        Sagiwall.getInstance().setAlertObserver(SagiwallAlertObserver())
        // SagiwallSDKの起動
        Sagiwall.getInstance().startService(true)

        // ウイルススキャン権限ON時のみ再開する
        VirusScanRepositoryImpl(context).also {
            // The feature's own enabled setting and the OS permission must both hold; otherwise
            // the scan service is left untouched.
            if (it.isVirusScanEnabled() && PermissionManager(context).isAllowedVirusScanPermission()) {
                it.refreshService()
            }
        }

        // Wi-Fiセキュリティチェック権限ON時のみ再開する
        WifiCheckHelperImpl(context).also {
            // This uses the same rule as the virus scan: Wi-Fi checking is re-enabled only when it
            // is already switched on and its permissions are granted.
            if (it.isEnabled() && PermissionManager(context).isAllowedWifiCheckPermissions()) {
                it.enabled(true)
            }
        }

        // 有害番号DB更新スケジュールを再設定する
        CoroutineScope(SupervisorJob()).launch(EmptyCoroutineContext) {
            // A failure from getNextUpdateTimeMillis becomes null through getOrNull, and that null
            // is passed on as the schedule time.
            withContext(Dispatchers.Main) {
                SpamCallRepositoryImpl(Dispatchers.IO, context).setUpdateDatabaseSchedule(
                    TBLNumberSearchClient.getNextUpdateTimeMillis().getOrNull(),
                )
            }
        }

        // 権限確認
        // 未設定がある場合は未設定通知
        CoroutineScope(SupervisorJob()).launch(EmptyCoroutineContext) {

            val authLicenseRepository = LicenseRepositoryImpl(Dispatchers.IO, context)

            // At most one notice is posted per call. A single missing permission gets its own
            // message, several get the multi message, and none cancels the reminder schedule.
            when (unauthorizedPermission(context, authLicenseRepository)) {

                NoSettings.VIRUS -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_virus)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                NoSettings.SAGIWALL -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_sagiwall)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                NoSettings.WiFi -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_wifi)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                NoSettings.SPAM_CALL -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_spam_call)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                NoSettings.SPAM_MSG -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_spam_msg)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                NoSettings.MULTI -> {
                    NotificationUtil().showNoSettingsNotification(
                        context,
                        context.getString(R.string.notice_no_settings_msg_multi)
                    )
                    //未設定通知定期実行
                    NoticeNoSettingsScheduler.setUpdateScheduler(
                        context.applicationContext,
                        false,
                    )
                }

                // When nothing is missing, the cancel call stops the reminders that the other
                // branches schedule.
                NoSettings.NOTTING -> NoticeNoSettingsScheduler.cancelScheduler() // スケジュールをキャンセルする
            }
        }

        // ライセンスチェックスケジュール開始
        LicenseCheckScheduler.start(context)

        // レポート通知の定期実行を設定
        ReportNoticeScheduler.setUpdateScheduler(
            context.applicationContext,
            false,
        )

        // newsダウンロードスケジュール再開
        val apiRepository = ApiRepositoryImpl(context)
        // Regular and tablet runs both re-arm the periodic news download here, in every call.
        apiRepository.setScheduleGetNewsPeriodic()

        // プラスメッセージへ状態を通知する
        CoroutineScope(SupervisorJob()).launch(EmptyCoroutineContext) {
            val repository = SpamMessageRepositoryImpl(Dispatchers.IO, context)
            // This call runs in a separate coroutine on the default dispatcher, while the
            // repository is handed Dispatchers.IO for its own work.
            repository.sendNotifyStatusToPlusMessage()
        }
    }

    /**
     * 権限設定チェック
     * @param context Context
     */
    internal fun unauthorizedPermission(context: Context, licenseRepository: LicenseRepository): NoSettings {

        // The result is the first missing kind found, or MULTI as soon as a second one appears.
        // Example: virus allowed, Sagiwall missing and Wi-Fi missing gives SAGIWALL first, then
        // MULTI at the Wi-Fi check, so the later checks are skipped.
        var noSettings: NoSettings = NoSettings.NOTTING

        // ウイルス
        if (!PermissionManager(context).isAllowedVirusScanPermission()) {
            noSettings = NoSettings.VIRUS
        }

        // SBガード
        if (!PermissionManager(context).isAllowedSagiwallPermission()) {
            // A non-NOTTING value here means an earlier check already failed, which makes this the
            // second missing permission.
            if (noSettings != NoSettings.NOTTING) {
                return NoSettings.MULTI
            }
            noSettings = NoSettings.SAGIWALL
        }

        // Wi-Fiセキュリティチェック
        if (!PermissionManager(context).isAllowedWifiCheckPermissions()) {
            if (noSettings != NoSettings.NOTTING) {
                return NoSettings.MULTI
            }
            noSettings = NoSettings.WiFi
        }

        // タブレット以外(スマートフォン)のみチェックを行う
        if (!licenseRepository.isAuthTabletMode()) {
            // 迷惑電話ブロック
            if (!PermissionManager(context).isAllowedSpamCallPermissions()) {
                // In tablet mode the spam call and SMS permissions are never checked, so they
                // cannot change the result.
                if (noSettings != NoSettings.NOTTING) {
                    return NoSettings.MULTI
                }
                noSettings = NoSettings.SPAM_CALL
            }

            // 迷惑SMSブロック
            if (!PermissionManager(context).isAllowedSpamMessagePermissions()) {
                if (noSettings != NoSettings.NOTTING) {
                    return NoSettings.MULTI
                }
                noSettings = NoSettings.SPAM_MSG
            }
        }

        return noSettings
    }

    /**
     *　未許可権限状態
     */
    enum class NoSettings {
        VIRUS,
        SAGIWALL,
        WiFi,
        SPAM_CALL,
        SPAM_MSG,
        /**
         * MULTI means two or more checked permissions are missing, and NOTTING means every checked
         * permission is granted.
         */
        MULTI,
        NOTTING,
    }
}
