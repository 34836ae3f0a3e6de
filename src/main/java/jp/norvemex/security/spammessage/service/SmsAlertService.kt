/*
 * Shows an incoming spam SMS alert as a draggable overlay window drawn over other apps, driven by
 * a service. onCreate creates the notification channel and, on API 26+, enters the foreground with
 * an empty notification. It then inflates the alert layout, adds it to the WindowManager at a
 * position read from SpamMessageRepositoryImpl and attaches a drag handler. onStartCommand fills
 * the sender and body from the intent extras, replaces the close handler and schedules a
 * ten-second auto-dismiss. The overlay view and window manager are shared fields; the dismissal
 * paths remove the view and then null the field, and onDestroy cancels pending coroutines and
 * removes any view still attached.
 */
package jp.norvemex.security.spammessage.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.provider.Telephony
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat

import jp.norvemex.security.R
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 迷惑メッセージ受信アラート表示サービスクラス
 */
class SmsAlertService : Service(), CoroutineScope {

    companion object {
        private const val TAG = "SmsAlertService"
        /** 迷惑メッセージ通知チャンネルID */
        private const val SMS_CHANNEL_ID = "迷惑メッセージ通知ID"
        /** 迷惑メッセージ通知チャンネル名 */
        private const val SMS_CHANNEL_NAME = "迷惑メッセージ通知"
    }

    /**
     * The SupervisorJob alone is the coroutine context, so a failing child does not cancel its
     * siblings; because the context holds no dispatcher, each launch here names Dispatchers.Main
     * explicitly.
     */
    private val job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job
    /**
     * These view references are set in onCreate only when overlay permission is granted; otherwise
     * they stay null.
     */
    private var imageClose: ImageView? = null
    private var textSourceNumber: TextView? = null
    private var textBody: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    /**
     * Null before the overlay is created and after it is removed, so null checks on it decide
     * whether there is still anything to dismiss.
     */
    var callIncomingView: View? = null
    var mWindowManager: WindowManager? = null

    /**
     * onCreate
     *
     * 新しい通知チャンネルを追加します。
     */
    override fun onCreate() {
        super.onCreate()

        // 通知チャンネル作成
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            // Calling createNotificationChannel again with the same ID on a later service creation
            // does not add a second channel.
            val channel = NotificationChannel(SMS_CHANNEL_ID, SMS_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            // ダミー通知発行
            val notification = NotificationCompat.Builder(this, SMS_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .build()
            // Notification ID 1 with an empty title and text; below API 26 this block is skipped
            // and the service stays in the background.
            startForeground(1, notification)
        }

        // オーバーレイパーミッションが付与されていない場合処理を終了
        if (!Settings.canDrawOverlays(this)) return

        //Inflate the floating view layout we created
        callIncomingView = LayoutInflater.from(this).inflate(R.layout.layout_spam_message_alert, null)
        // Filled with the sender and body later, in onStartCommand.
        textSourceNumber = callIncomingView!!.findViewById(R.id.textSourceNumber)
        textBody = callIncomingView!!.findViewById(R.id.textBody)

        //Widgets inside our floating layout:
        imageClose = callIncomingView!!.findViewById<ImageView>(R.id.imageClose)
        // This first listener only removes the view; onStartCommand replaces it with one that also
        // stops the service.
        imageClose?.setOnClickListener {
            try {
                // windowToken is non-null only while the view is attached, so a view already taken
                // off the window is not removed twice.
                if (callIncomingView?.windowToken != null) {
                    mWindowManager!!.removeView(callIncomingView)
                    callIncomingView = null
                }
            } catch (e: IllegalArgumentException) {
                // 過去Androidで(Androidバージョン不明)のクラッシュ情報から抜粋 ↓
                // java.lang.IllegalArgumentException: View=com.android.internal.policy.PhoneWindow$DecorView{a172460 V.E..... R.....ID 0,0-720,1514} not attached to window manager
                // at android.view.WindowManagerGlobal.findViewLocked(WindowManagerGlobal.java:480)省略
            }
        }

        //コンテナのIDで、ビューのTouchListenerを動的に実装
        rootLayout = callIncomingView!!.findViewById(R.id.layoutRoot)
        val textAlertTItle: TextView = callIncomingView!!.findViewById(R.id.textAlertTItle)
        val defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(applicationContext)
        // getDefaultSmsPackage may return null, in which case this comparison is false and the
        // default title from the layout stays.
        if ("jp.norvemex.mb.plusmessage" == defaultSmsPkg) {
            getAppVersion(applicationContext, "jp.norvemex.mb.plusmessage")
            // PlusMessageの場合、表示するアラートタイトルを変更
            textAlertTItle.setText(R.string.spam_message_alert_plusmessage_title)
        }

        //オーバーレイ表示の追加/更新をするためのWindowManagerのレイアウトパラメータ設定
        // Android Oreo (API Level 26) 以上の場合、TYPE_SYSTEM_ERRORは動作しない
        val mOverlayViewCommonType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }
        // Full width, height fitted to content; FLAG_NOT_FOCUSABLE keeps key input with the app
        // underneath, and the .or call is the same bitwise or as the infix operator.
        val params = WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mOverlayViewCommonType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED.or(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD),
                PixelFormat.TRANSLUCENT)

        // 位置情報を取得
        // params に位置情報をセット

