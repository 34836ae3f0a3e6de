/*
 * Holds the app's active license and the last authorized license, keeps both in preferences, and
 * decides when an authentication result may replace the active license. initialize loads both from
 * their preference keys once per instance. onLicenseStateAcquired may route a result through
 * changeLicense, which swaps the atomic active reference and then calls saveLicense to persist it.
 * clearLicense deletes both keys on an IO coroutine before resetting memory. Subclasses supply the
 * authentication-in-progress flags and may override the hooks that are left empty here.
 */
package jp.norvemex.license

import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.certification.CertificationData
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.StatusTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AppAuthManagerBase {
    /**
     * Keeps this default until something assigns it; LicenseHub.deviceGuid reads this field.
     */
    var guid = "appauth-guid"
    /**
     * The first initialize call sets this to true and nothing here resets it, so every later call
     * does nothing and returns false.
     */
    val isInitialized = AtomicBoolean(false)

    /**
     * 現在有効なライセンス情報
     */
    protected val _currentLicenseInfo = AtomicReference(
            LicenseInfo(LicenseTypes.none, StatusTypes.unknown, PaymentTypes.unknown, null,
                    null, null, null, ""))

    /**
     * Before initialize runs, or after clearLicense completes, this is the placeholder with type
     * none and status unknown.
     */
    fun getActiveLicenseInfo(): LicenseInfo {
        return this._currentLicenseInfo.get()
    }

    /**
     * 最後に成功したライセンス情報を取得する
     */
        protected var _lastAuthorizedLicenseInfo: LicenseInfo =
            LicenseInfo(LicenseTypes.none, StatusTypes.unknown, PaymentTypes.unknown, null,
                    null, null, null, "")
    private  fun getLastAuthorizedLicenseInfo(): LicenseInfo {
        return _lastAuthorizedLicenseInfo
    }

    /**
     * Parent of scope, so cancelling it also cancels pending clearLicense coroutines.
     */
    val job: Job = Job()
    /**
     * Runs clearLicense's storage work on the IO dispatcher instead of the main thread.
     */
    val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * 初期化処理
     */
    @MainThread
    open fun initialize(context: Context): Boolean {
        //すでに初期化済みの場合は処理しない
        if (isInitialized.getAndSet(true)) { return false }
        // Preferences are read through the application context rather than the passed one.
        val appContext = context.applicationContext
        //初期ライセンス保存先からライセンス情報を取得
        loadLastLicenseInfoFromPref(appContext).let { loadInfo->
            _currentLicenseInfo.set(loadInfo?: LicenseInfo(LicenseTypes.none,
                    StatusTypes.unknown, PaymentTypes.unknown, null, null, null, null, ""))
        }
        // The two keys load independently, so a missing value falls back to the placeholder
        // without affecting the other.
        loadLastAuthorizedLicenseInfoFromPref(appContext).let { loadAuthorizedInfo->
            _lastAuthorizedLicenseInfo = loadAuthorizedInfo?: LicenseInfo(LicenseTypes.none,
                    StatusTypes.unknown, PaymentTypes.unknown, null, null, null, null, "")
        }

        return true
    }

    /**
     * 有効ライセンス情報をクリアする
     */
    @MainThread
    open fun clearLicense(context: Context) {
        // Returns before anything is removed. The keys are deleted first and memory is reset only
        // afterwards on the IO thread, so reads made right after this call can still see the old
        // license.
        scope.launch {
            val repo: DataStoreRepository = DataStoreRepositoryImpl(context)
            val certData = CertificationData(repo)
            certData.removeStatusValue("license_last_license_info")
            certData.removeStatusValue("last_license_info_authorized")
            _currentLicenseInfo.set(
                LicenseInfo(LicenseTypes.none, StatusTypes.unknown, PaymentTypes.unknown, null,
                    null, null, null, "")
                )
            _lastAuthorizedLicenseInfo =
                LicenseInfo(LicenseTypes.none, StatusTypes.unknown, PaymentTypes.unknown, null,
                    null, null, null, "")
        }
    }

    /**
     * ライセンスキャッシュを削除する
     */
    open fun clearLicenseCache(context: Context) {}

    /**
     * ライセンス情報が確定のものかチェックする
     */
    open fun isPermanentLicenseInfo(licenseInfo: LicenseInfo): Boolean {
        // Only authorized, unauthorized and serviceStop count as final; any other status makes
        // changeLicense leave the active license alone.
        return when (licenseInfo.statusType) {
            StatusTypes.authorized ->
                //有効ライセンス
                true
            StatusTypes.unauthorized ->
                true
            StatusTypes.serviceStop ->
                true

            else ->
                // 確定していない状態
                false
        }
    }

    open fun onLicenseStateAcquired(
        context: Context,
        appState: AppStateTypes,
        authMode: AuthModeTypes,
        licenseType: LicenseTypes,
        authResult: AppAuthResult,
        lastLicenseInfo: LicenseInfo,
        licenseApply: Boolean,
        activityClass: String?,
        callback: AuthResultCallBack
    ) {
        Log.d("山田", "onLicenseStateAcquired　appState:$appState authMode:$authMode " +
                "type:$licenseType state:${authResult.statusType} auth:${authResult.isAuthorized} " +
                "resultLicenseType:${authResult.licenseInfo?.licenseType?:""} " +
                "lastState:${lastLicenseInfo.statusType} lastType:${lastLicenseInfo.licenseType}"
        )
        // Starts from the caller's flag; when it is already true, the block below is skipped and
        // true goes straight to the callback.
        var licenseChanged = licenseApply
        //前回apply時に利用したライセンス種別と一致する場合のみ処理する
        val licenseInfo = authResult.licenseInfo
        // Needs a result license of the same type as lastLicenseInfo; a null result license or a
        // different type only passes the flags through.
        if (!licenseChanged && (licenseInfo != null) &&
            licenseInfo.licenseType == lastLicenseInfo.licenseType) {
            //サービス停止になった場合は現在のライセンスを上書きする
            when (authResult.statusType) {
                StatusTypes.unauthorized,
                StatusTypes.serviceStop -> {
                    //バックグラウンド認証でサービス停止を設定
                    when (authMode) {
                        // Only these modes may replace the active license on an unauthorized or
                        // serviceStop result; any other mode leaves it unchanged.
                        AuthModeTypes.appLaunch,
                        AuthModeTypes.periodic,
                        AuthModeTypes.eachInBackground,
                        AuthModeTypes.osBoot,
                        AuthModeTypes.serviceLaunch ->  {
                            // Example: licenseApply false, last and result types both carrier,
                            // status serviceStop, mode periodic; changeLicense stores the result,
                            // and if it differs from the old active license the callback receives
                            // true.
                            val (_, changed) = changeLicense(context, licenseInfo)
                            licenseChanged = changed
                        }

                        else -> {}
                    }
                }
                else -> {}
            }
        }

        // Reached on every path, whether or not a change happened.
        callback.onAuthResult(context, authMode, licenseType, authResult, lastLicenseInfo, licenseChanged)
    }

    /**
     * 指定のライセンスに切り替え処理を行う
     */
    fun changeLicense(context: Context, newLicenseInfo: LicenseInfo): Pair<LicenseInfo, Boolean> {
        //現在のライセンス状態を取得
        val currentLicenseInfo = getActiveLicenseInfo()
        //有効化が確定の状態かチェックする
        val permanentLicenseInfo = this.isPermanentLicenseInfo(newLicenseInfo)
        //確定以外の場合は何も処理しない
        if (!permanentLicenseInfo) {
            // A non-final status keeps the active license and reports no change.
            return Pair(currentLicenseInfo, false)
        }

        // An authorized in-app result never replaces an authorized carrier license.
        if (newLicenseInfo.licenseType == LicenseTypes.inapp &&
            newLicenseInfo.isAuthorized() &&
            currentLicenseInfo.licenseType == LicenseTypes.carrier &&
            currentLicenseInfo.isAuthorized()) {
            //IN-APPで有効ライセンス判定の場合
            //キャリアライセンスが「有効」の場合は変更しない
            return Pair(currentLicenseInfo, false)
        }

        //アクティブなライセンスとして保持
        val oldLicenseInfo = _currentLicenseInfo.getAndSet(newLicenseInfo)

        // The reference is already swapped above, so an equal license is still kept in memory but
        // is not written to preferences.
        if (!newLicenseInfo.isEqualLicense(oldLicenseInfo)) {
            //ライセンス保存先に保存
            saveLicense(context)
            Log.d("AppAuth",
                "LicenseChanged ${oldLicenseInfo.licenseType}(${oldLicenseInfo.statusType}) -> ${newLicenseInfo.licenseType}(${newLicenseInfo.statusType})"
            )
            // The first element is the license that was active before this call, not the new one.
            return Pair(currentLicenseInfo, true)
        }
        return Pair(currentLicenseInfo, false)
    }

    /**
     * Persists whatever is active at that moment, so callers must update _currentLicenseInfo
     * first.
     */
    fun saveLicense(context: Context) {
        val newLicenseInfo = _currentLicenseInfo.get()
        // 有効なライセンス情報であれば、そのライセンス情報を保存
        if (newLicenseInfo.isAuthorized()) {
            // Only an authorized license advances the last-authorized copy; otherwise the previous
            // copy is written again unchanged.
            _lastAuthorizedLicenseInfo = newLicenseInfo
        }
        newLicenseInfo.saveToPref(context)
        getLastAuthorizedLicenseInfo().saveToPref(context, "last_license_info_authorized")
    }

    /**
     * アクティブUIを破棄する
     */
    open fun clearActiveUI(context: Context): Int { return 0 }

    /**
     * Subclasses report whether foreground or background authentication is in progress.
     */
    abstract fun isForegroundAuthenticating(): Boolean
    abstract fun isBackgroundAuthenticating(): Boolean

    companion object {
        /**
         * A null result makes initialize fall back to the placeholder.
         */
        fun loadLastLicenseInfoFromPref(context: Context): LicenseInfo? {
            return LicenseInfo.initFromPref(context,
                "license_last_license_info")
        }

        /**
         * Reads the key that saveLicense writes and clearLicense removes.
         */
        fun loadLastAuthorizedLicenseInfoFromPref(context: Context): LicenseInfo? {
            return LicenseInfo.initFromPref(context,
                "last_license_info_authorized")
        }

    }

}
