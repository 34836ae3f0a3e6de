/*
 * Provides the navigation actions available from the FAQ screen. Each one delegates to the
 * NavItemsDirections builder of the same name with the same arguments, so callers can navigate
 * without referring to the shared graph class. The defaults declared here are what a caller gets
 * when it omits an argument. Every argument is passed on explicitly, so NavItemsDirections' own
 * defaults are never used.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections

import jp.norvemex.security.NavItemsDirections

class FAQFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime has no default and must always be supplied. The other identifiers default to
     * empty strings and 0.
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
     * When omitted, position is 0, callType is 1 and numberType is 5, and these numbers are
     * forwarded unchanged.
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
     * The parameter order differs from actionGlobalVirusScanThreatAppDetectFragment: the time
     * comes last here as riskFountTime and defaults to 0. Positional calls therefore cannot be
     * copied between the two.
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
     * The default id is null, and it is forwarded as is.
     */
    public fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    public fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    public fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    /**
     * When omitted, shouldShowLastMonth is false.
     */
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
     * newsUrl has no default, so every call must supply it.
     */
    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
