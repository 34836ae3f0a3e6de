/*
 * Backs the home screen: it gathers scan counts, latest and threat logs and news content as
 * LiveData, checks each feature's permissions, starts the background protection services, tracks
 * the trial license's remaining days, reconciles stored virus threats with what is still on the
 * device, imports recent call history once, and builds menu and service lists from a license's
 * content-service id. Scan counts follow a date range: fetchScan posts a pair into fromTo, and
 * both counts re-query through switchMap. The warning checks read current LiveData values, so
 * setIsWifiConnecting must run first and mThreatlogs must already hold data, or they return false.
 * Several methods block the calling thread with runBlocking until repository work finishes.
 */
package jp.norvemex.security.home

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.CallLog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.melrovik.sdk.numbersearch.TBLNumberSearchClient
import com.melrovik.sdk.numbersearch.type.NumberType
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.dorvevan.android.sagiwall.SagiwallSdk
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.PreferenceKeys
import jp.norvemex.datastore.wificheck.WifiScanData
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.room.ScanLog
import jp.norvemex.room.content.data.ContentEntity
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.room.wifi.WifiScanLog
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ApiRepository
import jp.norvemex.security.home.repository.ApiRepositoryImpl
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.license.repository.LicenseRepository
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.permission.manager.PermissionManager
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.WifiScanService
import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.internal.trimSubstring

