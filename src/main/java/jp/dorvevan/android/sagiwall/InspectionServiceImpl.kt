/*
 * Runs as a foreground service that gets visited URLs, checks each one and raises warnings for
 * threats. onCreate promotes the service to the foreground, stops early if the stored EULA flag is
 * unset, and otherwise builds the thread pool, database helper, URL checker and observer chain.
 * update() runs whenever mWebMonitoringRunning notifies and registers or unregisters the history
 * content observers. URLs reach checkAndAlertUrl from scan intents built by requestScan and
 * handled in onStartCommand, or from BookMarkContentObserver change callbacks; both paths run the
 * check on threadPool and share browseUrlCache. onStopService_ undoes what onCreate and
 * onStartCommand registered.
 */
package jp.dorvevan.android.sagiwall

import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.database.ContentObserver
import android.database.Cursor
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.CombinedVibration
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.BaseColumns
import android.util.Log
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import java.util.TreeSet
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import jp.co.securebrain.aow.NativeLib
import jp.co.securebrain.aow.SBAowVersionEx
import jp.co.securebrain.urlscan.UrlScanner
import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.dorvevan.android.sagiwall.browser.BrowseInfo
import jp.dorvevan.android.sagiwall.browser.BrowseUrlCache
import jp.dorvevan.android.sagiwall.browser.BrowserAddedReceiver
import jp.dorvevan.android.sagiwall.browser.BrowserIsInstalledSamsungBrowser
import jp.dorvevan.android.sagiwall.browser.BrowserIsInstalledYahooBrowser
import jp.dorvevan.android.sagiwall.browser.BrowserStatics
import jp.dorvevan.android.sagiwall.datasaver.DataSaverReceiver
import jp.dorvevan.android.sagiwall.db.AppSQLiteOpenHelper
import jp.dorvevan.android.sagiwall.db.AppWhiteList
import jp.dorvevan.android.sagiwall.define.AppDefine
import jp.dorvevan.android.sagiwall.detection.DetectionExecStat
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdate
import jp.dorvevan.android.sagiwall.detection.DetectionPatternUpdateScheduler
import jp.dorvevan.android.sagiwall.notice.AppNotification
import jp.dorvevan.android.sagiwall.preference.AppPreference
import jp.dorvevan.android.sagiwall.preference.WebMonitoringPreference
import jp.dorvevan.android.sagiwall.urlcheck.UrlCheckResponse
import jp.dorvevan.android.sagiwall.util.commontools.CTAssert
import jp.dorvevan.android.sagiwall.util.commontools.CTLog
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.room.sagiwall.SagiwallScanLog
import jp.norvemex.sagiwall.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 監視サービス実装クラス
 */
open class InspectionServiceImpl : Service(), Observer {

    /**
     * サービス側のインターフェース設定
     */
    interface SimpleListener {
        /**
         * Called once the bound updateUrlDetectTime call has run and the connection has been
         * unbound.
         */
        fun onCompleted()
    }
    /**
     * Returned by onBind, so a bound client can reach the running service instance and stamp
     * detection times on cached URLs.
     */
    inner class LocalBinder : Binder() {
        val service: InspectionServiceImpl
            get() = this@InspectionServiceImpl
        /**
         * With a null url it stamps the newest cache entry (getLast(0)), otherwise the entry whose
         * URL matches. Only the lookup holds the lock on browseUrlCache; the write happens after
         * the lock is released. Returns false and changes nothing when no entry is found.
         */
        fun updateUrlDetectTime(url: String?): Boolean {
            val key: BrowseInfo?
            synchronized(browseUrlCache) {
                key =
                    if (url == null) browseUrlCache.getLast(0)
                    else browseUrlCache.getByUrl(url)
            }
            if (key != null) {
                // onStartCommand reads this value in its same-domain check: a domain-only scan
                // request arriving within 3000 ms of this stamp is skipped.
                key.detectionTime = Date().time
                return true
            }
            return false
        }
    }

    /**
     * Only Unknown is used in this class, as the fallback browser type when a scan request carries
     * none.
     */
    enum class BrowserTypes { Unknown, Builtin, Chrome, Samsung, Yahoo, YahooJapan, Gmail, Google, Twitter, Line, Facebook, Instagram, FacebookMessanger, Skype,}
    /**
     * Shared by LocalBinder, onStartCommand and the check methods running on pool threads;
     * LocalBinder locks on this object for its lookup.
     */
    var browseUrlCache =  BrowseUrlCache()
    val _binder = LocalBinder()

    /**
     * Observes the accessibility status and WebMonitoringPreference, and is observed by this
     * service and AppNotification; its get() gives the requested monitoring state, which update()
     * compares with mCurrentWebMonitoringStatus.
     */
    val mWebMonitoringRunning = WebMonitoringOrderStatus()
    /**
     * Used as the cursor projection instead of BrowserStatics.HISTORY_PROJECTION when an observer
     * targets YAHOO_BROWSER_URI.
     */
    private val YAHOO_BROWSER_HISTORY_PROJECTION = arrayOf(BaseColumns._ID, "title", "url", "visits", "date")
    private var mBookmarkObserver: BookMarkContentObserver? = null
    var mBrowserAddedReceiver: BroadcastReceiver? = null
    private var mDataSaverReceiver: DataSaverReceiver? = null
    private var mHelper: AppSQLiteOpenHelper? = null
    var appUrlCheck: AppUrlCheck? = null
    private var mDetectionPatternUpdate: DetectionPatternUpdate? = null
    /**
     * The monitoring state last applied. update() returns early when the requested state already
     * equals it, and isWebMonitoring reports it to callers.
     */
    private var mCurrentWebMonitoringStatus = false
    /**
     * Together with mLastUrl, drops repeated history rows. These are outer-class fields, so every
     * BookMarkContentObserver shares them. mLastDate stays null until the first accepted change,
     * so the first change is never dropped.
     */
    private var mLastDate: Long? = null
    private var mLastUrl = ""
    /**
     * Created only in onCreate after the EULA check, and set back to null by onStopService_ after
     * shutdownNow.
     */
    var threadPool: ThreadPoolExecutor? = null
    var threadPoolQueue: BlockingQueue<Runnable>? = null
    /**
     * The SupervisorJob keeps one failing coroutine from cancelling its siblings; the scope runs
     * on the IO dispatcher.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Set in onCreate before the EULA check. When it is null, isEnabledAlertSound and
     * isEnabledVibration fall back to their defaults.
     */
    private var dataStore: DataStoreRepository? = null

    // このサービスのライフサイクル制御のためのプロパティ
    var mIsForeground = false
    /**
     * Once releaseForegroundSelf sets this, updateForegroundNotificationSelf does nothing until
     * setForegroundSelf clears it again.
     */
    var mIsForegroundReleased = false

    // 直近の警告表示の抑制用
    var _lastAlertUrl: String? = null
    /**
     * Set only when the alerted URL differs from _lastAlertUrl. Example: a first alert for a URL
     * at 0 ms, then the same URL at 30000 ms gives 30000/1000 = 30, which is under 60, so the
     * second alert is suppressed.
     */
    var _lastAlertTime: Long = 0

