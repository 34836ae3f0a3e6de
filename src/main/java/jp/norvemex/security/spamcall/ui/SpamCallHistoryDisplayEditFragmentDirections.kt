/*
 * Lists the global navigation actions reachable from the display edit screen, each a thin forward
 * to NavItemsDirections that returns NavDirections. It declares no action of its own and keeps no
 * state, so the destination ids and argument bundles are the same ones other screens produce. The
 * private constructor leaves the companion object as the only entry point.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

public class SpamCallHistoryDisplayEditFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime is the one required argument; the remaining fields default to empty strings
     * and uid 0.
     */
    public fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
        pkgName, uid, filePath, appName, appVersion)

    /**
     * Calling this with no arguments sends position 0, callType 1, an empty selectNumber and
     * numberType 5.
     */
    public fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType,
        selectNumber, numberType)

    public fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    public fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * Unlike the threat app detect action, every argument here is optional and the time comes
     * last, so positional calls must follow this order.
     */
    public fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0L
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid,
        filePath, appName, appVersion, riskFountTime)

    /**
     * The nullable id defaults to null and is forwarded unchanged.
     */
    public fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    public fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    public fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    /**
     * shouldShowLastMonth defaults to false when the caller omits it.
     */
    public fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

    public fun actionGlobalNavMenuNews(): NavDirections =
        NavItemsDirections.actionGlobalNavMenuNews()

    public fun actionGlobalFAQFragment(): NavDirections =
        NavItemsDirections.actionGlobalFAQFragment()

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
     * newsUrl has no default, so callers must always pass a URL.
     */
    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