        val repository = SpamMessageRepositoryImpl(
            ioDispatcher = Dispatchers.Default,
            context = applicationContext
        )
        // With CENTER gravity, x and y are offsets from the screen centre, so stored values of 0
        // and 0 place the alert in the middle.
        params.gravity = Gravity.CENTER
        // runBlocking holds the main thread until each stored coordinate is read, so the window is
        // added at its saved position.
        params.x = runBlocking { repository.getAlertPositionX() }
        params.y = runBlocking { repository.getAlertPositionY() }

        mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager //マネージャの追加
        // Once added, the view gets a windowToken, which the dismissal checks rely on.
        mWindowManager!!.addView(callIncomingView, params) //アラートを表示

        //タッチリスナーを動的に追加
        rootLayout?.setOnTouchListener(object : View.OnTouchListener {
            // Per-gesture drag state: the window position and raw touch point captured at
            // ACTION_DOWN, plus the previous action to tell a tap from a drag.
            var initialX: Int = 0
            var initialY: Int = 0
            var initialTouchX: Float = 0.toFloat()
            var initialTouchY: Float = 0.toFloat()
            var lastAction: Int = MotionEvent.ACTION_DOWN
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //パラメータの現在値をキャッシュ
                        initialX = params.x
                        initialY = params.y

                        //タッチジャスチャの起点(ドラッグの距離計算の基準にするため)
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY

                        lastAction = event.action
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Only a DOWN followed directly by UP, with no MOVE between, counts as a
                        // tap; a tap stops the service, and onDestroy then removes the overlay.
                        if (lastAction == MotionEvent.ACTION_DOWN) {
                            // タッチで移動してなければ、.onClick() の起動とする
                            stopSelf()
                        }
                        lastAction = event.action
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        //View をインスタンス化当初、もしくは直近の UP からの移動量を算出
                        val offsetX = event.rawX - initialTouchX
                        val offsetY = event.rawY - initialTouchY

                        //移動結果を params にセット、View を移動させ下界を登録
                        params.x = initialX + offsetX.toInt()
                        params.y = initialY + offsetY.toInt()
                        mWindowManager!!.updateViewLayout(callIncomingView, params)

                        lastAction = event.action
                        return true
                    }
                }
                // Other actions, such as ACTION_CANCEL, are not consumed and leave lastAction
                // unchanged.
                return false
            }
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart without an intent has no message to show, so the service ends itself.
        if (intent == null) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Without an overlay, because permission was missing in onCreate, nothing is filled in or
        // scheduled.
        if (callIncomingView == null) {
            return super.onStartCommand(intent, flags, startId)
        }

        // Auto-dismiss after 10 seconds. The coroutine runs on Dispatchers.Main, so it resumes on
        // the main thread alongside the close handler.
        launch(Dispatchers.Main) {
            // job.cancel in onDestroy cancels this wait if the service ends first; every start
            // command launches its own timer, and each timer checks callIncomingView before
            // acting.
            delay(10000L)
            if (callIncomingView != null) {
                // Stopping with the starting intent ends this service.
                stopService(intent)
                try {
                    if (callIncomingView?.windowToken != null) {
                        mWindowManager!!.removeView(callIncomingView)
                        callIncomingView = null
                    }
                } catch (e: IllegalArgumentException) {
                    // 過去Androidで(Androidバージョン不明)のクラッシュ情報から抜粋 ↓
                    // java.lang.IllegalArgumentException: View=com.android.internal.policy.PhoneWindow$DecorView{a172460 V.E..... R.....ID 0,0-720,1514} not attached to window manager
                    // at android.view.WindowManagerGlobal.findViewLocked(WindowManagerGlobal.java:480)省略
                }
            }
        }

        // getStringExtra returns null for a missing extra, and setText with null shows empty text.
        val callSourceNumber = intent.getStringExtra("sender")
        val callSourceName = intent.getStringExtra("body")

        textSourceNumber?.setText(callSourceNumber)
        textBody?.setText(callSourceName)

        // Each start replaces the listener from onCreate with one that captures the latest intent.
        imageClose!!.setOnClickListener {
            if (callIncomingView != null) {
                stopService(intent)
                mWindowManager!!.removeView(callIncomingView)
                callIncomingView = null
            }
        }
        // The base implementation normally returns START_STICKY, which is why a restart may arrive
        // with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not supported; the service is only started.
        return null
    }

    override fun onDestroy() {
        // Cancelled before teardown so that a pending auto-dismiss cannot touch the view
        // afterwards.
        job.cancel()
        try {
            if (callIncomingView?.windowToken != null) {
                mWindowManager?.removeView(callIncomingView)
            }
        } catch (e: IllegalArgumentException) {
            // ビューが既にウィンドウから外れている場合は何もしない
        }
        // Cleared even when removal threw.
        callIncomingView = null
        super.onDestroy()
        stopSelf()
    }

    /**
     * バージョン名取得
     * @param context [Context]
     * @param pkgName パッケージ名
     * @return バージョン名
     */
    private fun getAppVersion(context: Context, pkgName: String): String {
        // API 33+ uses the PackageInfoFlags overload and older versions use the int-flag form; a
        // null versionName becomes an empty string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                pkgName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context.packageManager.getPackageInfo(pkgName, 0)
        }.versionName ?: ""
    }

}