    /**
     * The pool has two core threads. Because the queue is an unbounded LinkedBlockingQueue,
     * further tasks wait in it instead of starting extra threads.
     */
    fun initThreadPool() {
        threadPoolQueue = LinkedBlockingQueue()
        threadPool = ThreadPoolExecutor(2, 3 * 8, 3,
            TimeUnit.MINUTES, threadPoolQueue)
    }
    /**
     * Blocks the calling thread (the main thread in onCreate and onStartCommand) with runBlocking
     * until the DataStore read returns. A missing key counts as not agreed. A new repository is
     * built on each call instead of using dataStore.
     */
    fun isEulaAgreed(): Boolean {
        var isEulaAgreed = false
        runBlocking {
            val dataStoreRepository: DataStoreRepository =
                DataStoreRepositoryImpl(applicationContext)
            isEulaAgreed = dataStoreRepository.getBoolean("eula_agree") ?: false
        }
        return isEulaAgreed
    }
    /**
     * Order matters here: initServiceState calls startForeground before the EULA check, because a
     * service started with startForegroundService must enter the foreground promptly even when it
     * is about to stop. If the check fails, threadPool, mHelper and appUrlCheck stay null.
     */
    override fun onCreate() {
        /**
         * クライアントIDの設定
         */
        AppPreference.setClientId(
            applicationContext,
            UrlScanner.generateClientId()
        )
        CTLog.d(LOG_TAG, "onCreate(): start!!")
        super.onCreate()

        dataStore = DataStoreRepositoryImpl(applicationContext)

        // フォアグラウンド化
        initServiceState()

        // 各種初期化処理の起動
        AppControllerKt.initApp(this)

        // EULAに同意しているかチェック
        if (!isEulaAgreed()) {
            // サービス停止して終わる。
            releaseForegroundSelf(true)
            // The notification is removed and the service stops; the rest of onCreate, including
            // the observer wiring, is skipped.
            stopSelf()
            return
        }

        // アプリ処理共通要素のスレッドプール初期化
        initThreadPool()

        // インスタンス登録
        SagiwallSdk.inspectionService = this
        // Runs after the instance is published to SagiwallSdk, so the companion helpers that read
        // inspectionService now see this service.
        AppNotification.forceShowServiceNotification(this)

        // ログの記録
        val date = Date()
        // checkCurrentUrlWhitelisted unwraps mHelper with !!, so the helper must exist before any
        // alert can be raised.
        mHelper = AppSQLiteOpenHelper(applicationContext)
        var log = SagiwallScanLog(
            0,
            SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(date),
            getString(R.string.log_inspection_startup),
            "info",
            null,
            null,
            null,
            date.time
        )
        // The same SagiwallScanLog shape, with a formatted minute timestamp and an
        // epoch-millisecond index, is used for the monitored, stopped and warning entries below.
        mHelper!!.saveLog(log)

        // 初期処理
        if (sNativeLib == null) {
            // Kept in the companion object, so it is created once per process and reused when the
            // service is recreated. getHeuristicVersion returns null until this has run.
            sNativeLib = NativeLib()
        }

        // URLチェック処理の生成
        appUrlCheck = AppUrlCheck(mHelper!!)

        // 発行バージョン取得
        setVersion(applicationContext)

        // Variableに変更通知
        SagiwallSdk.accessibilityServiceStatus.addObserver(mWebMonitoringRunning)
        // The two sources feed mWebMonitoringRunning first; this service and AppNotification are
        // added as its observers next.
        WebMonitoringPreference.instance.addObserver(mWebMonitoringRunning)

        // このサービスの処理内容更新通知処理を追加
        mWebMonitoringRunning.addObserver(this)

        // 通知システムの更新処理を追加
        mWebMonitoringRunning.addObserver(AppNotification.instance)

        // ブラウザインストール情報受信クラス設定
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED") // インストール
        filter.addAction("android.intent.action.PACKAGE_REMOVED") // アンインストール
        filter.addDataScheme("package")
        mBrowserAddedReceiver = BrowserAddedReceiver()
        // The "package" data scheme is needed for the install and removal broadcasts to match this
        // filter.
        registerReceiver(mBrowserAddedReceiver, filter)

        // 各種設定を適正化しておく。
        update(null, null)

        // 簡単設定の場合、自動更新を契機させる。
        if (isKantanSetting) {
            // autoUpdate launches its own coroutine on scope, so this outer launch only moves the
            // call off the main thread.
            scope.launch {
                // 判定定義更新処理起動
                autoUpdate(applicationContext, false)
            }
        }
        CTLog.d(LOG_TAG, "onCreate(): end...")
    }

    /**
     * Handles two kinds of intent: scan requests from requestScan, and start or licence intents
     * from startService and requestLicenseUpdate that carry isReboot. A sticky restart delivers a
     * null intent, which takes the second path.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CTLog.d(LOG_TAG, "onStartCommand(): start!!")

        // EULAに同意しているかチェック
        if (!isEulaAgreed()) {
            // サービス停止して終わる。
            stopSelfResult(startId)
            // stopSelfResult stops the service only if startId is the most recent start request.
            return START_NOT_STICKY
        }

        // 各種設定を適正化しておく。
        AppController.initWithAuthority(this)

        // スキャンリクエストが指定されている場合
        if (intent != null && ServiceRequestMode_ScanRequest == intent.getStringExtra(
                ServiceRequestKey_Mode
            )
        ) {
            // URIスキャンリクエスト
            Log.d(LOG_TAG, "ServiceRequestMode_ScanRequest")
            // Every failure in this block is caught, so a malformed scan request still returns
            // START_STICKY.
            try {
                val url = intent.getStringExtra(ServiceRequestKey_Url)
                val detectTime = intent.getLongExtra(ServiceRequestKey_Time, 0)
                val szNativeMainType = intent.getStringExtra(ServiceRequestKey_BrowserType)

                // URL検査対象チェック
                var bCheckTarget = url != null && !url.isEmpty()
                // A domain-only request is dropped when the newest cache entry, already stamped,
                // lies under the same domain and was stamped less than 3000 ms before this
                // request.
                if (bCheckTarget) {
                    // ドメイン部だけかどうか
                    val keyUrl = BrowseInfo.normalizeUrlKey(url)
                    // lastIndexOf('/') < 2 treats a key with no slash at index 2 or later as
                    // domain-only. Example: "example.com" gives -1 and counts as domain-only;
                    // "example.com/a" gives 11 and does not.
                    if (keyUrl != null && keyUrl.lastIndexOf('/') < 2) {
                        // 直近がチェック済み検査対象の場合は判定しない
                        val last = browseUrlCache.getLast(0)
                        if (last != null && last.detectionTime > 0) {
                            val sz = last.urlKey
                            // Example: keyUrl "example.com", last key "example.com/path",
                            // detectTime 10000 and detectionTime 8000 give a difference of 2000,
                            // so the request is skipped. A missing Time extra gives 0, making the
                            // difference negative, so it is skipped too.
                            if (sz.startsWith("$keyUrl/")) {
                                // 同一ドメインの判定をする
                                val diffTime = detectTime - last.detectionTime
                                if (3000 > diffTime) {
                                    bCheckTarget = false
                                    CTLog.d(LOG_TAG,"URL検査対象チェック - 対象外(直近ドメイン) / $url")
                                }
                            }
                        }
                    }
                }
                CTLog.d(LOG_TAG,String.format("スキャンリクエスト - target:%b / %s", bCheckTarget, url))

                // 通常対象で、検査済みのものは対象外とする。トーストも判定する。
                if ( bCheckTarget && browseUrlCache.checkUrl(url, detectTime) ) {
                    // The toast and the check run on a pool thread so the main thread is not
                    // blocked; no title is available on this path.
                    threadPool!!.execute {
                        // インターバルを考慮して表示
                        showToast()
                        // パータンマッチ処理を行う
                        checkAndAlertUrl(szNativeMainType, url, null, detectTime)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return START_STICKY
        }
        // The isReboot flag comes from startService or requestLicenseUpdate, and is false when the
        // intent is null after a sticky restart.
        DetectionPatternUpdateScheduler.setUpdateScheduler(applicationContext, false,
            intent?.getBooleanExtra("isReboot", false) ?: false)

		// DataSaverステータス通知受け取りクラスを登録する
        registerDataSaver()

        CTLog.d(LOG_TAG, "onStartCommand(): end...")
        return START_STICKY
    }

    /**
     * super.onDestroy runs first, then the same teardown that stopService uses.
     */
    override fun onDestroy() {
        CTLog.d(LOG_TAG, "onDestroy() started.")

        super.onDestroy()

        onStopService_()

        CTLog.d(LOG_TAG, "onDestroy() will finish.")
    }

