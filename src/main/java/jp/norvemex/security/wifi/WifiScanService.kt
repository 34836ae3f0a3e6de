/*
 * A foreground service runs real-time Wi-Fi security scanning through the SDK's WIFI_PROTECT
 * product and registers a WiFiScanObserver for it. Each start command first puts the service in
 * the foreground with a persistent notification. It then takes one of two paths. If the "isStop"
 * extra set by stopService is present, it removes the notification, disables real-time scanning
 * and drops the observer. Otherwise it checks SDK initialization, activation and the helper's
 * enabled flag, and then starts scanning. The observer field is the shared state: startWifiScan
 * registers only while it is null, and the stop path clears it so a later start registers again.
 */
package jp.norvemex.security.wifi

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
import com.zenrivio.sdk.wifi.WifiSecurityManager
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl

class WifiScanService : Service() {
    private var observer: WiFiScanObserver? = null

    /**
     * Binding is not supported, because every bind attempt throws. The service is used only
     * through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var notificationId = 1234
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
            notificationId = 2345
        }
        val context = applicationContext
        // startForeground runs before any branch, including the stop path. stopService launches
        // this service with startForegroundService, and Android requires such a service to call
        // startForeground promptly.
        startForeground(notificationId, createServiceNotification(context))
        // A null intent, as delivered on a sticky restart, or a missing extra counts as a normal
        // start, not a stop.
        val isStop = intent?.extras?.getBoolean("isStop") ?: false

        if (isStop) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            val sdkHub = SdkManagementHub.getInstance(context)
            if (sdkHub != null) {
                // If the product lookup returns null, the safe call skips disabling scanning.
                val wifiSecurityManager = sdkHub.getPointProduct(POINTPRODUCTS.WIFI_PROTECT) as WifiSecurityManager?
                wifiSecurityManager?.disableRealTimeScan()
            }
            // オブザーバー削除
            observer = null
            // START_NOT_STICKY keeps the system from recreating the service after a stop request.
            return START_NOT_STICKY
        }

        // Each failed precondition calls stopSelfResult(startId). This stops the service only if
        // startId belongs to the latest start request, so a newer pending command is not cut off.
        if (!SdkManagementHub.getInstance(context).sdkManager.initializer.isInitialized) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        val sdkActivationManager = SdkManagementHub.getInstance(this)
            .getUserManagementEntity(USER_MANAGEMENT_ENTITY.USER_QUICK_ACTIVATION) as SdkActivationManager
        if (!sdkActivationManager.isActivated) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        val wifiSecurityManager = SdkManagementHub.getInstance(context).getPointProduct(POINTPRODUCTS.WIFI_PROTECT) as WifiSecurityManager
        val helper: WifiCheckHelper = WifiCheckHelperImpl(context)
        if (!helper.isEnabled()) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }

        startWifiScan(wifiSecurityManager)
        // START_STICKY lets the system recreate the service after it is killed. The recreated
        // service gets a null intent and runs the same checks again before registering a new
        // observer.
        return START_STICKY
    }

    private fun startWifiScan(wifiSecurity : WifiSecurityManager) {
        // Repeated start commands reach this method while the observer is still set, and this
        // guard keeps them from registering a second observer.
        if (observer != null) return;
        val context = applicationContext
        observer = WiFiScanObserver(context)
        // Wi-Fi接続監視を開始
        wifiSecurity.enableRealTimeScan(null, observer)
    }

    /**
     * サービスの通知を作成
     * [context] コンテキスト
     * 戻り値 通知オブジェクト
     */
    fun createServiceNotification(context: Context): Notification {
        val appInfo = context.getString(R.string.app_name)

        // 通知をタップした際の起動するアクティビティを指定する
        val notificationIntent = Intent(context, HomeActivity::class.java).apply {
            // NEW_TASK together with the launcher category makes a tap on the notification open
            // HomeActivity the way the launcher does.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses and updates one
        // PendingIntent instead of creating more. FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val contentText = getString(R.string.information_monitored)
        // The title is the app name on Android 12 (S) and later, and the Wi-Fi notification title
        // on older versions.
        val builder = Notification.Builder(context, ChannelId_Service)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notification_icon_security_one)
            .setTicker(appInfo)
            .setContentTitle(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                getString(R.string.app_name)
                else getString(R.string.notification_wifi_title)
            )
            .setContentText(contentText)
            .setGroup(GroupId_Service)
            .setGroupSummary(true)

        val style = Notification.InboxStyle().apply {
            setBuilder(builder)
            // Each newline-separated piece of the monitoring text becomes its own inbox row. For
            // example, "a\nb" gives two rows, and text without "\n" gives one.
            contentText.split("\n").forEach {
                addLine(it)
            }
        }
        return style.build().apply {
            // The ongoing and no-clear flags are ORed into the built flags, so the user cannot
            // swipe the notification away while the service runs.
            flags = flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        }
    }

    companion object {
        const val ChannelId_Service = "ServiceChannel"
        const val GroupId_Service = "Service"

        /**
         * サービスを停止する
         * [context] コンテキスト
         */
        fun stopService(context: Context) {
            val serviceIntent = Intent(context, WifiScanService::class.java)
            serviceIntent.putExtra("isStop", true)
            // Stopping goes through startForegroundService with "isStop" set, not through
            // Context.stopService. This makes onStartCommand run the stop path, which also
            // disables real-time scanning.
            context.startForegroundService(serviceIntent)
        }
    }
}
