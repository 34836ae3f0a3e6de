/*
 * Foreground service that switches the SDK's real-time scanning on or off. Every start command
 * first posts an ongoing notification, then checks in turn that the SDK is initialized, the user
 * is activated and the virus scan product is available, stopping itself if any check fails. With
 * the "isStop" extra it disables both real-time scan types and leaves the foreground; otherwise
 * startRealTimeScan enables or disables package and file scanning from stored settings and
 * attaches the matching observer. The companion's stopService sends that stop request.
 */
package jp.norvemex.security.virus

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.enablers.activation.SdkActivationManager
import com.zenrivio.sdk.user.USER_MANAGEMENT_ENTITY
import com.zenrivio.sdk.vsm.RealTimeScan
import com.zenrivio.sdk.vsm.VSMManager
import java.lang.ref.WeakReference
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl

class VirusScanService : Service() {
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before any check because a service started through startForegroundService must call
        // startForeground promptly, even on paths that stop right afterwards.
        setNotification()

        if (!SdkManagementHub.getInstance(applicationContext).sdkManager.initializer.isInitialized) {
            // Stops the service only if startId is the most recent start request.
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        val activation =
            SdkManagementHub.getInstance(this).getUserManagementEntity(USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION) as SdkActivationManager

        if (!activation.isActivated) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        // Each later get() reads the reference again, and the ?. calls skip the work if it has
        // been cleared.
        val vsmWeakRef: WeakReference<VSMManager?> = WeakReference<VSMManager?>(
            SdkManagementHub.getInstance(applicationContext)
                .getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?)
        if (vsmWeakRef.get() == null) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        var stop = false
        // The intent is null when the system restarts a sticky service; stop then stays false and
        // the scan settings are applied again.
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                stop = extras.getBoolean("isStop", false)
            }
        }
        if (stop) {
            vsmWeakRef.get()?.realTimeScan?.disable("oas_package_scan")
            vsmWeakRef.get()?.realTimeScan?.disable("oas_file_scan")
            // API 33 and above use STOP_FOREGROUND_REMOVE; older versions use
            // stopForeground(true); both remove the notification without stopping the service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            return START_NOT_STICKY
        }
        vsmWeakRef.get()?.realTimeScan?.let {
            startRealTimeScan(applicationContext, it)
        }
        // Asks the system to recreate the service after it is killed, which re-enters
        // onStartCommand with a null intent.
        return START_STICKY
    }

    private fun setNotification() {
        val appName: CharSequence = getString(R.string.app_name)
        val notificationIntent = Intent(applicationContext, HomeActivity::class.java)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
        // which opens HomeActivity when the notification is tapped.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val message = getString(R.string.information_monitored)
        val builder = Notification.Builder(applicationContext, "ServiceChannel")
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notification_icon_security_one)
            .setTicker(appName)
            .setContentTitle(if (Build.VERSION.SDK_INT >= 31) getString(R.string.app_name) else
                getString(R.string.notification_virus_check_title)
            )
            .setContentText(message)
        // The notification is marked as the summary of the "Service" group.
        builder.setGroup("Service")
        builder.setGroupSummary(true)
        val notification = Notification.InboxStyle()
            .also { style ->
                style.setBuilder(builder)
                // Each newline-separated line of the message becomes one inbox line.
                message.split("\n").forEach {
                    style.addLine(it)
                }
            }.build()
        // Ongoing and no-clear flags keep the user from swiping the notification away.
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        // Fixed ID 2345, so repeated start commands replace the same notification instead of
        // adding new ones.
        startForeground(2345, notification)
    }

    /**
     * Configure the real time scan
     */
    private fun startRealTimeScan(context: Context, realtimeScan: RealTimeScan) {
        val repository: VirusScanRepository = VirusScanRepositoryImpl(context)
        // Each scan type is handled on its own, and a switched-off setting is actively disabled,
        // so every start command brings both types in line with the current settings.
        if (repository.isScanProgram()) {
            // Enable OAS For Apps.
            realtimeScan.enable("oas_package_scan")
            // Set The Custom Scan Observer For OAS Apk Package.
            realtimeScan.setScanObserver("oas_package_scan", VirusScanAppObserver(applicationContext))
        }else {
            realtimeScan.disable("oas_package_scan")
        }
        if ( repository.isScanFile()) {
            realtimeScan.enable("oas_file_scan")
            realtimeScan.setScanObserver("oas_file_scan", VirusScanFileObserver(applicationContext))
        } else {
            realtimeScan.disable("oas_file_scan")
        }
    }

    companion object {
        /**
         * Goes through startForegroundService; onStartCommand posts the notification before
         * reading isStop, so the stop path still meets the foreground requirement.
         */
        fun stopService(context: Context) {
            val intent = Intent(context, VirusScanService::class.java)
            intent.putExtra("isStop", true)
            context.startForegroundService(intent)
        }
    }
}