    /**
     * Every bind gets the same LocalBinder instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return _binder
    }
    /**
     * Both arguments are ignored. Example: requested state true and applied state false start
     * monitoring; false and true stop it; equal states return at once.
     */
    override fun update(o: Observable?, arg: Any?) {
        CTLog.d(LOG_TAG, "update() called.")

        // 動作状況が変化していない場合は即抜け
        val running = mWebMonitoringRunning.get()
        if (running == mCurrentWebMonitoringStatus) return

        // 次の状態に変更
        if (running) startWebMonitoring() else stopWebMonitoring()
    }

    private fun startWebMonitoring() {
        CTLog.d("山田", "startWebMonitoring() called.")
        // Reached only from update when the requested state is true.
        CTAssert.assertThat(mWebMonitoringRunning.get())

        // 状態を保存する。
        mCurrentWebMonitoringStatus = true

        // Samusngオブザーバー
        startSamsungObserver()

        // Yahoo! Browser Observerを生成する。
        startYahooObserver()

        // 通知更新
        AppNotification.forceShowServiceNotification(this)

        // ログ
        val helper = mHelper
        // The log entry is written only when the helper exists.
        if (null != helper) {
            val date = Date()
            helper.saveLog(
                SagiwallScanLog(
                    0,
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(date),
                    getString(R.string.log_inspection_monitored),
                    "info",
                    null,
                    null,
                    null,
                    date.time
                )
            )
        }
    }

    /**
     * Called from update and from onStopService_. The previous state is captured before it is
     * cleared, so the stop log is written only when monitoring had actually been running; a second
     * call writes nothing.
     */
    private fun stopWebMonitoring() {
        // ログ
        CTLog.d(LOG_TAG, "stopWebMonitoring()")
        val helper = mHelper
        val running = mCurrentWebMonitoringStatus
        mCurrentWebMonitoringStatus = false

        // クローム監視をやめる
        if (mBookmarkObserver != null) {
            contentResolver.unregisterContentObserver(mBookmarkObserver!!)
            mBookmarkObserver = null
        }

        // Samsungオブザーバを停止する。
        suspendedSamsungObserver()

        // Yahoo!監視を停止する。
        suspendedYahooObserver()

        // ログ
        if (running == true && null != helper) {
            val date = Date()
            helper.saveLog(
                SagiwallScanLog(
                    0,
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(date),
                    getString(R.string.log_inspection_stopped),
                    "info",
                    null,
                    null,
                    null,
                    date.time
                )
            )
        }
    }

    // Samsungオブザーバの開始
    private fun startSamsungObserver() {
        // Samsung Bowserオブザーバ登録処理
        if (WebMonitoringPreference.instance.get(applicationContext)) {
            // Samsungインストールの場合
            AppPreference.setIsInstalledSamsungBrowser(applicationContext,
                BrowserIsInstalledSamsungBrowser.isInstalled(applicationContext))
            // The install state is checked again on every start and stored in AppPreference before
            // it is read back here.
            if (AppPreference.getIsInstalledSamsungBrowser(applicationContext) == true) {
                // 未登録の場合のみ登録する。
                if (null == sSamsungObserver) {
                    // The observer lives in the companion object, so the null check keeps a
                    // repeated start from registering a second observer for the same URI.
                    sSamsungObserver = BookMarkContentObserver("Samsung",SAMSUNG_BROWSER_URI)
                    contentResolver.registerContentObserver(SAMSUNG_BROWSER_URI, true, sSamsungObserver!!)
                }
            } else {
                // 未インストール時
                suspendedSamsungObserver()
            }
        } else {
            // 監視自体を停止
            suspendedSamsungObserver()
        }
    }

    // Samsungオブザーバの停止
    private fun suspendedSamsungObserver(){
        // 登録済みの場合は解除
        val observer = sSamsungObserver ?: return
        // Clearing the field lets a later startSamsungObserver register a new observer.
        contentResolver.unregisterContentObserver(observer)
        sSamsungObserver = null
    }

    // Yahooオブザーバの開始
    private fun startYahooObserver() {
        // Also reached through the companion changeYahooObserver, outside the update path.
        if (WebMonitoringPreference.instance.get(applicationContext)) {
            // インストール状態を判定する。
            AppPreference.setIsInstalledYahooBrowser(
                applicationContext,
                BrowserIsInstalledYahooBrowser.isInstalled(applicationContext),
            )

            // 未インストール時
            if (!AppPreference.isInstalledYahooBrowser(applicationContext)) {
                suspendedYahooObserver()
            } else {
                // 未登録の場合のみ登録する。
                if (null == sYahooObserver) {
                    sYahooObserver = BookMarkContentObserver("Yahoo",YAHOO_BROWSER_URI)
                    contentResolver.registerContentObserver(YAHOO_BROWSER_URI, true, sYahooObserver!!)
                }
            }

        } else {
            // 監視自体を停止
            suspendedYahooObserver()
        }
    }

    private fun suspendedYahooObserver() {
        // 登録解除
        val observer = sYahooObserver ?: return
        contentResolver.unregisterContentObserver(observer)
        sYahooObserver = null
    }

    /**
     * アラート表示実施
     *
     * @param url URL文字列
     * @param threatInfo 検知した脅威情報
     */
    fun displayAlert(url: String, targetUri: Uri?, threatInfo: ThreatModel) {
        // Copies four ThreatModel fields into a new UrlCheckResponse; its other fields keep their
        // defaults.
        val ucr = UrlCheckResponse()
        ucr.DecisionSrcType = threatInfo.decisionSrc
        ucr.SiteCategory = threatInfo.category
        ucr.SiteCategoryCaption = threatInfo.categoryCaption
        ucr.SiteCategoryDescription = threatInfo.description
        displayAlert(url, targetUri, ucr)
    }

