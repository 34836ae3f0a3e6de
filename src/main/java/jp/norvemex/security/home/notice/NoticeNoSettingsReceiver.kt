/*
 * Runs when a broadcast arrives and checks which feature permissions are missing, then posts a
 * reminder notification and reschedules through NoticeNoSettingsScheduler. The work runs on an IO
 * coroutine, and goAsync keeps the broadcast pending until that work ends. unauthorizedPermission
 * checks the features in a fixed order through PermissionManager. It reports the single missing
 * feature, MULTI as soon as a second one is found, or NOTTING when nothing is missing. Each result
 * except NOTTING maps to its own string resource. NOTTING posts nothing and does not reschedule.
 */
package jp.norvemex.security.home.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.norvemex.security.R
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.manager.PermissionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NoticeNoSettingsReceiver: BroadcastReceiver() {
    companion object {
        const val ExtraKey_Mode = "mode"
        const val ModeValue_Immediate = "immediate"
    }
    /**
     * Each receiver instance gets its own job and scope, so coroutines launched here are not tied
     * to any UI lifecycle.
     */
    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.IO)
    private fun BroadcastReceiver.goAsync(
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Inside this extension, the call with no arguments resolves to the platform's member
        // goAsync, which returns the PendingResult. The extension itself takes a block.
        val result = goAsync()
        scope.launch {
            try {
                block()
            } finally {
                result.finish() // 実行完了したらfinish()する
            }
        }
    }
    override fun onReceive(context: Context, intent: Intent) {
        // Every branch that posts a notification also calls setUpdateScheduler with false. A new
        // case added to NoSettings needs both calls to behave the same way.
        goAsync {
            when(unauthorizedPermission(context)) {
                NoSettings.VIRUS -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_virus))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                NoSettings.SAGIWALL -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_sagiwall))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                NoSettings.WiFi -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_wifi))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                NoSettings.SPAM_CALL -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_spam_call))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                NoSettings.SPAM_MSG -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_spam_msg))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                NoSettings.MULTI -> {
                    NotificationUtil().showNoSettingsNotification(context, context.getString(R.string.notice_no_settings_msg_multi))
                    NoticeNoSettingsScheduler.setUpdateScheduler(context.applicationContext, false)
                }
                else -> { /** do nothing */ }
            }
        }
    }

    /**
     * ret holds the first missing feature, and a second missing feature returns MULTI at once,
     * skipping the later checks. For example, if virus scan and Sagiwall are granted but Wi-Fi and
     * spam call are not, ret becomes WiFi and then the spam-call check returns MULTI.
     */
    private fun unauthorizedPermission(context: Context): NoSettings {
        var ret = NoSettings.NOTTING
        if (!isAllPermissionAllowForVirusCheck(context)) {
            ret = NoSettings.VIRUS
        }
        if (!isAllPermissionAllowForSagiwall(context)) {
            if (ret == NoSettings.NOTTING) {
                ret = NoSettings.SAGIWALL
            } else { return NoSettings.MULTI }
        }
        if (!isAllPermissionAllowForWifiCheck(context)) {
            if (ret == NoSettings.NOTTING) {
                ret = NoSettings.WiFi
            } else { return NoSettings.MULTI }
        }
        // Confirms whether it is tablet authentication
        if (!LicenseRepositoryImpl(Dispatchers.IO, context).isAuthTabletMode()) {
            // In tablet authentication mode the spam call and spam message permissions are never
            // checked, so they cannot add to the result.
            if (!isAllPermissionAllowForSpamCall(context)) {
                if (ret == NoSettings.NOTTING) {
                    ret = NoSettings.SPAM_CALL
                } else { return NoSettings.MULTI }
            }
            if (!isAllPermissionAllowForSpamMessage(context)) {
                if (ret == NoSettings.NOTTING) {
                    ret = NoSettings.SPAM_MSG
                } else { return NoSettings.MULTI }
            }
        }
        return ret
    }

    private fun isAllPermissionAllowForSagiwall(context: Context): Boolean {
        return PermissionManager(context).isAllowedSagiwallPermission()
    }

    private fun isAllPermissionAllowForVirusCheck(context: Context): Boolean {
        return PermissionManager(context).isAllowedVirusScanPermission()
    }

    private fun isAllPermissionAllowForWifiCheck(context: Context): Boolean {
        return PermissionManager(context).isAllowedWifiCheckPermissions()
    }

    private fun isAllPermissionAllowForSpamCall(context: Context): Boolean {
        return PermissionManager(context).isAllowedSpamCallPermissions()
    }

    private fun isAllPermissionAllowForSpamMessage(context: Context): Boolean {
        return PermissionManager(context).isAllowedSpamMessagePermissions()
    }

    /**
     * NOTTING is the starting value and means every checked permission is granted.
     */
    private enum class NoSettings {
        VIRUS, SAGIWALL, WiFi, SPAM_CALL, SPAM_MSG, MULTI, NOTTING
    }
}
