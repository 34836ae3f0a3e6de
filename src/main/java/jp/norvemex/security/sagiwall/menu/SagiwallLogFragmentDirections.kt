/*
 * Exposes, through a companion object, the navigation actions reachable from the log screen; each
 * function returns whatever the same-named NavItemsDirections function returns for the given
 * arguments. The private constructor leaves the companion functions as the only way in. Every
 * default declared here is passed on explicitly, so callers that omit an argument get the value
 * written here, not any default NavItemsDirections might declare.
 */
package jp.norvemex.security.sagiwall.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

class SagiwallLogFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime is required and comes first; the other five arguments fall back to empty
     * strings and a uid of 0.
     */
    public fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
        pkgName, uid, filePath, appName, appVersion)

    /**
     * Calling with only selectNumber = "x" forwards (0, 1, "x", 5).
     */
    public fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5,
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType,
        selectNumber, numberType)

    public fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    public fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * Takes the same fields as the app-detect action but in a different order: the time is last
     * and defaults to 0, so positional argument lists cannot be moved between the two.
     */
    public fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0,
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid,
        filePath, appName, appVersion, riskFountTime)

    /**
     * A null id is forwarded unchanged.
     */
    public fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    public fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    public fun
        actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    public fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

    public fun actionGlobalNavMenuNews(): NavDirections =
        NavItemsDirections.actionGlobalNavMenuNews()

    public fun actionGlobalFAQFragment(): NavDirections = NavItemsDirections.actionGlobalFAQFragment()

    public fun actionGlobalTermsOfServiceFragment(): NavDirections =
        NavItemsDirections.actionGlobalTermsOfServiceFragment()

    public fun actionGlobalPrivacyPolicyFragment(): NavDirections =
        NavItemsDirections.actionGlobalPrivacyPolicyFragment()

    public fun actionGlobalCommecialTransactionFragment(): NavDirections =
        NavItemsDirections.actionGlobalCommecialTransactionFragment()

    public fun actionGlobalHowtoUseAppFragment(): NavDirections =
        NavItemsDirections.actionGlobalHowtoUseAppFragment()

    public fun actionGlobalVersionInfoFragment(): NavDirections =
        NavItemsDirections.actionGlobalVersionInfoFragment()

    /**
     * newsUrl has no default and must be given.
     */
    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