    /**
     * Steps run in order: whitelist check, repeat suppression, clearing the captured browser info,
     * toast or alert, then sound and vibration. The first two steps can return early and skip
     * everything after them.
     */
    fun displayAlert(url: String, targetUri: Uri?, ucr: UrlCheckResponse?) {
        // 指定URLが許可リストに該当する場合は抑制する
        if (checkCurrentUrlWhitelisted(url)) {
            return
        }

        // 同一URLの連続表示を抑制する
        val curTime = Date().time
        if (null == _lastAlertUrl || _lastAlertUrl != url) {
            _lastAlertUrl = url
            _lastAlertTime = curTime
        } else if ((curTime - _lastAlertTime) / 1000 < 60) {
            CTLog.d(LOG_TAG,String.format("連続の警告表示を抑制 (%s)", url))
            return
        }

        // 現在のURLクリア
        clearLastInfo(targetUri)

        // バックグラウンドから画面表示できない場合はトーストを表示して提示
        val szNotice =
            getString(R.string.toast_overlay_permission_notice_urldetect)
        // When the notice string is non-empty and the accessibility service is not running, only a
        // toast is shown. When the string is empty, the alert goes to alertObserver either way,
        // and nothing is shown if alertObserver is null.
        if (szNotice.length > 0
            && !canShowActivityFromBakground(this))
        {
            val context = applicationContext
            // Toasts need a Looper thread; displayAlert usually runs on a pool thread, so the
            // toast is posted to the main looper.
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, szNotice, Toast.LENGTH_LONG).show() }
        } else {
            // 警告を通知する
            Sagiwall.getInstance().alertObserver?.alert(applicationContext, url, ucr)
        }
        // Reached on both branches above, so sound and vibration also follow the toast-only path.
        scope.launch {
            // アラート音を鳴らす
            if (isEnabledAlertSound()) {
                threadPool!!.execute {
                    try {
                        // 通知音を鳴らす。
                        val tg = ToneGenerator(AudioManager.STREAM_SYSTEM,100)
                        tg.startTone(ToneGenerator.TONE_PROP_ACK)
                        try {
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        tg.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // バイブレータ開始
            if (isEnabledVibration()) {
                executeVibration()
            }
        }
    }

    /**
     * Defaults to true when dataStore is null or the key is unset.
     */
    suspend fun isEnabledAlertSound(): Boolean {
        var result = true
        dataStore?.let {
            val state = it.getBoolean("warning_sound")
            if (state != null) {
                result = state
            }
        }
        return result
    }

    /**
     * Defaults to false when dataStore is null or the key is unset, unlike the sound setting.
     */
    suspend fun isEnabledVibration(): Boolean {
        var result = false
        dataStore?.let {
            val state = it.getBoolean("warning_vibration")
            if (state != null) {
                result = state
            }
        }
        return result
    }

    /**
     * Blocks the calling coroutine thread for one second on both branches while the repeating
     * waveform plays.
     */
    fun executeVibration() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // A repeat index of 1 loops the 500 ms off / 500 ms on pattern until cancelled. It is
            // cancelled after 1 second.
            vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(500, 500), intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, 0), 1))
            Thread.sleep(1000)
            vibrator.cancel()
        } else {
            // createParallel plays the same waveform on every vibrator the manager controls.
            val vibratorManager = applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val combinedVibration = CombinedVibration.createParallel(VibrationEffect.createWaveform(longArrayOf(500, 500), intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, 0), 1))
            vibratorManager.vibrate(combinedVibration)
            Thread.sleep(1000)
            vibratorManager.cancel()
        }
    }

    /**
     * 該当URIがChromeかを判定する。
     */
    fun isMarshmallowChrome(targetUri: Uri?): Boolean {
        // Two URIs count as this variant, so CHROME_V39_BROWSER_URI is treated like
        // CHROME_BROWSER_URI wherever this test is used.
        return if (targetUri == CHROME_BROWSER_URI || targetUri == CHROME_V39_BROWSER_URI) true else false
    }
    /**
     * 該当URIがChromeBetaかを判定する。
     */
    fun isMarshmallowChromeBeta(targetUri: Uri?): Boolean {
        return if (targetUri == CHROME_BETA_BROWSER_URI) true else false
    }
    /**
     * 該当URIがChromeDevかを判定する。
     */
    fun isMarshmallowChromeDev(targetUri: Uri?): Boolean {
        return if (targetUri == CHROME_DEV_BROWSER_URI) true else false
    }
    /**
     * Clears the URL info captured by the accessibility service for the matching variant; any
     * other URI, including null, changes nothing.
     */
    private fun clearLastInfo(targetUri: Uri?) {
        if (isMarshmallowChrome(targetUri)) {
            SagiwallAccessibility.clearChromeBrowserInfo()
        } else if (isMarshmallowChromeBeta(targetUri)) {
            SagiwallAccessibility.clearChromeBetaBrowserInfo()
        } else if (isMarshmallowChromeDev(targetUri)) {
            SagiwallAccessibility.clearChromeDevBrowserInfo()
        }
    }

    /**
     * 現在のブラウザの項目に対し、URLの検査とアラート表示を行う。
     */
    private fun checkAndAlertUrl(
        szNativeMainType: String?, szUrl: String?,
        szTitle: String?, detectTime: Long
    ): Boolean {
        // Builds a synthetic URI such as "browser:Unknown" with Uri.fromParts. It never equals the
        // content URIs, so the variant-specific branches are skipped for scan requests. No
        // timestamp set is passed.
        return checkAndAlertUrl(
            szNativeMainType ?: BrowserTypes.Unknown.name,
            Uri.fromParts("browser", szNativeMainType ?: BrowserTypes.Unknown.name, null),
            szUrl, szTitle, detectTime, null
        )
    }

    /**
     * Returns true only when an alert was raised. A title equal to the URL is dropped. A non-empty
     * title is written into the cached entry; otherwise the cached title is used. A cached entry
     * that is already checked is answered from the cache; anything else goes to checkUrlCheck.
     */
    fun checkAndAlertUrl(
        browserType: String?,
        targetUri: Uri?,
        szUrl: String?, title: String?,
        checkTime: Long,
        tsSet: TreeSet<Long>?
    ): Boolean {
        if (null == szUrl || szUrl.isEmpty()) {
            return false
        }

        // キャッシュからブラウズ情報を取得
        val browseInfo = browseUrlCache.getByUrl(szUrl)

        // タイトル
        var szTitle = title
        if (null != szTitle && szTitle.compareTo(szUrl) == 0) {
            // URLそのものだったらタイトルなし
            szTitle = null
        }

        // キャッシュとタイトルを同期する。
        if (null != browseInfo) {
            if (null != szTitle && szTitle.isNotEmpty()) {
                // タイトル設定更新
                browseInfo.title = szTitle
            } else {
                // キャッシュからタイトル設定
                szTitle = browseInfo.title
            }
        }

        // キャッシュ済未検査URLチェック
        if (null != browseInfo && browseInfo.isChecked) {
            // 判定済みの場合
            val threat = browseInfo.threatInfo
            // A stored threat repeats the full alert path (alert, threat log, last warning)
            // without checking again; a checked entry without a threat logs a clean result and
            // returns false.
            if (null != threat) {
                CTLog.d(LOG_TAG,String.format("キャッシュを元に警告 %s/%s|", threat.name, szUrl))

                // 通知を出す
                displayAlert(szUrl, targetUri, threat)

                // ログ保存(threatLog)
                savaThreatLog(szUrl, threat)

                // 直近の警告URLを保存
                setLastMinuteWarningUrl(szUrl, szTitle, threat)
                return true
            } else {
                saveCleanResultLog()
                // ログ
                CTLog.d(LOG_TAG,String.format("キャッシュにより検査OK %s|", szUrl))
            }
            return false
        }
        return checkUrlCheck(
            browserType,
            targetUri,
            szUrl,
            szTitle,
            browseInfo,
            checkTime,
            tsSet
        )
    }

    /**
     * appUrlCheck returns a pair: the first part is the threat, and the optional second part, when
     * present, is shown instead of one built from the threat. szNativeMainType and targetUri are
     * unwrapped with !!, so callers must pass them non-null.
     */
    private fun checkUrlCheck(
        szNativeMainType: String?,
        targetUri: Uri?,
        szUrl: String,
        szTitle: String?,
        browseInfo: BrowseInfo?,
        detectTime: Long,
        tsSet: TreeSet<Long>?
    ): Boolean {
        // URLチェック実行
        val result = appUrlCheck!!.checkUrlCheck(
            this,
            szNativeMainType!!,
            targetUri!!,
            szUrl,
            szTitle,
            browseInfo,
            detectTime,
            tsSet
        )
        val alertInfo = result.first
        if (alertInfo != null) {
            // Records the threat and the current time for this URL in browseUrlCache before the
            // alert is shown.
            browseUrlCache.setDetectTime(szUrl, Date().time, alertInfo)
            if (result.second != null) {
                displayAlert(szUrl, targetUri, result.second!!)
            } else {
                displayAlert(szUrl, targetUri, alertInfo)
            }
            // ログ保存(threatLog)
            savaThreatLog(szUrl, alertInfo)
            // 直近の警告URLを保存
            setLastMinuteWarningUrl(szUrl, szTitle, alertInfo)
            return true
        }

        // 安全と判定された結果を記録する
        saveCleanResultLog()
        return false
    }

    /**
     * 指定のURLがホワイトリストにマッチするかどうかを判定します。
     *
     * @param url 対象となるURL
     * @return ホワイトリストにマッチする場合に<code>true</code>, それ以外は<code>false</code>
     */
    private fun checkCurrentUrlWhitelisted(url: String): Boolean {
        // Needs mHelper from onCreate. One detected URL is checked here up to three times, from
        // displayAlert, savaThreatLog and setLastMinuteWarningUrl.
        if (mHelper!!.urlMatchWhiteList(url)) {
            CTLog.d(LOG_TAG,String.format("checkCurrentUrlWhitelisted() return true: %s", url))
            return true
        } else {
            CTLog.d(LOG_TAG,String.format("checkCurrentUrlWhitelisted() return false: %s", url))
        }
        return false
    }

    /**
     * 今までの警告記録(履歴)を保存します。
     */
    private fun savaThreatLog(szUrl: String, ti: ThreatModel) {
        // Whitelisted URLs are still logged, under a different action text, even though
        // displayAlert shows nothing for them. The threat-log row is linked through the returned
        // entry's _id and is skipped when saveLog returns null.
        val helper = mHelper ?: return
        val date = Date()
        val index = date.time
        val isWhiteList = checkCurrentUrlWhitelisted(szUrl)
        val action =
            if (isWhiteList) getString(R.string.log_warning_whitelist) else getString(R.string.log_warning)
        val log = SagiwallScanLog(
            0,
            SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(date),
            action,
            "alert",
            ti.categoryCaption,
            ti.description,
            szUrl,
            index
        )
        val details = helper.saveLog(log)
        if (null != details) {
            helper.saveThreatLog(details._id)
        }
    }

    private fun saveCleanResultLog() {
        val helper = mHelper ?: return
        helper.saveCleanResultLog()
    }

    /**
     * Publishes the warning to companion fields that other code can read. A whitelisted URL
     * returns early and leaves the previous values in place.
     */
    private fun setLastMinuteWarningUrl(
        szUrl: String, title: String?,
        ti: ThreatModel?
    ) {
        if (checkCurrentUrlWhitelisted(szUrl)) {
            return
        }
        // A new AppWhiteList is built on each call; sThreatInfo is set separately right after it.
        sLastMinuteWarningUrl = AppWhiteList()
        sLastMinuteWarningUrl!!.url = szUrl
        sLastMinuteWarningUrl!!.title = title
        sThreatInfo = ti
    }

    /**
     * Skips the run when an update object already exists and DetectionExecStat.execStat reports
     * one in progress. Errors are caught separately because catch (Exception) does not catch the
     * Error subclasses thrown during class loading.
     */
    fun autoUpdate(context: Context, immediate: Boolean) {
        // バックグラウンド処理で判定定義更新処理を起動する。
        scope.launch {
            try {
                // すでに非同期処理中の場合は、実行しない
                if (mDetectionPatternUpdate != null && DetectionExecStat.execStat) {
                    return@launch
                }

                // DetectionPatternUpdateのインスタンスを生成。その後Background処理を呼び出す。
                mDetectionPatternUpdate = null
                mDetectionPatternUpdate = DetectionPatternUpdate(context)
                mDetectionPatternUpdate!!.autoUpdate(immediate)
            } catch (e: Exception) {
                // 念のためコード実行処理でエラーが発生する場合の保護
                e.printStackTrace()
            } catch (e: ExceptionInInitializerError) {
                // その他、対象環境で出る例外について、対応を行う。
                e.cause!!.printStackTrace()
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 監視トーストの表示
     */
    private fun showToast() {
        try {
            // Failures are swallowed so that, in the same pool task, the URL check that follows
            // still runs.
            MonitoringToast.showWithInterval(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 1 after stopping, 0 when the accessibility check reports nothing running, and -1 on
     * an exception. stopSelf leads to onDestroy, which calls onStopService_ again; that second
     * pass finds its fields already null and skips most of its work.
     */
    fun stopService(): Int {
        var result = -1
        try {
            CTLog.d(LOG_TAG, String.format("service stop request."))

            // サービスが稼働中の場合
            if (SagiwallAccessibility.isServiceRunning(applicationContext)) {
                // 終了処理を行う。
                onStopService_()

                // サービス終了
                stopSelf()
                result = 1
            } else {
                result = 0
            }
        } catch (e: Exception) {
            // サービスの終了に失敗する場合。
            e.printStackTrace()
            return -1
        }
        return result
    }

    /**
     * Undoes the registrations in reverse roles: pool, observers, receivers, content observers,
     * foreground state, then the published instance. Every step checks or tolerates earlier
     * teardown, so repeated calls are allowed.
     */
    fun onStopService_() {
        // 現在実行中の処理に対し、インタラプト指示を行う。
        if (null != threadPool) {
            // shutdownNow interrupts running tasks, such as a tone thread in its 2 s sleep, and
            // discards queued checks.
            threadPool!!.shutdownNow()
            // とりあえずはnullにして破棄する・・・
            threadPool = null
        }

        // ブラウザインストール情報受信クラス終了
        try {
            mWebMonitoringRunning.deleteObserver(AppNotification.instance)
            mWebMonitoringRunning.deleteObserver(this)
            WebMonitoringPreference.instance.deleteObserver(mWebMonitoringRunning)
            SagiwallSdk.accessibilityServiceStatus.deleteObserver(mWebMonitoringRunning)
            val receiver = mBrowserAddedReceiver
            if (receiver != null) {
                unregisterReceiver(receiver)
                mBrowserAddedReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 通信環境の状態が変化した場合の処理クラス終了
        unregisterDataSaver()

        // Browser監視を終了する
        stopWebMonitoring()

        // フォアグラウンドサービス終了
        releaseForegroundSelf()

        // インスタンス登録を解除する。
        SagiwallSdk.inspectionService = null
    }

    /**
     * 通信環境の状態が変化した場合の処理クラスを登録する
     */
    private fun registerDataSaver(): Boolean {
        // すでに登録済みの場合は、何もしない
        if (mDataSaverReceiver != null) return false

        // 例外時は登録失敗とする
        try {
            // Called on every non-scan start command; the null check above makes repeats return
            // false without registering again.
            val filter = IntentFilter()
            filter.addAction("android.net.conn.RESTRICT_BACKGROUND_CHANGED")
            mDataSaverReceiver = DataSaverReceiver(applicationContext)
            registerReceiver(mDataSaverReceiver, filter)
            return true // 設定成功時
        } catch (e: Exception) {
            // Clearing the field lets the next start command try to register again.
            mDataSaverReceiver = null
            if (CTLog.DEBUG) e.printStackTrace()
        }
        return false // 設定失敗時
    }
    /**
     * Only unregisters a receiver this service registered, then clears the field so a second call
     * does nothing.
     */
    private fun unregisterDataSaver() {
        val receiver = mDataSaverReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
            mDataSaverReceiver = null
        }
    }

    // フォアグラウンド化と常駐通知の設定
    fun setForegroundSelf() {
        // No foreground state is entered when no notification can be built. The notification id is
        // 2345 on SDK 31 and 32; otherwise the integer value of R.string.app_name is used.
        val service = jp.dorvevan.android.sagiwall.notice.AppNotification.createServiceNotification(this) ?: return
        startForeground(
            if(Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) 2345 else R.string.app_name,
            service)
        Log.d(LOG_TAG, "startForeground")
        mIsForeground = true
        mIsForegroundReleased = false
    }
    /**
     * Three outcomes: released returns false; already in the foreground refreshes the notification
     * and returns false; otherwise the service is promoted and true is returned.
     */
    fun updateForegroundNotificationSelf(): Boolean {
        if (mIsForegroundReleased) return false
        if (mIsForeground) {
            AppNotification.forceShowServiceNotification(this)
            return false
        }
        setForegroundSelf()
        return true
    }
    @JvmOverloads
    fun releaseForegroundSelf(removeNotification: Boolean=true): Boolean {
        mIsForegroundReleased = true
        // 必要でなければなにもしない
        if (!mIsForeground) return false
        // 通知の消去
        stopForeground(removeNotification)
        Log.d(LOG_TAG, "stopForeground")
        mIsForeground = false
        return true
    }
    /**
     * Always returns true, whether or not a notification could be built.
     */
    fun initServiceState(): Boolean {
        // フォアグラウンドモード設定
        setForegroundSelf()
        return true
    }
    /**
     * Discards the inner result and always returns true.
     */
    fun updateServiceStateSelf(): Boolean {
        // フォアグラウンドの設定状態の更新
        updateForegroundNotificationSelf()
        return true
    }

    /**
     * ブラウザのデータベースURIを監視するクラス
     */
    private inner class BookMarkContentObserver(browserType: String, targetUri: Uri) : ContentObserver(null) {
        /**
         * Holds the open query result between the steps of inspectOnChange; closeCursor closes it
         * and clears the field.
         */
        private var m_Cursor: Cursor? = null
        private val mProjection: Array<String>
        /**
         * Detection times for this observer, shared with pool-thread checks and guarded by
         * synchronized. It is trimmed here by dropping its smallest value whenever it holds more
         * than 10 entries.
         */
        private val tsSet = TreeSet<Long>()
        var browserType: String = ""
        private var targetUri: Uri? = null
        /**
         * Forwards to the two-argument form with the URI this observer was registered for.
         */
        override fun onChange(selfChange: Boolean) {
            CTLog.d(LOG_TAG, String.format("onChange(%b): start!!", selfChange))
            onChange(selfChange, targetUri)
            CTLog.d(LOG_TAG, String.format("onChange(%b): end...", selfChange))
        }

        /**
         * The observer was built with a null Handler, so callbacks arrive on a binder thread
         * rather than the main thread.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val uriString = if (null == uri) "" else uri.toString()
            CTLog.d(
                LOG_TAG,
                String.format("onChange(%b, %s): start!!", selfChange, uriString)
            )
            inspectOnChange()
            CTLog.d(LOG_TAG, String.format("onChange(%b, %s): end...", selfChange, uriString))
        }

        /**
         * Reads the newest history row or the captured accessibility values, drops repeats, stores
         * the new URL and time, then queues a check on threadPool.
         */
        fun inspectOnChange() {
            // クエリ
            m_Cursor = queryBrowserHistory()
            // A null cursor, which queryBrowserHistory returns for the accessibility-backed URIs,
            // passes this test; getUrl then reads the captured values instead.
            if (m_Cursor != null && !m_Cursor!!.moveToFirst()) {
                // 履歴が空の場合は終了
                closeCursor()
                return
            }

            // URL取得
            val localStr = getUrl(m_Cursor)
            // Also empty when the cursor has no "url" column.
            if (localStr == null || localStr.isEmpty()) {
                CTLog.d(LOG_TAG,"アクセスURL is null or empty")
                closeCursor()
                return
            }
            CTLog.d(LOG_TAG,"アクセスURL: $localStr")

            // ファイルURLは無視
            if (localStr.startsWith("file://")) {
                closeCursor()
                return
            }

            // チェック対象かどうか
            val date = getDate(m_Cursor)

            // 履歴上のURLが変化した場合のみ処理(2回登録と、リダイレクトへの対処)
            // 同じ時刻の場合は無視
            if (mLastDate != null) {
                // Example: same URL, last date 10000 and new date 10000 is dropped. A new date of
                // 13000 gives a gap of 3000 ms, under 5000, so it is also dropped, but the stored
                // date moves to 13000, so a chain of repeats each under 5 s apart keeps being
                // dropped.
                if (localStr == mLastUrl) {
                    if (date == mLastDate) {
                        // 同じ時刻の場合は無視
                        closeCursor()
                        return
                    } else if (date - mLastDate!! < 5 * 1000) {
                        // 5秒以内に連続で同じURLが来た場合も無視
                        mLastDate = date
                        // Writes the date back to the accessibility-captured fields for those
                        // URIs; for cursor-backed URIs this does nothing.
                        setDate(date)
                        closeCursor()
                        return
                    }
                }
            }
            // ブラウザごとの対処
            showToast()

            // 履歴でのURLと時刻の保存
            mLastDate = date
            setDate(date)
            mLastUrl = localStr
            val szTitle = getTitle(m_Cursor)
            // Read a second time; for cursor-backed URIs it matches date, while the
            // accessibility-backed branch may substitute the current time.
            val detectTime = getDate(m_Cursor)
            closeCursor()

            // URLチェック実施
            if (detectTime != 0L) {
                synchronized(tsSet) {
                    // A time already in the set and less than 2000 ms old is dropped. Example: a
                    // time seen 1500 ms ago returns here; the cursor was already closed above.
                    if (tsSet.contains(detectTime) && System.currentTimeMillis() - detectTime < 2000) {
                        return
                    }
                    if (tsSet.size > 10) {
                        tsSet.remove(tsSet.first())
                    }
                }

                // パータンマッチ処理を行う
                threadPool!!.execute { checkAndAlertUrl(browserType, targetUri, localStr, szTitle, detectTime, tsSet) }
            }
            // The cursor was already closed and cleared above, so this call does nothing.
            closeCursor()
        }

        fun closeCursor() {
            if (null == m_Cursor) {
                return
            }
            m_Cursor!!.close()
            m_Cursor = null
        }

        /**
         * The accessibility-backed URIs return null so their URL comes from captured values.
         * Sorting by "date DESC" makes moveToFirst land on the newest row.
         */
        fun queryBrowserHistory(): Cursor? {
            // Chromeの場合は、AccessibilityServiceでの実装とする
            if (isMarshmallowChrome(targetUri!!)) {
                return null
            } else if (isMarshmallowChromeBeta(targetUri!!)) {
                return null
            } else if (isMarshmallowChromeDev(targetUri!!)) {
                return null
            }
            val cr = contentResolver
            var uir = targetUri
            if (CHROME_V39_BROWSER_URI == uir) {
                uir = CHROME_BROWSER_URI
            }
            val ret = cr.query(uir!!, mProjection, null, null, "date DESC")
            if (ret != null) {
                CTLog.d(LOG_TAG,String.format("uir: %s, count: %d", uir, ret.count))
            }
            return ret
        }

        /**
         * Sleeps 100 ms ten times (1 s) when an accessibility event is in progress, otherwise
         * twice (200 ms); interrupts are ignored.
         */
        fun waitAccessibilityServcice() {
            val cnt = if (SagiwallAccessibility.isExecEvent) 10 else 2
            for (i in 0 until cnt) {
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    // 割り込みは無視する
                }
                SagiwallAccessibility.isExecEvent
            }
        }

        fun getUrl(c: Cursor?): String? {
            return if (isMarshmallowChrome(targetUri!!)) {
                // Marshmallowで対応
                waitAccessibilityServcice()
                var urlStr =SagiwallAccessibility.chromeLastUrl
                if (urlStr.length > 0 && urlStr.indexOf("http") != 0) {
                    // スキーマがついていないものに付与
                    urlStr = "http://$urlStr"
                }
                urlStr
            } else if (isMarshmallowChromeBeta(targetUri!!)) {
                waitAccessibilityServcice()
                var urlStr = jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility.chromeBetaLastUrl
                if (urlStr.length > 0 && urlStr.indexOf("http") != 0) {
                    // スキーマがついていないものに付与
                    urlStr = "http://$urlStr"
                }
                urlStr
            } else if (isMarshmallowChromeDev(targetUri!!)) {
                waitAccessibilityServcice()
                var urlStr = SagiwallAccessibility.chromeDevLastUrl
                if (urlStr.length > 0 && urlStr.indexOf("http") != 0) {
                    // スキーマがついていないものに付与
                    urlStr = "http://$urlStr"
                }
                urlStr
            } else {
                val index = c?.getColumnIndex("url") ?: -1
                if (index >= 0) {
                    c!!.getString(index)
                } else {
                    ""
                }
            }
        }

        /**
         * Returns "" for the accessibility-backed URIs and when the "title" column is absent.
         */
        fun getTitle(c: Cursor?): String {
            if (isMarshmallowChrome(targetUri!!)) {
                // Chromeはタイトルを取得しない
                return ""
            } else if (isMarshmallowChromeBeta(targetUri!!)) {
                return ""
            } else if (isMarshmallowChromeDev(targetUri!!)) {
                return ""
            }
            val index = c?.getColumnIndex("title") ?: -1
            return if (index >= 0) {
                c!!.getString(index)
            } else {
                ""
            }
        }

        /**
         * For accessibility-backed URIs, the current time replaces a stored 0 when the matching
         * update flag is set. For others, the "date" column is read, or 0 when it is absent.
         */
        fun getDate(c: Cursor?): Long {
            if (isMarshmallowChrome(targetUri!!)) {
                val chromeLastDate = SagiwallAccessibility.chromeLastDate
                return if (SagiwallAccessibility.isUpdateChromeLastInfo() && chromeLastDate == 0L) {
                    // 取得時に時間が取れない場合は、現在時刻でカバー
                    System.currentTimeMillis()
                } else chromeLastDate
            } else if (isMarshmallowChromeBeta(targetUri!!)) {
                val res = SagiwallAccessibility.chromeBetaLastDate
                return if (SagiwallAccessibility.isUpdateChromeBetaLastInfo() && res == 0L) {
                    // 取得時に時間が取れない場合は、現在時刻でカバー
                    System.currentTimeMillis()
                } else res
            } else if (isMarshmallowChromeDev(targetUri!!)) {
                val res = SagiwallAccessibility.chromeDevLastDate
                return if (SagiwallAccessibility.isUpdateChromeDevLastInfo() && res == 0L) {
                    // 取得時に時間が取れない場合は、現在時刻でカバー
                    System.currentTimeMillis()
                } else res
            }
            val index = c?.getColumnIndex("date") ?: -1
            return if (index >= 0) {
                c!!.getLong(index)
            } else {
                0
            }
        }
        /**
         * Only the accessibility-backed URIs keep their date outside the cursor, so only they are
         * written.
         */
        fun setDate(time: Long) {
            if (isMarshmallowChrome(targetUri!!)) {
                SagiwallAccessibility.chromeLastDate = time
            } else if (isMarshmallowChromeBeta(targetUri!!)) {
                SagiwallAccessibility.chromeBetaLastDate = time
            } else if (isMarshmallowChromeDev(targetUri!!)) {
                SagiwallAccessibility.chromeDevLastDate = time
            }
        }

        // ブラウザごとの処理
        fun showToast() {
            // ブラウザごとの対処
            val isRunning = SagiwallAccessibility.isServiceRunning(this@InspectionServiceImpl)
            // && binds tighter than ||, so the toast shows for any cursor-backed URI, and for
            // accessibility-backed URIs only while the accessibility service is running.
            if (!isMarshmallowChrome(targetUri!!)
                && !isMarshmallowChromeBeta(targetUri!!)
                && !isMarshmallowChromeDev(targetUri!!)
                || isRunning
            ) {
                this@InspectionServiceImpl.showToast()
            }
        }

        /**
         * コンストラクタ
         *
         */
        init {
            // The projection is chosen by comparing the URI strings, so only YAHOO_BROWSER_URI
            // gets the custom column set.
            this.browserType = browserType
            this.targetUri = targetUri
            mProjection = if (YAHOO_BROWSER_URI.toString() != this.targetUri.toString()) {
                BrowserStatics.HISTORY_PROJECTION
            } else {
                YAHOO_BROWSER_HISTORY_PROJECTION
            }
        }
    }

    /**
     * Holds process-wide state that outlives any one service instance, plus entry points callable
     * without a bound service.
     */
    companion object {
        private const val LOG_TAG = "InspectionServiceImpl"

        private val CHROME_BROWSER_URI = Uri.parse(AppDefine.CHROME_BOOKMARKS_CONTENT_URL)
        private val CHROME_V39_BROWSER_URI = Uri.parse(AppDefine.CHROME_HISTORY_CONTENT_URL)
        private val CHROME_BETA_BROWSER_URI = Uri.parse(AppDefine.CHROME_BETA_HISTORY_CONTENT_URI)
        private val CHROME_DEV_BROWSER_URI = Uri.parse(AppDefine.CHROME_DEV_HISTORY_CONTENT_URI)
        private val SAMSUNG_BROWSER_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/history")
        private val YAHOO_BROWSER_URI = Uri.parse("content://jp.co.yahoo.android.ybrowser.protect/histories/")

        /**
         * Static, so at most one of each observer is registered per process, even across service
         * instances.
         */
        private var sYahooObserver: BookMarkContentObserver? = null
        private var sSamsungObserver: BookMarkContentObserver? = null

        /**
         * Does nothing unless the accessibility check passes; it then needs a published service
         * instance, which it unwraps with !!.
         */
        fun changeYahooObserver(context: Context?) {
            if (!SagiwallAccessibility.isServiceRunning(context)) return
            SagiwallSdk.inspectionService!!.startYahooObserver()
        }
        /**
         * Keys shared by requestScan, which writes them, and onStartCommand, which reads them.
         */
        const val ServiceRequestKey_Mode = "RequestMode"
        const val ServiceRequestMode_ScanRequest = "ScanRequest"
        const val ServiceRequestKey_Url = "Url"
        const val ServiceRequestKey_Time = "Time"
        const val ServiceRequestKey_BrowserType = "BrowserType"

        // 当該システムのJNIライブラリーデリゲートクラス
        var sNativeLib: NativeLib? = null

        // 最後に警告を行ったURL
        var sLastMinuteWarningUrl: AppWhiteList? = null
        /**
         * Set together with sLastMinuteWarningUrl in setLastMinuteWarningUrl.
         */
        var sThreatInfo: ThreatModel? = null
        var sStrVersionLib: String? = null
        @JvmField
        var sStrVersionSbd: String? = null

        /**
         * Read once in onCreate to decide whether to start a pattern update.
         */
        var isKantanSetting = false

        fun requestScan(context: Context, browserType: String?, url: String?): Boolean {
            if (null == url || url.isEmpty()) {
                return false
            } else if ("about:blank" == url) {
                return false
            }

            // Web監視の状態をチェック
            if (!isWebMonitoring(context)) {
                return false
            }

            // 対象エントリ
            val targetUrl =
                if (null == BrowseInfo.getUrlProtocol(url)) {
                    // URLにScheme部がない場合はHTTPで実施。
                    "http://$url"
                } else {
                    // URL Schemeが付いている場合は、そのまま実施。
                    url
                }

            // サービスにスキャンを要求する
            val appContext = context.applicationContext
            val intent = Intent(appContext, SagiWallService::class.java)
            intent.putExtra(ServiceRequestKey_Mode, ServiceRequestMode_ScanRequest)
            intent.putExtra(ServiceRequestKey_Url, targetUrl)
            intent.putExtra(ServiceRequestKey_Time, Date().time)
            intent.putExtra(ServiceRequestKey_BrowserType, browserType)
            appContext.startForegroundService(intent)
            return true
        }
        /**
         * Returns false for a null context even when the service is monitoring; the context is not
         * used otherwise.
         */
        fun isWebMonitoring(context: Context?): Boolean {
            val instance = SagiwallSdk.inspectionService
            return if (context == null) false else null != instance && instance.mCurrentWebMonitoringStatus
        }
        /**
         * The context is unwrapped with !!, so a null context throws here.
         */
        fun canShowActivityFromBakground(context: Context?): Boolean {
            return SagiwallAccessibility.isServiceRunning(context!!)
        }
        /**
         * True between publication in onCreate (after the EULA check) and onStopService_; this
         * differs from SagiwallAccessibility.isServiceRunning, which the other helpers use.
         */
        fun isServiceRunning(): Boolean {
            return (null != SagiwallSdk.inspectionService)
        }
        /**
         * The given context is only null-checked; the version is read using the context from
         * Sagiwall.getInstance().
         */
        fun setVersion(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            val version = getHeuristicVersion(Sagiwall.getInstance().context)
            if (version != null) {
                sStrVersionLib = version.versionLib
                sStrVersionSbd = version.versionSbd
                return true
            }
            return false
        }
        /**
         * Passes the app files directory with a trailing slash to the native library.
         */
        fun getHeuristicVersion(context: Context): SBAowVersionEx? {
            if (sNativeLib == null) {
                return null
            }
            val baseDir = context.filesDir.absolutePath + "/"
            return sNativeLib!!.SBAowGetVersion(baseDir)
        }
        @JvmStatic
        fun updateUrlDetectTime(context: Context, url: String?, completed: SimpleListener?) {
            context.bindService(
                Intent(context, SagiWallService::class.java),
                object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                        (service as? InspectionServiceImpl.LocalBinder)?.updateUrlDetectTime(url)
                        context.unbindService(this)
                        completed?.onCompleted()
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                    }
                },
                0,
            )
        }
        /**
         * Returns 0 when the service is already running (after refreshing its foreground state and
         * requesting a licence update), 1 after asking the system to start it, and -1 on an
         * exception.
         */
        fun startService(appContext: Context?, isReboot: Boolean=false): Int {
            try {
                CTLog.d(LOG_TAG, String.format("service start request."))

                // サービスが稼働中の場合
                if (SagiwallAccessibility.isServiceRunning(appContext)) {
                    CTLog.d(LOG_TAG, String.format("service already running."))
                    // サービスが実行中であることを示す0の戻り値。
                    // ステータスを更新する。
                    updateServiceState()

                    // ライセンス更新を要求
                    requestLicenseUpdate(appContext, isReboot)

                    return 0
                }
                val intent = Intent(appContext, SagiWallService::class.java)
                intent.putExtra("isReboot", isReboot)
                CTLog.d(LOG_TAG, String.format("startForegroundService"))
                appContext!!.startForegroundService(intent)
                CTLog.d(LOG_TAG, String.format("service start end."))
            } catch (e: Exception) {
                // サービスの開始に失敗する場合
                e.printStackTrace()
                return -1
            }
            return 1 // 成功時
        }
        /**
         * Returns false when no instance is published; otherwise returns the result of
         * updateServiceStateSelf, which is always true.
         */
        fun updateServiceState(): Boolean {
            // サービスが実行されていない場合は何もしない
            val insService = SagiwallSdk.inspectionService ?: return false
            return insService.updateServiceStateSelf()
        }
        /**
         * Sends a start intent without a scan mode, so onStartCommand takes the scheduler path
         * with the given isReboot flag.
         */
        fun requestLicenseUpdate(context: Context?, isReboot: Boolean = false): Boolean {
            // サービスが起動していない場合はなにもしない
            if (!SagiwallAccessibility.isServiceRunning(context)) return false
            val intent = Intent(context, SagiWallService::class.java)
            // 再起動フラグを設定する。
            intent.putExtra("isReboot", isReboot)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0以降はフォアグラウンドサービスとして起動する。
                context!!.startForegroundService(intent)
            } else {
                context!!.startService(intent)
            }
            return true
        }
    }
}