/**
 * Hilt supplies the five repositories; repository, helper and licenseRepository stay public
 * because the private coroutine helpers reach them through a HomeViewModel argument.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val repository: ScanRepository,
    val helper: WifiCheckHelper,
    private val virus: VirusScanRepository,
    val licenseRepository: LicenseRepository,
    private val apiRepository: ApiRepository
) : ViewModel() {

    /**
     * Set to false in init and to true only by startTraialHiddenTimer after its delay.
     */
    val isHiddenTrialLayout: MutableLiveData<Boolean> = MutableLiveData()

    // お試し購入時刻(ミリ秒)
    val trialTimeMillis: MutableLiveData<Long> = MutableLiveData()

    /**
     * The range for both count queries, written only by fetchScan; until the first pair is posted,
     * neither count emits anything.
     */
    private val fromTo = MutableLiveData<Pair<Long, Long>>()

    // 日数によるスキャン数の場合分け
    var countThreatAll: LiveData<Long> = fromTo.switchMap {
        // Each new pair replaces the previous query source, so observers only ever see the count
        // for the most recently posted range.
        repository.countAllThreat(from = it.first, to = it.second)
    }
    /**
     * Driven by the same fromTo as countThreatAll, so both counts always describe the same range.
     */
    var countScanAll: LiveData<Long> = fromTo.switchMap {
        repository.countAllScan(from = it.first, to = it.second)
    }

    // 端末状態監視系
    val mLatestData: LiveData<WifiScanLog?> = helper.getScanDateLatest()
    /**
     * Written only by setIsWifiConnecting and read by isWifiStateWarning, which treats a null
     * value (never set) as not connected.
     */
    private val mIsWifiConnecting = MutableLiveData<Boolean>()

    // 最新のお知らせ/ニュースコンテンツ系
    val mLatestContent: LiveData<List<ContentEntity>> = repository.fetchLiveDataAllContent()
    val mNewsThumbnail = MutableLiveData<Bitmap>()

    /**
     * Result type of unauthorizedPermission: one value per feature when exactly one is missing,
     * MULTI when two or more are missing, and NOTTING when nothing is missing.
     */
    enum class NoSettings {
        VIRUS,
        SAGIWALL,
        WiFi,
        SPAM_CALL,
        SPAM_MSG,
        MULTI,
        NOTTING
    }

    /**
     * Posted by getLatestNotice; it receives null when the fetched content has no "info" item.
     */
    val mLatestNotice = MutableLiveData<ContentEntity>()
    /**
     * Receives the publish time in epoch milliseconds of news newer than the stored time, and only
     * when a stored time already existed.
     */
    val mLatestNewsNotice = MutableLiveData<Long>()

    /**
     * Copies each latest log into a new ScanLog field by field; a null log passes through as null.
     */
    val mLatestLog: LiveData<ScanLog?> =
        repository.getLatestLog().map {
            if (it == null) null else {
                ScanLog(
                    it.uid,
                    it.type,
                    it.scanResult,
                    it.scanTime,
                    it.virus_scan_id,
                    it.wifi_scan_id,
                    it.sagiwall_id
                )
            }
        }

    // ウイルスログ更新完了イベント
    private val _updateState = LiveEvent<Unit>()
    /**
     * Read-only view of the LiveEvent, which emits once at the end of each
     * updateVirusLog(packageManager) run.
     */
    private val updateState: LiveData<Unit> = _updateState

    // お知らせやニュースを取得したかどうか
    private val isGetNews = MutableLiveData<Boolean>()

    /**
     * isCurrentlyUnderThreatFromWifiOrVirus reads this value directly instead of observing it, so
     * it only sees a list once something has made this LiveData deliver.
     */
    val mThreatlogs: LiveData<List<ScanLog>> = repository.getThreatLogs()

    init {
        // postValue is asynchronous, so the false value lands on the main thread some time after
        // construction.
        isHiddenTrialLayout.postValue(false)
    }

    /**
     * Runs five independent start-up steps in order: the site-protection service, the Wi-Fi check
     * service, the virus scan job, the spam-call database schedule and the periodic news worker.
     * Each conditional step is skipped when its permissions are missing or its feature is turned
     * off.
     */
    fun startService(context: Context) {
        // SagiWallのサービス起動
        val sagiwall = Sagiwall.getInstance()
        sagiwall.startService()

        // Wi-Fi詳細チェック機能初期化
        if (isAllPermissionAllowForWifiCheck(context)) {
            if (WifiCheckHelperImpl(context).isEnabled()) {
                WifiScanData(DataStoreRepositoryImpl(context)).enabled(true)
                // startForegroundService requires WifiScanService to call startForeground soon
                // after it starts; the enabled flag is written before the service starts.
                context.startForegroundService(Intent(context, WifiScanService::class.java))
            }
        }

        // ウイルススキャン用ジョブ再開
        if (isAllPermissionAllowForVirusCheck(context)) {
            val virusRepository = VirusScanRepositoryImpl(context)
            if (virusRepository.isVirusScanEnabled()) {
                virusRepository.refreshService()
            }
        }

        // getOrNull turns a failed lookup into null, and that null is passed to the spam-call
        // schedule unchanged; despite the name, the value is the client's next update time, not
        // the current time.
        val now = TBLNumberSearchClient.getNextUpdateTimeMillis().getOrNull()
        SpamCallRepositoryImpl(
            ioDispatcher = Dispatchers.IO,
            context = context
        ).setUpdateDatabaseSchedule(now)

        // お知らせ・ニュース取得の定期ワーカー初期化
        ApiRepositoryImpl(context).setScheduleGetNewsPeriodic()
    }
    fun fetchScan(from:Long, to: Long) {
        // postValue from the IO thread hands the pair to the main thread; if two calls post before
        // delivery, only the later range reaches the switchMap.
        viewModelScope.launch(Dispatchers.IO) {
            fromTo.postValue(Pair(from, to))
        }
    }

    // すべての機能の許可を確認する
    fun isAllPermissionAllowed(context: Context): Boolean {
        // Tablet mode requires only the three features that don't touch calls or messages;
        // otherwise all five must be granted, and && stops at the first denied feature.
        if(licenseRepository.isAuthTabletMode()) {
            // タブレットモードのとき
            if (isAllPermissionAllowForSagiwall(context)
                && isAllPermissionAllowForVirusCheck(context)
                && isAllPermissionAllowForWifiCheck(context)) {
                return true
            }
            return false
        } else {
            // タブレットモードでないとき
            if (isAllPermissionAllowForSagiwall(context)
                && isAllPermissionAllowForVirusCheck(context)
                && isAllPermissionAllowForWifiCheck(context)
                && isAllPermissionAllowForSpamMessage(context)
                && isAllPermissionAllowForSpamCall(context)) {
                return true
            }
            return false
        }
    }

    // すべての機能が許可されていないか確認する
    fun isAllPermissionUnauthorized(context: Context): Boolean {
        // True only when every checked feature is denied, so a mixed state makes both this and
        // isAllPermissionAllowed return false.
        if(licenseRepository.isAuthTabletMode()) {
            // タブレットモードのとき
            if (!isAllPermissionAllowForSagiwall(context)
                && !isAllPermissionAllowForVirusCheck(context)
                && !isAllPermissionAllowForWifiCheck(context)) {
                return true
            }
            return false
        } else {
            // タブレットモードでないとき
            if (!isAllPermissionAllowForSagiwall(context)
                && !isAllPermissionAllowForVirusCheck(context)
                && !isAllPermissionAllowForWifiCheck(context)
                && !isAllPermissionAllowForSpamMessage(context)
                && !isAllPermissionAllowForSpamCall(context)) {
                return true
            }
            return false
        }
    }

    // 脅威サイト対策権限許可チェック
    fun isAllPermissionAllowForSagiwall(context: Context): Boolean {
        // Each of these checks builds a new PermissionManager, so the answer reflects the grants
        // at call time, with nothing cached between calls.
        return PermissionManager(context).isAllowedSagiwallPermission()
    }

    // ウイルススキャン権限許可チェック
    fun isAllPermissionAllowForVirusCheck(context: Context): Boolean {
        return PermissionManager(context).isAllowedVirusScanPermission()
    }

    // アクセシビリティサービス権限許可チェック
    fun isAllowAccessibility(context: Context): Boolean {
        // Asks the SDK directly instead of going through PermissionManager, and none of the
        // aggregate permission checks in this class use it.
        return SagiwallSdk.isAccessibilityEnable(context)
    }

    // 全ファイルアクセス権限許可チェック
    fun isAllowAllFileAccess(context: Context): Boolean {
        // All-files access exists only from Android 11 (API 30), so earlier versions report it as
        // granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val manager = PermissionManager(context)
            manager.isPermmisonAllowAllFileAceess()
        }else{
            true
        }
    }

    // Wi-Fi安心度チェック権限許可チェック
    fun isAllPermissionAllowForWifiCheck(context: Context): Boolean {
        return PermissionManager(context).isAllowedWifiCheckPermissions()
    }

    // 迷惑電話対策権限許可チェック
    fun isAllPermissionAllowForSpamCall(context: Context): Boolean {
        return PermissionManager(context).isAllowedSpamCallPermissions()
    }

    // SMS迷惑フィルタ権限許可チェック
    fun isAllPermissionAllowForSpamMessage(context: Context): Boolean {
        return PermissionManager(context).isAllowedSpamMessagePermissions()
    }

    // 許可されていない権限の種類を取得
    fun unauthorizedPermission(context: Context): NoSettings {
        // Checks virus scan, site protection and Wi-Fi first, then spam call and spam message
        // outside tablet mode, and returns MULTI as soon as a second denied feature turns up. For
        // example, with virus scan and Wi-Fi denied, result becomes VIRUS, the Wi-Fi check finds
        // it no longer NOTTING and returns MULTI, and the spam checks never run.
        var result: NoSettings = NoSettings.NOTTING

        if (!PermissionManager(context).isAllowedVirusScanPermission()){
            result = NoSettings.VIRUS
        }

        if (!PermissionManager(context).isAllowedSagiwallPermission()){
            if (result != NoSettings.NOTTING ){
                return NoSettings.MULTI
            }
            result = NoSettings.SAGIWALL
        }

        if (!PermissionManager(context).isAllowedWifiCheckPermissions()){
            if (result != NoSettings.NOTTING ){
                return NoSettings.MULTI
            }
            result = NoSettings.WiFi
        }

        // タブレットモードでないときのみ迷惑電話・迷惑メッセージを確認する
        if(!licenseRepository.isAuthTabletMode()) {
            if (!PermissionManager(context).isAllowedSpamCallPermissions()) {
                if (result != NoSettings.NOTTING) {
                    return NoSettings.MULTI
                }
                result = NoSettings.SPAM_CALL
            }

            if (!PermissionManager(context).isAllowedSpamMessagePermissions()) {
                if (result != NoSettings.NOTTING) {
                    return NoSettings.MULTI
                }
                result = NoSettings.SPAM_MSG
            }
        }

        return result
    }

    fun getPurchaseTimeMillis(licenseInfo: LicenseInfo?) {
        // A null license leaves trialTimeMillis unchanged.
        if(licenseInfo == null) { return }

        // InAppの場合のみお試し購入時刻を取得する
        if(licenseInfo.licenseType == LicenseTypes.inapp) {
            // Only in-app licenses post a trial purchase time; other license types leave
            // trialTimeMillis unchanged.
            viewModelScope.launch(Dispatchers.IO) {
                trialTimeMillis.postValue(licenseRepository.getTrialPurchaseTime())
            }
        }
    }
    /**
     * The deadline is the purchase time plus one calendar month, and the remaining days are
     * truncated by integer division. For example, a deadline 1,339,200,000 ms (15.5 days) away
     * returns 15, and anything under one day returns 0. A deadline already passed stores 0 as the
     * purchase time and returns -1; a stored time of 0 also lands there, because its deadline lies
     * far in the past.
     */
    fun getTrialRemain(purchaseTimeMillis: Long): Int {
        val now = System.currentTimeMillis()
        // Calendar.add clamps to the end of the month, so a purchase on the 31st followed by a
        // 30-day month ends on the 30th, in the default time zone.
        val purchase = Calendar.getInstance().apply {
            timeInMillis = purchaseTimeMillis
            add(Calendar.MONTH, 1)
        }.timeInMillis

        // 期限 - 現在時刻が負の場合は購入時刻を0で保存して-1を返す
        val timeDiff = purchase - now
        return if(timeDiff < 0L) {
            // The reset to 0 is saved asynchronously, so -1 is returned before the save completes.
            viewModelScope.launch(Dispatchers.IO) {
                licenseRepository.saveTrialPurchaseTime(0L)
            }
            -1
        } else {
            (timeDiff / (1000 * 60 * 60 * 24)).toInt()
        }
    }
    /**
     * Adds dayDiff days to the current moment and formats only the date in the Japanese
     * year-month-day pattern, so passing getTrialRemain's result gives the last whole day left.
     */
    fun getTrialFinishDate(dayDiff: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, dayDiff)
        return SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(Date(calendar.timeInMillis)).toString()
    }

    /**
     * Blocks an IO worker thread for 10,000 ms and then posts true; each call starts its own
     * independent timer.
     */
    fun startTraialHiddenTimer(){
        viewModelScope.launch(Dispatchers.IO) {
            Thread.sleep(10000)
            isHiddenTrialLayout.postValue(true)
        }
    }

    fun sendPlusMessage(context: Context) {
        // Fire-and-forget: the caller gets no result or completion signal.
        viewModelScope.launch(Dispatchers.IO) { sendPlusMessageCoroutine(context) }
    }

    private suspend fun sendPlusMessageCoroutine(context: Context) {
        SpamMessageRepositoryImpl(Dispatchers.IO, context).sendNotifyStatusToPlusMessage()
    }

    /**
     * A warning counts only while its feature's unread threat logs remain.
     */
    private suspend fun isUnreadThreatRemainingCoroutine(isWifiUnread: Boolean, viewModel: HomeViewModel, isVirusUnread: Boolean): Boolean {
        // A feature counts only when its warning flag is set; && short-circuits, so the virus
        // count is queried only when the Wi-Fi branch did not already return true.
        if (isWifiUnread && viewModel.repository.countUnreadWifiThreat() > 0) return true
        return isVirusUnread && viewModel.repository.countUnreadVirusScanThreat() > 0
    }

    /**
     * Each feature seen unset keeps its flag; once all of its permissions are granted the flag is
     * cleared and the "setting completed" notification is shown.
     */
    private suspend fun notificationSettingCompletedCoroutine(context: Context, viewModel: HomeViewModel) {
        // A stored true means the feature was once seen without its permissions. For example, if
        // Wi-Fi is denied on one call, its key becomes true; when a later call finds Wi-Fi
        // granted, the key is reset to false and the notification fires. A feature already granted
        // when first seen never stores a flag, so it never notifies. Spam keys are left untouched
        // in tablet mode.
        val dataStore = DataStoreRepositoryImpl(context)
        val features = mutableListOf(
            PreferenceKeys.SETTING_COMPLETED_SAGIWALL to viewModel.isAllPermissionAllowForSagiwall(context),
            PreferenceKeys.SETTING_COMPLETED_VIRUS_SCAN to viewModel.isAllPermissionAllowForVirusCheck(context),
            PreferenceKeys.SETTING_COMPLETED_WIFI_SCAN to viewModel.isAllPermissionAllowForWifiCheck(context)
        )
        if (!viewModel.licenseRepository.isAuthTabletMode()) {
            features += PreferenceKeys.SETTING_COMPLETED_SPAM_MESSAGE to viewModel.isAllPermissionAllowForSpamMessage(context)
            features += PreferenceKeys.SETTING_COMPLETED_SPAM_CALL to viewModel.isAllPermissionAllowForSpamCall(context)
        }
        var completed = false
        for ((key, allowed) in features) {
            // Comparing with true makes a missing (null) key count as not unset.
            val wasUnset = dataStore.getBoolean(key) == true
            if (!allowed && !wasUnset) dataStore.putBoolean(key, true)
            if (allowed && wasUnset) {
                dataStore.putBoolean(key, false)
                completed = true
            }
        }
        // One notification is shown even when several features complete in the same call.
        if (completed) {
            NotificationUtil().showSettingCompletedNotification(context, context.getString(R.string.notification_setting_completed))
        }
    }

    /**
     * The warning states are computed on the calling thread (isVirusStateWarning itself blocks),
     * and then the caller is blocked again until the unread counts come back.
     */
    fun isUnreadThreatRemainingFromWifiOrVirus(context: Context): Boolean {
        val isWifiUnread: Boolean = isWifiStateWarning(context)
        val isVirusUnread: Boolean = isVirusStateWarning(context)

        val isUnreadThreatRemaining: Boolean = runBlocking(Dispatchers.IO) {
            return@runBlocking isUnreadThreatRemainingCoroutine(isWifiUnread, this@HomeViewModel, isVirusUnread)
        }

        return isUnreadThreatRemaining
    }

    /*脅威スキャンログが1件もない場合はスキャン実行中またはポジティブ
    脅威ログが1件でもある場合は
        Wi-Fi or ウイルスのどちらかの脅威ログがある場合はネガティブ
        全く無い場合はポジティブ*/
    fun isCurrentlyUnderThreatFromWifiOrVirus(context: Context): Boolean {
        var isUnderThreat = false
        var isExistWifiLog = false
        var isExistVirusLog = false

        // 脅威の状態
        if (mThreatlogs.value.isNullOrEmpty()) return isUnderThreat

        // Despite their names, these hold the warning states, computed once before the loop rather
        // than per log.
        val isWifiAllowed = isWifiStateWarning(context)
        val isVirusAllowed = isVirusStateWarning(context)

        // Only type 1 (virus) and type 2 (Wi-Fi) logs count, and other types are ignored. For
        // example, with logs [type 2, type 1], no Wi-Fi warning and a virus warning, the first log
        // changes nothing, the second sets isExistVirusLog, and the loop stops with true.
        for (log in mThreatlogs.value!!) {
            when (log.type) {
                1 -> {
                    // ウイルスの脅威判定
                    if (isVirusAllowed)
                        isExistVirusLog = true
                }
                2 -> {
                    // Wi-Fiの脅威判定
                    if (isWifiAllowed)
                        isExistWifiLog = true
                }
            }

            if (isExistWifiLog || isExistVirusLog) {
                isUnderThreat = true
                break
            }
        }

        return isUnderThreat
    }

    /**
     * Every gate must pass: Wi-Fi permissions, the Wi-Fi radio on, the check feature enabled, an
     * active Wi-Fi connection and a latest scan with a risk level. The first gate that fails
     * returns false.
     */
    private fun isWifiStateWarning(context: Context): Boolean {
        // wifiの権限が許可されていなければ警告状態ではない
        if(!isAllPermissionAllowForWifiCheck(context))
            return false

        if(!helper.isWifiEnable())
            return false

        // Wi-Fi安心度チェック機能の利用状態と、Wi-Fiチェックの実行
        val isEnabled = !helper.isEnabled()

        // The local variable holds the negation of helper.isEnabled(), so this returns false when
        // the feature is off.
        if(isEnabled)
            return false

        // mIsWifiConnecting && mLatestData != null
        var isWifiConnecting = false
        if(mIsWifiConnecting.value != null) {
            isWifiConnecting = mIsWifiConnecting.value!!
        }
        if(isWifiConnecting) {
            if (mLatestData.value != null) {
                // Only whether riskLevel is non-null is tested, not its value.
                var dataRisk = mLatestData.value!!.riskLevel != null
                return dataRisk
            } else{
                return false
            }
        } else{
            return false
        }
    }
    /**
     * Assigns through value, which LiveData allows only on the main thread. Only a Wi-Fi transport
     * on the active network sets true; with no active network, getNetworkCapabilities returns null
     * and the first branch stores false.
     */
    fun setIsWifiConnecting(cm: ConnectivityManager) {
        val activeNetwork = cm.activeNetwork
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
        if (networkCapabilities == null) {
            // 接続がない場合
            mIsWifiConnecting.value = false
            return
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // Wi-Fiに接続
            mIsWifiConnecting.value = true
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // セルラーに接続
            mIsWifiConnecting.value = false
        } else {
            // その他(インターネット接続(Wi-FiやCellularなど)がない場合もここに入る)
            mIsWifiConnecting.value = false
        }
    }
    /**
     * Returns true only with virus-scan permission, the scan feature enabled and at least one
     * stored virus threat; both lookups block the calling thread.
     */
    private fun isVirusStateWarning(context: Context): Boolean {
        //権限がなければ
        if(!isAllPermissionAllowForVirusCheck(context))
            return false
        //ウイルススキャンが無効なら
        if (!isVirusScanEnabled())
            return false

        val threatNum = runBlocking(Dispatchers.IO) {
           return@runBlocking virus.getCountThreatVirusScan()
        }

        if (threatNum > 0){
            return true
        }
        return false
    }

    /**
     * Blocks the caller; the result lists threat apps first, then threat files.
     */
    fun getVirusThreat(): List<VirusScanLog> {

        return runBlocking {
            val apps = virus.getThreatApps()
            val files = virus.getThreatFiles()
            return@runBlocking apps + files
        }
    }

    /**
     * Blocking bridge to the suspend repository call, for use from the non-suspend warning checks.
     */
    private fun isVirusScanEnabled(): Boolean {
        return runBlocking{ virus.isVirusScanEnabled() }
    }

    /**
     * Blocks until the repository has written the changed log.
     */
    fun updateVirusLog(virusScanLog: VirusScanLog) {
        runBlocking { virus.updateLog(virusScanLog) }
    }

    //未読のお知らせがあるか確認する
    fun isExistUnreadNotice(): Boolean {
        var unread = false
        runBlocking(Dispatchers.IO) {
            val contents = repository.fetchContent()
            contents.forEach {
                if (it.category.id == "info") {
                    if (it.unread == true) {
                        unread = true
                        return@runBlocking
                    }
                }
            }
        }
        return unread
    }
    //未読のお知らせがあるか確認する
    fun isExistUnreadNotice(contents : List<ContentEntity>): Boolean {
        var existFlag = false
        contents.forEach {
            if (it.category.id == "info") {
                if (it.unread == true) {
                    existFlag = true
                    return existFlag
                }
            }
        }
        return existFlag
    }

    //最新のお知らせを通知し、前回より新しいニュースがあればその日時を通知・保存する
    fun getLatestNotice() {
        viewModelScope.launch(Dispatchers.IO) {
            var latestNews: ContentEntity? = null
            var latestNewsDate2: Long = 0
            var maxValue: Long = 0

            // 最後にニュースを取得したタイミングのミリ秒を取得
            val lastNewsGot = repository.fetchContent().reversed()
            val latestNews_Local = apiRepository.getLatestNewsMillis() ?: 0

            lastNewsGot.forEach { content ->
                if (content.category.id == "info") {
                    latestNews = content
                }
                if (content.category.id == "news") {
                    // The offset in publishedAt is parsed but discarded, and the wall-clock time
                    // is read as if it were in the device's time zone.
                    latestNewsDate2 = LocalDateTime.parse(content.publishedAt, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        .atZone(ZoneId.systemDefault())
                        .toInstant()
                        .toEpochMilli()
                    // 最後のニュース取得と今回のミリ秒を比較
                    if (latestNews_Local < latestNewsDate2 && maxValue < latestNewsDate2){
                        maxValue = latestNewsDate2
                    }
                }
            }

            // 新しいニュースがあれば日時を保存する
            if (0 < maxValue) {
                // Posting only when a stored time existed keeps the first run from announcing
                // every past news item as new.
                if (0 < latestNews_Local) mLatestNewsNotice.postValue(maxValue)
                apiRepository.setLatestNewsMillis(maxValue)
            }

            mLatestNotice.postValue(latestNews)
        }
    }

    // 最新のニュースを取得する
    fun getLatestNews(contents: List<ContentEntity>): ContentEntity? {
        if(contents.isEmpty()) {
            return null
        }
        var latestNews: ContentEntity? = null

        contents.forEach {
            if(it.category.id == "news") {
                latestNews = it
            }
        }

        return latestNews
    }

    //ライセンス情報チェック　ローカルに保存した最新ライセンス情報を取得
    fun getLastLicenseInfo(): LicenseInfo? {
        return licenseRepository.loadLastAuthorizedLicenseInfoFromPref()
    }

    // 契約しているサービス一覧を作成する
    fun createOtherServiceList(context: Context, licenseInfo: LicenseInfo?): List<OtherServiceData> {
        val serviceList = mutableListOf<OtherServiceData>()

        if(licenseInfo == null) {
            // 全サービス
            serviceList.add(OtherServiceData(0, R.drawable.icon_other_service_net_trouble_compensation
                , "ネット\nトラブル補償"
                , "https://links.example/d1T9B"
                , "ネットトラブル補償"))
            serviceList.add(OtherServiceData(1, R.drawable.icon_other_service_net_trouble
                , "ネット\nトラブル相談室"
                , "https://links.example/2163I"
                , "ネットトラブル相談室"))
            serviceList.add(OtherServiceData(2, R.drawable.icon_other_service_loss_phone
                , "紛失ケータイ\n捜索サービス"
                , "https://links.example/11q05"
                , "紛失ケータイ捜索サービス"))
            serviceList.add(OtherServiceData(3, R.drawable.icon_other_service_remote_lock
                , "安心\n遠隔ロック"
                , "https://links.example/a1l85"
                , "安心遠隔ロック"))
            serviceList.add(OtherServiceData(4, R.drawable.icon_other_service_location_navi
                , "位置ナビ"
                , "https://links.example/a2q8o"
                , "位置ナビ"))
            serviceList.add(OtherServiceData(5, R.drawable.icon_other_service_watch_over
                , "みまもり\nマップ"
                , "https://links.example/d600Q"
                , "みまもりマップ"))
            serviceList.add(OtherServiceData(6, R.drawable.icon_other_service_pc_security
                , "PC向け\nセキュリティ"
                , "https://links.example/g8x5C"
                , "PC向けセキュリティ"))
        } else {
            // The when has no else branch, so any content-service id not listed returns an empty
            // list.
            when (licenseInfo.contentsServiceId) {
                "207" -> {
                    // ネットトラブル補償
                    serviceList.add(
                        OtherServiceData(
                            0, R.drawable.icon_other_service_net_trouble_compensation,
                            "ネット\nトラブル補償",
                            "https://links.example/d1T9B",
                            "ネットトラブル補償"
                        )
                    )
                    // ネットトラブル相談室
                    serviceList.add(
                        OtherServiceData(
                            1, R.drawable.icon_other_service_net_trouble,
                            "ネット\nトラブル相談室",
                            "https://links.example/2163I",
                            "ネットトラブル相談室"
                        )
                    )
                    // 紛失ケータイ捜索サービス
                    serviceList.add(
                        OtherServiceData(
                            2, R.drawable.icon_other_service_loss_phone,
                            "紛失ケータイ\n捜索サービス",
                            "https://links.example/11q05",
                            "紛失ケータイ捜索サービス"
                        )
                    )
                    // 安心遠隔ロック
                    serviceList.add(
                        OtherServiceData(
                            3, R.drawable.icon_other_service_remote_lock,
                            "安心\n遠隔ロック",
                            "https://links.example/a1l85",
                            "安心遠隔ロック"
                        )
                    )
                    // 位置ナビ
                    serviceList.add(
                        OtherServiceData(
                            4, R.drawable.icon_other_service_location_navi,
                            "位置ナビ",
                            "https://links.example/a2q8o",
                            "位置ナビ"
                        )
                    )
                    // みまもりマップ
                    serviceList.add(
                        OtherServiceData(
                            5, R.drawable.icon_other_service_watch_over,
                            "みまもり\nマップ",
                            "https://links.example/d600Q",
                            "みまもりマップ"
                        )
                    )
                    // PC向けセキュリティ
                    serviceList.add(
                        OtherServiceData(
                            6, R.drawable.icon_other_service_pc_security,
                            "PC向け\nセキュリティ",
                            "https://links.example/g8x5C",
                            "PC向けセキュリティ"
                        )
                    )
                }
                "209" -> {
                    // ネットトラブル補償
                    serviceList.add(OtherServiceData(0, R.drawable.icon_other_service_net_trouble_compensation
                        , "ネット\nトラブル補償"
                        , "https://links.example/d1T9B"
                        , "ネットトラブル補償"))
                    // ネットトラブル相談室
                    serviceList.add(OtherServiceData(1, R.drawable.icon_other_service_net_trouble
                        , "ネット\nトラブル相談室"
                        , "https://links.example/2163I"
                        , "ネットトラブル相談室"))
                    // 紛失ケータイ捜索サービス
                    serviceList.add(OtherServiceData(2, R.drawable.icon_other_service_loss_phone
                        , "紛失ケータイ\n捜索サービス"
                        , "https://links.example/11q05"
                        , "紛失ケータイ捜索サービス"))
                    // 安心遠隔ロック
                    serviceList.add(OtherServiceData(3, R.drawable.icon_other_service_remote_lock
                        , "安心\n遠隔ロック"
                        , "https://links.example/a1l85"
                        , "安心遠隔ロック"))
                    // 位置ナビ
                    serviceList.add(OtherServiceData(4, R.drawable.icon_other_service_location_navi
                        , "位置ナビ"
                        , "https://links.example/a2q8o"
                        , "位置ナビ"))
                    // みまもりマップ
                    serviceList.add(OtherServiceData(5, R.drawable.icon_other_service_watch_over
                        , "みまもり\nマップ"
                        , "https://links.example/d600Q"
                        , "みまもりマップ"))
                    // PC向けセキュリティ
                    serviceList.add(OtherServiceData(6, R.drawable.icon_other_service_pc_security
                        , "PC向け\nセキュリティ"
                        , "https://links.example/g8x5C"
                        , "PC向けセキュリティ"))
                }
                "193" -> {
                    // 紛失ケータイ捜索サービス
                    serviceList.add(OtherServiceData(2, R.drawable.icon_other_service_loss_phone
                        , "紛失ケータイ\n捜索サービス"
                        , "https://links.example/11q05"
                        , "紛失ケータイ捜索サービス"))
                    // 安心遠隔ロック
                    serviceList.add(OtherServiceData(3, R.drawable.icon_other_service_remote_lock
                        , "安心\n遠隔ロック"
                        , "https://links.example/a1l85"
                        , "安心遠隔ロック"))
                    // 位置ナビ
                    serviceList.add(OtherServiceData(4, R.drawable.icon_other_service_location_navi
                        , "位置ナビ"
                        , "https://links.example/a2q8o"
                        , "位置ナビ"))
                    // みまもりマップ
                    serviceList.add(OtherServiceData(5, R.drawable.icon_other_service_watch_over
                        , "みまもり\nマップ"
                        , "https://links.example/d600Q"
                        , "みまもりマップ"))
                    // PC向けセキュリティ
                    serviceList.add(OtherServiceData(6, R.drawable.icon_other_service_pc_security
                        , "PC向け\nセキュリティ"
                        , "https://links.example/g8x5C"
                        , "PC向けセキュリティ"))
                }
                "195" -> {
                    // 紛失ケータイ捜索サービス
                    serviceList.add(OtherServiceData(2, R.drawable.icon_other_service_loss_phone
                        , "紛失ケータイ\n捜索サービス"
                        , "https://links.example/11q05"
                        , "紛失ケータイ捜索サービス"))
                    // 安心遠隔ロック
                    serviceList.add(OtherServiceData(3, R.drawable.icon_other_service_remote_lock
                        , "安心\n遠隔ロック"
                        , "https://links.example/a1l85"
                        , "安心遠隔ロック"))
                    // 位置ナビ
                    serviceList.add(OtherServiceData(4, R.drawable.icon_other_service_location_navi
                        , "位置ナビ"
                        , "https://links.example/a2q8o"
                        , "位置ナビ"))
                    // みまもりマップ
                    serviceList.add(OtherServiceData(5, R.drawable.icon_other_service_watch_over
                        , "みまもり\nマップ"
                        , "https://links.example/d600Q"
                        , "みまもりマップ"))
                    // PC向けセキュリティ
                    serviceList.add(OtherServiceData(6, R.drawable.icon_other_service_pc_security
                        , "PC向け\nセキュリティ"
                        , "https://links.example/g8x5C"
                        , "PC向けセキュリティ"))
                }
                "182", "184",
                LicenseInfo.IN_APP_CONTENTSERVICE_ID_SMARTPHONE,
                LicenseInfo.IN_APP_CONTENTSERVICE_ID_TABLET -> {
                    // 追加のサービスなし
                }
            }
        }

        return serviceList
    }

    // リスト作成
    fun createDataset(context: Context, licenseInfo: LicenseInfo?): List<HomeMenuData> {
        val dataset = mutableListOf<HomeMenuData>()

        if(licenseInfo == null) {
            // ウイルス診断
            var str: String = context.getString(R.string.home_menu_virus_scan)
            dataset.add(HomeMenuData(R.drawable.icon_viurscheck, str, isAllPermissionAllowForVirusCheck(context)))

            // 脅威サイト対策
            str = context.getString(R.string.home_menu_sagiwall)
            dataset.add(HomeMenuData(R.drawable.icon_sitecheck, str, isAllPermissionAllowForSagiwall(context)))

            // Wi-Fi安心度チェック
            str = context.getString(R.string.home_menu_wificheck)
            dataset.add(HomeMenuData(R.drawable.icon_wificheck, str, isAllPermissionAllowForWifiCheck(context)))

            // 迷惑電話
            str = context.getString(R.string.home_menu_spam_call)
            dataset.add(HomeMenuData(R.drawable.icon_tellcheck, str, isAllPermissionAllowForSpamCall(context)))

            // 迷惑メッセージ
            str = context.getString(R.string.home_menu_spam_message)
            dataset.add(HomeMenuData(R.drawable.icon_mailcheck, str, isAllPermissionAllowForSpamMessage(context)))
        } else {
            // The first branch and the else branch build identical lists; only the tablet branch
            // differs.
            when (licenseInfo.contentsServiceId) {
                "182",
                "193",
                "207",
                LicenseInfo.IN_APP_CONTENTSERVICE_ID_SMARTPHONE,
                "" -> {
                    // ウイルス診断
                    var str: String = context.getString(R.string.home_menu_virus_scan)
                    dataset.add(HomeMenuData(R.drawable.icon_viurscheck, str, isAllPermissionAllowForVirusCheck(context)))

                    // 脅威サイト対策
                    str = context.getString(R.string.home_menu_sagiwall)
                    dataset.add(HomeMenuData(R.drawable.icon_sitecheck, str, isAllPermissionAllowForSagiwall(context)))

                    // Wi-Fi安心度チェック
                    str = context.getString(R.string.home_menu_wificheck)
                    dataset.add(HomeMenuData(R.drawable.icon_wificheck, str, isAllPermissionAllowForWifiCheck(context)))

                    // 迷惑電話
                    str = context.getString(R.string.home_menu_spam_call)
                    dataset.add(HomeMenuData(R.drawable.icon_tellcheck, str, isAllPermissionAllowForSpamCall(context)))

                    // 迷惑メッセージ
                    str = context.getString(R.string.home_menu_spam_message)
                    dataset.add(HomeMenuData(R.drawable.icon_mailcheck, str, isAllPermissionAllowForSpamMessage(context)))
                }
                "184",
                "195",
                "209",
                LicenseInfo.IN_APP_CONTENTSERVICE_ID_TABLET -> {
                    // ウイルス診断
                    var str: String = context.getString(R.string.home_menu_virus_scan)
                    dataset.add(HomeMenuData(R.drawable.icon_viurscheck, str, isAllPermissionAllowForVirusCheck(context)))

                    // 脅威サイト対策
                    str = context.getString(R.string.home_menu_sagiwall)
                    dataset.add(HomeMenuData(R.drawable.icon_sitecheck, str, isAllPermissionAllowForSagiwall(context)))

                    // Wi-Fi安心度チェック
                    str = context.getString(R.string.home_menu_wificheck)
                    dataset.add(HomeMenuData(R.drawable.icon_wificheck, str, isAllPermissionAllowForWifiCheck(context)))
                }
                else                   -> {
                    // ウイルス診断
                    var str: String = context.getString(R.string.home_menu_virus_scan)
                    dataset.add(HomeMenuData(R.drawable.icon_viurscheck, str, isAllPermissionAllowForVirusCheck(context)))

                    // 脅威サイト対策
                    str = context.getString(R.string.home_menu_sagiwall)
                    dataset.add(HomeMenuData(R.drawable.icon_sitecheck, str, isAllPermissionAllowForSagiwall(context)))

                    // Wi-Fi安心度チェック
                    str = context.getString(R.string.home_menu_wificheck)
                    dataset.add(HomeMenuData(R.drawable.icon_wificheck, str, isAllPermissionAllowForWifiCheck(context)))

                    // 迷惑電話
                    str = context.getString(R.string.home_menu_spam_call)
                    dataset.add(HomeMenuData(R.drawable.icon_tellcheck, str, isAllPermissionAllowForSpamCall(context)))

                    // 迷惑メッセージ
                    str = context.getString(R.string.home_menu_spam_message)
                    dataset.add(HomeMenuData(R.drawable.icon_mailcheck, str, isAllPermissionAllowForSpamMessage(context)))
                }
            }
        }
        return dataset
    }

    /**
     * Exposes the completion event of updateVirusLog(packageManager) without letting callers post
     * to it.
     */
    fun getUpdateState(): LiveData<Unit> = updateState

    /**
     * On IO, loads every threat log and marks an unresolved one resolved when its app (type 1) is
     * no longer installed or enabled, or its file (type 2) no longer exists. Each change is saved
     * right away, and the event is posted once after the whole list, even if nothing changed. For
     * example, the log of an uninstalled app becomes isResolve = true and is written back.
     */
    fun updateVirusLog(packageManager: PackageManager) {
        // 解決済みになった脅威ログをバックグラウンドで更新する
        viewModelScope.launch(Dispatchers.IO) {
            val virusScanThreat = getVirusThreat()

            virusScanThreat.forEach {
                //未解決のみ
                if(!it.isResolve) {
                    //アンインストールされたアプリを検出、処理
                    if (it.type == 1) {
                        // isPackageInstalled also returns false for a disabled app, so disabling
                        // an app resolves its log just as uninstalling it would.
                        if (!isPackageInstalled(packageManager, it.pkgName!!)) {
                            //DBの処理済みにチェック
                            it.isResolve = true
                            updateVirusLog(it)
                        }
                    }
                    //削除されたファイルを検出、処理
                    if (it.type == 2) {
                        if (!isFileExists(it.filePath!!)) {
                            //DBの処理済みにチェック
                            it.isResolve = true
                            updateVirusLog(it)
                        }
                    }
                }
            }
            // 完了したことを通知
            _updateState.postValue(Unit)
        }
    }

    // packageNameを指定してパッケージがインストール済みかどうかを確認する
    private fun isPackageInstalled(packageManager: PackageManager, pkgName: String): Boolean {
        // API 33 and later take the ApplicationInfoFlags overload and older versions the int-flag
        // one; an unknown package throws NameNotFoundException and yields false, and otherwise the
        // app's enabled flag is returned.
        val appInfo: ApplicationInfo?
        return try {
            appInfo = if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(pkgName, PackageManager.ApplicationInfoFlags.of(0))
            } else {
                packageManager.getApplicationInfo(pkgName, 0)
            }

            appInfo.enabled
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Only existence is checked; a file at the same path counts as still present.
     */
    private fun isFileExists(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    // 過去1か月の通話履歴を一度だけ取得する
    // SDKで番号情報を検索し、結果を通話履歴として保存する
    fun getCallHistory(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // タブレットモードの時は取得しない
            if(licenseRepository.isAuthTabletMode()) {
                return@launch
            }
            // 許可されていない時は取得しない
            if(!isAllPermissionAllowForSpamCall(context)) {
                return@launch
            }

            val dataStore = DataStoreRepositoryImpl(context)
            val isGotCallHistory = dataStore.getBoolean("spamcall_is_got_history")
            // 取得済みの時は取得しない
            if(isGotCallHistory == true) {
                return@launch
            }
            val spamCallRepository = SpamCallRepositoryImpl(Dispatchers.Default, context)

            // minusMonths clamps to the end of a shorter month, so the window start can fall a few
            // days less than a full month back.
            val nowMillis = ZonedDateTime.now(ZoneOffset.systemDefault())
            // 1か月前以降の通話履歴を対象にする
            val oneMonthAgo  = nowMillis.minusMonths(1)
            val oneMonthAgoMillis = oneMonthAgo.toInstant().toEpochMilli()

            // The selection compares the DATE column, in epoch milliseconds, with the cutoff
            // inlined as a number.
            val cursor = context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                null,
                CallLog.Calls.DATE + " > " + oneMonthAgoMillis,
                null,
                CallLog.Calls.DATE + " desc"
            )
            // moveToFirst returns false on an empty result, so nothing is inserted, but the
            // done-flag is still saved.
            if (cursor != null && cursor.moveToFirst()){
                do {
                    // 日付と時間
                    val date = cursor.getLong(cursor.getColumnIndex("DATE"))
                    // 名前
                    val name = cursor.getString(cursor.getColumnIndex("NAME"))
                    // 番号
                    val number = cursor.getString(cursor.getColumnIndex("NUMBER"))
                    // 着信 or 発信
                    val incomingOutgoing = cursor.getInt(cursor.getColumnIndex("type"))
                    // 時間
                    val time = cursor.getInt(cursor.getColumnIndex("DURATION"))

                    // The looked-up name is used only when it is non-empty and not the text
                    // "null"; otherwise the entry is stored with an empty name.
                    val numberInfoResult = spamCallRepository.searchNumberInfo(number.toString())!!
                    val searchedName = if(numberInfoResult.name?.isEmpty() == false && numberInfoResult.name != "null"){
                        numberInfoResult.name
                    }else ""

                    // 184から始まる番号は非通知として登録する
                    if (!number.isNullOrEmpty() && number.trimSubstring(0, minOf(number.length, 3)) == "184"){
                        spamCallRepository.insertCallLogHistory(searchedName!!,"",NumberType.ANONYMOUS.ordinal,incomingOutgoing, date, time)
                    }
                    else {
                        // Other numbers are normalized by numberReplace, and the looked-up type is
                        // stored as its enum ordinal, so reordering NumberType would change what
                        // stored values mean.
                        val numberReplace: String = spamCallRepository.numberReplace(number)
                        spamCallRepository.insertCallLogHistory(searchedName!!, numberReplace, numberInfoResult.numberType.ordinal, incomingOutgoing, date, time)
                    }

                } while (cursor.moveToNext())
            }

            // 通話履歴の取得を済ませた
            dataStore.putBoolean("spamcall_is_got_history", true)
        }
    }

    fun notificationSettingCompleted(context: Context) {
        // Runs on IO because the check reads and writes the data store and may show a
        // notification.
        viewModelScope.launch(Dispatchers.IO) {
            notificationSettingCompletedCoroutine(context, this@HomeViewModel)
        }
    }

    /**
     * Returns the mutable holder itself; loadNewsAndNotice posts true into it once news has been
     * saved.
     */
    fun isGetNews(): MutableLiveData<Boolean> {
        return isGetNews
    }

    /**
     * Delegates to the license repository; the tablet-mode answer drives which features the
     * permission checks and lists include.
     */
    fun isAuthTabletMode(): Boolean {
        return licenseRepository.isAuthTabletMode()
    }

    // お知らせやニュースを取得する
    fun loadNewsAndNotice() {
        // Runs on viewModelScope's default main dispatcher; a null fetch result ends the coroutine
        // without saving anything or posting to isGetNews.
        viewModelScope.launch {
            val news = apiRepository.fetchGetNewsAndNotice() ?: return@launch
            apiRepository.saveContents(news)
            isGetNews.postValue(true)
        }
    }

    // ニュースURL保存
    fun saveNewsURL(url: String) {
        // Blocks the caller until the URL has been saved.
        runBlocking(Dispatchers.IO) {
            apiRepository.saveNewsUrl(url)
        }
    }
}
