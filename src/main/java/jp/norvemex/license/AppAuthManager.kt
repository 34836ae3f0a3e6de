/*
 * Runs license authentication either through an SBAuthControl instance or through a Google Play
 * purchase check, and sends the outcomes through one private completion step. initialize must
 * succeed first: it creates sbauth and records its device guid, and until then the status queries
 * return false and the SB path reports failure. completedCallback fills in a result when none
 * exists, switches to an authorized license, and hands the outcome to onLicenseStateAcquired
 * together with the caller's callback.
 */
package jp.norvemex.license

import android.content.Context
import jp.co.garleren.sbauthcontrol.SBAuthControl
import jp.co.garleren.sbauthcontrol.SBAuthControlCore
import jp.dorvevan.android.sagiwall.util.commontools.CTGooglePlay
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.PaymentTypes
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.license.gpbl.InAppCheckPurchase
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppAuthManager internal constructor() : AppAuthManagerBase() {

    companion object {
        /**
         * Created eagerly when the companion loads, so every getInstance caller shares one sbauth
         * and guid.
         */
        private val instance = AppAuthManager()

        @JvmStatic
        fun getInstance(): AppAuthManager = instance
    }

    /**
     * Null until initialize succeeds, which is why each use here is a safe call or an early exit.
     */
    var sbauth: SBAuthControl? = null

    override fun isForegroundAuthenticating(): Boolean {
        return sbauth?.isPopupShowing ?: false
    }

    override fun isBackgroundAuthenticating(): Boolean {
        return sbauth?.isAuthenticating ?: false
    }

    override fun initialize(context: Context): Boolean {
        // When base initialization fails, sbauth and guid are left as they were.
        if (!super.initialize(context)) return false
        val sbauth = SBAuthControl(context, "SBS-AND", null, null)
        this.sbauth = sbauth
        val guid = sbauth.deviceGuid
        this.guid = guid
        return true
    }

    override fun clearLicense(context: Context) {
        super.clearLicense(context)
        sbauth?.debugClearLocalStatus()
    }

    override fun clearLicenseCache(context: Context) {
        // Only expires the SB cache; unlike clearLicense, the base implementation is not called.
        sbauth?.expireAuthenticatedCache()
    }

    override fun clearActiveUI(context: Context): Int {
        super.clearActiveUI(context)
        // Static call that needs only the context, so it runs even when sbauth is null; the result
        // is always 0.
        SBAuthControl.cancelActiveUI(context)
        return 0
    }

    fun authenticateLocal(): StatusTypes? {
        // Null means the instance is not initialized; otherwise the error type and status are
        // mapped together.
        val status = sbauth?.authenticateLocal() ?: return null
        return SBAuthLicenseInfo.sbauthResultToStatusType(status.errorType, status)
    }

    fun authenticateSB(context: Context,
                       appState: AppStateTypes,
                       authMode: AuthModeTypes,
                       callback: AuthResultCallBack,
                       isLoginAuth: Boolean): AppAuthResult.StatusReasonTypes {
        // With no instance, the callback receives a failed status with reason unknown, while the
        // method itself returns reason failed.
        val sbauth = this.sbauth ?: run {
            val authResult = AppAuthResult(StatusTypes.failed, AppAuthResult.StatusReasonTypes.unknown, null,
                    "SB認証インスタンスがありません")
            completedCallback(context, appState, authMode, authResult.statusType, authResult, callback)
            return AppAuthResult.StatusReasonTypes.failed
        }
        // Flags are OR-ed: ServerBusyAutoGrant is always set, foreground adds LoginAuth or Default
        // by isLoginAuth, and any other state adds AutoAuth, so background with isLoginAuth true
        // still gets AutoAuth.
        val options = SBAuthControlCore.AuthOptions.ServerBusyAutoGrant.options or
                when (appState) {
                    AppStateTypes.foreground -> {
                        if (isLoginAuth) SBAuthControlCore.AuthOptions.LoginAuth.options
                        else SBAuthControlCore.AuthOptions.Default.options
                    }
                    else -> SBAuthControlCore.AuthOptions.AutoAuth.options
                }
        // The returned errorType describes the call itself; the final outcome arrives later
        // through the lambda.
        val errorType = sbauth.authenticate(null, options, if (isLoginAuth) 50000 else null, null) { errType, serviceStatus  ->
            val authResult = SBAuthLicenseInfo.serviceStatusToAuthResult(serviceStatus, errType)
            completedCallback(context, appState, authMode, authResult.statusType, authResult, callback)
        }
        return SBAuthLicenseInfo.sbauthErrorTypeToStatusReasonTypes(errorType)
    }

    fun authenticateInApp(context: Context,
                          appState: AppStateTypes,
                          authMode: AuthModeTypes,
                          callback: AuthResultCallBack) {
        // A fresh scope on each call, not tied to any lifecycle; with no dispatcher given, launch
        // uses Dispatchers.Default, so the callback runs off the calling thread.
        CoroutineScope(EmptyCoroutineContext).launch {
            if (!CTGooglePlay.hasGooglePlay(context)) {
                completedCallback(context, appState, authMode, StatusTypes.notGooglePlay, null, callback)
                return@launch
            }
            var authResult: AppAuthResult? = null
            // Only Authorized and Unauthorized build license info; Canceled and anything else
            // leave authResult null for completedCallback to fill in.
            val authStatus = when (InAppCheckPurchase.checkPurchase()) {
                InAppCheckPurchase.Result.Authorized -> {
                    val info = LicenseInfo.initSimple(context, LicenseTypes.inapp, StatusTypes.authorized, PaymentTypes.contract)
                    authResult = AppAuthResult(StatusTypes.authorized, AppAuthResult.StatusReasonTypes.unknown, info)
                    StatusTypes.authorized
                }
                InAppCheckPurchase.Result.Unauthorized -> {
                    val info = LicenseInfo.initSimple(context, LicenseTypes.inapp, StatusTypes.unauthorized, PaymentTypes.unknown)
                    authResult = AppAuthResult(StatusTypes.unauthorized, AppAuthResult.StatusReasonTypes.unknown, info)
                    StatusTypes.unauthorized
                }
                InAppCheckPurchase.Result.Canceled -> StatusTypes.canceled
                else -> StatusTypes.failed
            }
            completedCallback(context, appState, authMode, authStatus, authResult, callback)
        }
    }

    private fun completedCallback(context: Context,
                                  appState: AppStateTypes,
                                  authMode: AuthModeTypes,
                                  authStatus: StatusTypes,
                                  authResult: AppAuthResult?,
                                  callback: AuthResultCallBack) {

        // Fallback is a license of type none carrying the given status and an empty
        // contentsServiceId.
        val licenseInfo = authResult?.licenseInfo ?: LicenseInfo(LicenseTypes.none, authStatus, contentsServiceId = "")
        val result = authResult ?: AppAuthResult(authStatus, AppAuthResult.StatusReasonTypes.unknown, licenseInfo)

        // 認証済みライセンスがある場合ここで切り替えしちゃう
        var activeLicense = getActiveLicenseInfo()
        if (licenseInfo.isAuthorized()) {
            val changeResult = changeLicense(context, licenseInfo)
            // The active license only changes when the pair's second value is true; otherwise the
            // previously active one is passed on.
            if (changeResult.second) {
                activeLicense = changeResult.first
            }
        }
        // The branches differ only in the flag and "" versus null; carrier is used when the result
        // has no licenseInfo, as in the missing-instance SB result.
        if (result.isAuthorized) {
            onLicenseStateAcquired(context, appState, authMode,
                    result.licenseInfo?.licenseType ?: LicenseTypes.carrier,
                    result, activeLicense, true, "", callback)
        } else {
            onLicenseStateAcquired(context, appState, authMode,
                    result.licenseInfo?.licenseType ?: LicenseTypes.carrier,
                    result, activeLicense, false, null, callback)
        }
    }
}
