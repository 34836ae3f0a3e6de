/*
 * Receives from onLicenseStateAcquired each authentication result, the previous license, and
 * whether the active license changed.
 */
package jp.norvemex.license

import android.content.Context
import jp.norvemex.license.data.LicenseTypes

interface AuthResultCallBack {
    /**
     * 認証結果を受け取れるコールバック
     */
    fun onAuthResult(
        context: Context,
        authMode: AuthModeTypes,
        licenseType: LicenseTypes,
        authResult: AppAuthResult,
        lastLicenseInfo: LicenseInfo,
        licenseApply: Boolean
    )
}
