/*
 * Builds the navigation requests used when leaving the scan-threat detail screen, each one a
 * NavDirections that pairs an action ID with an argument Bundle for the destination. The
 * list-to-app-detect action is built here by a private data class. Every other factory passes its
 * arguments unchanged to NavItemsDirections, which supplies those actions' IDs and bundles. The
 * constructor is private, so callers reach everything through the companion object.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

class VirusScanTreatDetailFragmentDirections private constructor() {
  /**
   * Holds the arguments of the list-to-app-detect action; as a data class, two instances with
   * equal arguments compare equal. Only riskFoundTime must be supplied, and the rest default to
   * empty strings or 0.
   */
  private data class ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
    val riskFoundTime: Long,
    val pkgName: String = "",
    val uid: Long = 0L,
    val filePath: String = "",
    val appName: String = "",
    val appVersion: String = ""
  ) : NavDirections {
    /**
     * This action must be reachable from the current destination in the navigation graph when
     * navigate() is called, or navigation fails at runtime.
     */
    override val actionId: Int = R.id.action_virusScanThreatListFragment_to_virusScanThreatAppDetectFragment

    /**
     * A new Bundle is built on every read, so changing a returned Bundle does not affect later
     * reads. The keys must match the argument names the destination reads; for example, passing
     * only riskFoundTime = 1000L yields pkgName "", uid 0, filePath "", appName "", appVersion ""
     * and riskFoundTime 1000.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("pkgName", this.pkgName)
        result.putLong("uid", this.uid)
        result.putString("filePath", this.filePath)
        result.putString("appName", this.appName)
        result.putString("appVersion", this.appVersion)
        result.putLong("riskFoundTime", this.riskFoundTime)
        return result
      }
  }

  companion object {
    /**
     * Public way to build the private action, with the required riskFoundTime as the first
     * parameter.
     */
    fun actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(riskFoundTime,
        pkgName, uid, filePath, appName, appVersion)

    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
        pkgName, uid, filePath, appName, appVersion)

    fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType, selectNumber,
        numberType)

    fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * Unlike the app-detect factories, the time parameter here comes last and is optional with a
     * default of 0, so positional callers must pass it after appVersion.
     */
    fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0L
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath,
        appName, appVersion, riskFountTime)

    /**
     * id may be null and is forwarded unchanged.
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
