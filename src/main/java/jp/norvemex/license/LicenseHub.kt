/*
 * Process-wide facade that forwards authentication requests to AppAuthManager and preference
 * lookups to AppAuthManagerBase. The companion initialize must run before getInstance, which
 * otherwise throws. initialize builds a new hub and initializes the manager.
 */
package jp.norvemex.license

import android.content.Context
import jp.norvemex.license.data.StatusTypes

/**
 * The private constructor means a hub is created only through the companion initialize.
 */
class LicenseHub private constructor(val context: Context) {
    fun authenticateSB(
        context: Context,
        authMode: AuthModeTypes,
        callBack: AuthResultCallBack,
        isLoginAuth: Boolean
    ): AppAuthResult.StatusReasonTypes {
        // Always runs in the foreground app state and returns the reason the manager reports.
        return AppAuthManager.getInstance().authenticateSB(
            context, AppStateTypes.foreground, authMode, callBack, isLoginAuth
        )
    }

    fun authenticateLocal(): StatusTypes {
        // A null result from the manager is reported as failed.
        return AppAuthManager.getInstance().authenticateLocal() ?: StatusTypes.failed
    }

    fun authenticateSBBackground(context: Context, authMode: AuthModeTypes, callBack: AuthResultCallBack) {
        // Background variant: login auth is always off and the returned reason is discarded.
        AppAuthManager.getInstance().authenticateSB(context, AppStateTypes.background, authMode, callBack, false)
    }

    fun authenticateInApp(context: Context, authMode: AuthModeTypes, callBack: AuthResultCallBack) {
        AppAuthManager.getInstance().authenticateInApp(context, AppStateTypes.foreground, authMode, callBack)
    }

    // Reads the guid field from the manager, which initialize sets to the carrier-auth device GUID.
    val deviceGuid: String
        get() = AppAuthManager.getInstance().guid

    fun loadLastAuthorizedLicenseInfoFromPref(context: Context): LicenseInfo? {
        return AppAuthManagerBase.loadLastAuthorizedLicenseInfoFromPref(context)
    }

    fun loadLastLicenseInfoFromPref(context: Context): LicenseInfo? {
        return AppAuthManagerBase.loadLastLicenseInfoFromPref(context)
    }

    companion object {
        private var licenseHubManager: LicenseHub? = null
        private var appContext: Context? = null

        /**
         * Each call replaces the stored hub with a new one built on ctx, while appContext keeps
         * the application context.
         */
        fun initialize(ctx: Context): LicenseHub {
            appContext = ctx.applicationContext
            licenseHubManager = LicenseHub(ctx)
            AppAuthManager.getInstance().initialize(ctx)
            return licenseHubManager!!
        }

        fun getInstance(): LicenseHub {
            if (licenseHubManager == null) {
                // Calling this before initialize throws instead of returning null.
                throw Exception("Sagiwall Manager not initialized. You might forgot to call initialize(ctx: Context) ")
            } else {
                return licenseHubManager!!
            }
        }
    }
}
