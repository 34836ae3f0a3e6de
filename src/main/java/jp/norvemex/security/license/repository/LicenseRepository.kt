/*
 * Declares the license operations the app relies on: persisted double-billing and trial-purchase
 * values, local and server-backed license authentication, turning an authentication failure reason
 * into dialog text, reading cached license info, and stopping the app's protective functions.
 * Suspend members must be called from a coroutine. The other members are ordinary calls.
 */
package jp.norvemex.security.license.repository

import android.content.Context
import jp.norvemex.license.AppAuthResult
import jp.norvemex.license.AuthResultCallBack
import jp.norvemex.license.LicenseInfo
import jp.norvemex.license.data.StatusTypes
import jp.norvemex.security.license.SBAuthErrorMessage

interface LicenseRepository{

    suspend fun isNotDisplayForDoubleBilling(): Boolean
    suspend fun saveNotDisplayForDoubleBilling(isEnable: Boolean): Unit
    suspend fun getTrialPurchaseTime(): Long
    suspend fun saveTrialPurchaseTime(timeMillis: Long)
    fun authnticateLocal(): StatusTypes
    /**
     * The callback receives the authentication outcome, and the returned reason type can be passed
     * to getAuthenticateErrorTitleAndMessage to build dialog text.
     */
    suspend fun authenticateSB(callback: AuthResultCallBack, isLoginAuth: Boolean): AppAuthResult.StatusReasonTypes
    suspend fun authenticateSBBackground():AppAuthResult
    suspend fun authenticateInApp(): AppAuthResult

    fun getAuthenticateErrorTitleAndMessage(context: Context ,type: AppAuthResult.StatusReasonTypes): SBAuthErrorMessage
    fun loadLastAuthorizedLicenseInfoFromPref():LicenseInfo?
    fun loadLastLicenseInfoFromPref():LicenseInfo?
    fun forceStopAllFunctions()
    /**
     * The implementation derives this from the last authorized license info stored on the device.
     */
    fun isAuthTabletMode():Boolean
}
