/*
 * Builds the NavDirections objects that a Navigation component NavController follows when leaving
 * the screen for adding a denied spam-call history entry. One private data class carries the only
 * local action: it exposes the resource action ID and packs its position into a Bundle under the
 * key "position". Every other factory in the companion forwards its arguments unchanged to
 * NavItemsDirections, so global destinations are reached the same way from here. The private
 * constructor leaves the companion as the only entry point.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

class SpamCallHistoryDeniedAddFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same position compare equal, and position defaults
   * to 0 when omitted.
   */
  private data class ActionSpamCallHistoryDeniedAddFragmentToSpamCallHistoryDeniedListFragment(val
      position: Int = 0) : NavDirections {
    override val actionId: Int get() =
        R.id.action_spamCallHistoryDeniedAddFragment_to_spamCallHistoryDeniedListFragment

    /**
     * A new Bundle is built on each read, so edits to a returned Bundle don't carry into later
     * reads; for example, position 3 yields a Bundle whose "position" entry is 3.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("position", this.position)
      return result
    }
  }

  companion object {
    /**
     * Returns the private class typed as plain NavDirections, so callers see only actionId and
     * arguments.
     */
    fun actionSpamCallHistoryDeniedAddFragmentToSpamCallHistoryDeniedListFragment(position: Int =
        0): NavDirections =
        ActionSpamCallHistoryDeniedAddFragmentToSpamCallHistoryDeniedListFragment(position)

    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime has no default and must be passed; the other arguments default to empty
     * strings or to 0.0.toLong(), which evaluates to 0L.
     */
    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0.0.toLong(),
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
            pkgName, uid, filePath, appName, appVersion)

    /**
     * callType defaults to 1 and numberType to 5, and both are forwarded as given.
     */
    fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType,
        selectNumber, numberType)

    fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * Takes the same values as the app-detect factory but in a different order, with riskFountTime
     * last and defaulting to 0L, so positional callers must follow this order.
     */
    fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0.0.toLong(),
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0.0.toLong()
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath,
            appName, appVersion, riskFountTime)

    /**
     * id is nullable and defaults to null, which is forwarded unchanged.
     */
    fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

    fun actionGlobalNavMenuNews(): NavDirections = NavItemsDirections.actionGlobalNavMenuNews()

    fun actionGlobalFAQFragment(): NavDirections = NavItemsDirections.actionGlobalFAQFragment()

    fun actionGlobalTermsOfServiceFragment(): NavDirections =
        NavItemsDirections.actionGlobalTermsOfServiceFragment()

    fun actionGlobalPrivacyPolicyFragment(): NavDirections =
        NavItemsDirections.actionGlobalPrivacyPolicyFragment()

    fun actionGlobalCommecialTransactionFragment(): NavDirections =
        NavItemsDirections.actionGlobalCommecialTransactionFragment()

    fun actionGlobalHowtoUseAppFragment(): NavDirections =
        NavItemsDirections.actionGlobalHowtoUseAppFragment()

    fun actionGlobalVersionInfoFragment(): NavDirections =
        NavItemsDirections.actionGlobalVersionInfoFragment()

    /**
     * newsUrl has no default, so every caller must supply it.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
