/*
 * Provides factory functions for the global navigation actions that can be started from the news
 * detail screen. Each function passes its arguments unchanged to the function of the same name in
 * NavItemsDirections and returns that function's NavDirections. When a caller leaves out an
 * optional parameter, the default declared here is what gets forwarded.
 */
package jp.norvemex.security.home.news

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor blocks instances, so these functions are only reached through the
 * companion.
 */
class NewsDetailFragmentDirections private constructor() {
  companion object {
    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime is the only required parameter. The strings default to empty and uid defaults
     * to 0.
     */
    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
        pkgName, uid, filePath, appName, appVersion)

    /**
     * When left out, position, callType, selectNumber and numberType are forwarded as 0, 1, an
     * empty string and 5.
     */
    fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType,
        selectNumber, numberType)

    fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections
        = NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * The parameter order differs from actionGlobalVirusScanThreatAppDetectFragment. Here the time
     * comes last and defaults to 0, so positional arguments cannot be moved between the two
     * functions.
     */
    fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid,
        filePath, appName, appVersion, riskFountTime)

    /**
     * id may be null and defaults to null, which is passed on as it is.
     */
    fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    /**
     * If left out, editMode is forwarded as false.
     */
    fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    /**
     * If left out, shouldShowLastMonth is forwarded as false.
     */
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
     * newsUrl has no default, which matches NewsDetailFragmentArgs: it rejects a missing or null
     * newsUrl.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
