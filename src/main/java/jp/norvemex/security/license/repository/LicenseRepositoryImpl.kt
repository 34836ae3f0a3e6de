/*
 * Implements LicenseRepository by handing authentication and stored-license lookups to the
 * LicenseHub singleton, and persisted values to a LicenseData store built over a DataStore
 * repository. The callback-based background and in-app authentications are wrapped with
 * suspendCoroutine, so a caller can await a single AppAuthResult. Failure reasons become localized
 * title, message and button text for a dialog. Tablet mode is derived from the content service ID
 * of the last authorized license. Every authentication request that takes a mode passes
 * AuthModeTypes.appLaunch, together with the Context given at construction.
 */
package jp.norvemex.security.license.repository

import android.content.Context
import javax.inject.Inject
import jp.dorvevan.android.sagiwall.Sagiwall
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.license.LicenseData
import jp.norvemex.license.AppAuthResult
import jp.norvemex.license.AuthModeTypes
import jp.norvemex.license.AuthResultCallBack
import jp.norvemex.license.LicenseHub
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.security.R
import jp.norvemex.security.license.SBAuthErrorMessage
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The Context is kept for the object's lifetime and is used for LicenseHub calls, the data store
 * and the stop helpers.
 */
class LicenseRepositoryImpl @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context
) : LicenseRepository {
    /**
     * Built once per repository instance. One DataStore-backed store serves both the
     * double-billing flag and the trial purchase time.
     */
    val licenseDataStore = LicenseData(DataStoreRepositoryImpl(context))
    override suspend fun isNotDisplayForDoubleBilling(): Boolean {
        // An absent stored value is treated as false.
        return licenseDataStore.isNotDisplayForDoubleBilling() ?: false
    }

    override suspend fun saveNotDisplayForDoubleBilling(isEnable: Boolean) {
        licenseDataStore.saveNotDisplayForDoubleBilling(isEnable)
    }

    override fun authnticateLocal(): StatusTypes {
        return LicenseHub.getInstance().authenticateLocal()
    }
    /**
     * Unlike the two methods below, this one passes the caller's callback straight through and
     * returns the hub's reason type directly.
     */
    override suspend fun authenticateSB(callback: AuthResultCallBack,isLoginAuth: Boolean): AppAuthResult.StatusReasonTypes {
        return LicenseHub.getInstance().authenticateSB(context, AuthModeTypes.appLaunch,callback,isLoginAuth = isLoginAuth)
    }

    override suspend fun authenticateSBBackground(): AppAuthResult {
        // suspendCoroutine resumes with the first result delivered. A second onAuthResult call
        // would throw IllegalStateException. If the hub never calls back, the caller stays
        // suspended, because this wait cannot be cancelled.
        return suspendCoroutine { continuation ->
            LicenseHub.getInstance().authenticateSBBackground(
                context,
                AuthModeTypes.appLaunch,
                (object : AuthResultCallBack {
                    override fun onAuthResult(
                        context: Context,
                        authMode: AuthModeTypes,
                        licenseType: LicenseTypes,
                        authResult: AppAuthResult,
                        lastLicenseInfo: LicenseInfo,
                        licenseApply: Boolean
                    ) {
                        // Only the AppAuthResult reaches the caller. The license type, last
                        // license info and apply flag are dropped.
                        continuation.resume(authResult)
                    }
                })
            )
        }
    }

    override suspend fun authenticateInApp(): AppAuthResult {
        // Uses the same callback-to-suspend bridging as the background call, this time against the
        // in-app authentication entry point.
        return suspendCoroutine { continuation ->
            LicenseHub.getInstance().authenticateInApp(context, AuthModeTypes.appLaunch,(object :
                AuthResultCallBack {
                override fun onAuthResult(
                    context: Context,
                    authMode: AuthModeTypes,
                    licenseType: LicenseTypes,
                    authResult: AppAuthResult,
                    lastLicenseInfo: LicenseInfo,
                    licenseApply: Boolean
                ) {
                    continuation.resume(authResult)
                }
            }))
        }
    }
    
    /**
     * Every branch uses the OK label for the button. The failed, network-unavailable and network
     * reasons carry only a title, while the other listed reasons also get a message.
     */
    override fun getAuthenticateErrorTitleAndMessage(context: Context ,type: AppAuthResult.StatusReasonTypes ): SBAuthErrorMessage {
        return when (type) {
            AppAuthResult.StatusReasonTypes.failed -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_failed_title),"", context.getString(R.string.ok))
            }
            // These three reasons share one pending title and message.
            AppAuthResult.StatusReasonTypes.pending,
            AppAuthResult.StatusReasonTypes.canceledByApp,
            AppAuthResult.StatusReasonTypes.operationAborted -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_pending_title),context.getString(R.string.sb_auth_error_pending_message), context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.networkUnavailableError -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_network_unavailable_title),"", context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.networkError -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_network_title),"", context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.serverError -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_server_title),context.getString(R.string.sb_auth_error_server_message),context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.serverBusy -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_server_busy_title),context.getString(R.string.sb_auth_error_server_busy_message),context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.serverMaintenance -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_server_maintenance_title),context.getString(R.string.sb_auth_error_server_maintenance_message),context.getString(R.string.ok))
            }
            AppAuthResult.StatusReasonTypes.unexcepted -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_unexpected_title),context.getString(R.string.sb_auth_error_unexpected_message),context.getString(R.string.ok))
            }
            // Access denied reuses the unexpected-error title but shows its own message.
            AppAuthResult.StatusReasonTypes.accessDenied -> {
                SBAuthErrorMessage(context.getString(R.string.sb_auth_error_unexpected_title),context.getString(R.string.sb_auth_error_access_denied_message),context.getString(R.string.ok))
            }
            else -> {
                // Any reason not listed above produces an empty title and message, leaving only
                // the OK button.
                SBAuthErrorMessage("", "", context.getString(R.string.ok))
            }
        }
    }
    override fun loadLastAuthorizedLicenseInfoFromPref(): LicenseInfo? {
        return LicenseHub.getInstance().loadLastAuthorizedLicenseInfoFromPref(context)
    }

    override fun loadLastLicenseInfoFromPref(): LicenseInfo? {
        return LicenseHub.getInstance().loadLastLicenseInfoFromPref(context)
    }

    /**
     * Suspends app services through the Sagiwall singleton, then calls forceStop on new Wi-Fi
     * check and virus-scan helper instances built from the same context.
     */
    override fun forceStopAllFunctions() {
       Sagiwall.getInstance().suspendAppServices()
       WifiCheckHelperImpl(context).forceStop()
       VirusScanRepositoryImpl(context).forceStop()
    }

    /**
     * Returns the value last written by saveTrialPurchaseTime, which is given in milliseconds.
     */
    override suspend fun getTrialPurchaseTime(): Long {
        return licenseDataStore.getTrialPurchaseTime()
    }

    override suspend fun saveTrialPurchaseTime(timeMillis: Long) {
        licenseDataStore.saveTrialPurchaseTime(timeMillis)
    }

    override fun isAuthTabletMode(): Boolean {
       // With no authorized license stored, the device is not in tablet mode.
       val licenseInfo = loadLastAuthorizedLicenseInfoFromPref() ?: return false
       // Smartphone service IDs and an empty ID never count as tablet mode
       return when ( licenseInfo.contentsServiceId) {
           // The when takes the first matching branch, so an ID listed earlier as false wins over
           // a later match. For example, a stored ID of "195" returns true, while "193" or any
           // unlisted ID returns false.
           LicenseInfo.IN_APP_CONTENTSERVICE_ID_SMARTPHONE -> false
           "182","193","207" -> false
           "" -> false
           "184","195","209",LicenseInfo.IN_APP_CONTENTSERVICE_ID_TABLET -> true
           else -> false
       }
    }

}
