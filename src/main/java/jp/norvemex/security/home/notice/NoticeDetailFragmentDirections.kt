/*
 * Lists the navigation actions reachable from the notice detail screen. Each companion function
 * passes its arguments straight to the matching NavItemsDirections function and returns that
 * NavDirections. Default parameter values let callers omit optional arguments. The private
 * constructor means the class is only used through its companion.
 */
package jp.norvemex.security.home.notice

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

class NoticeDetailFragmentDirections private constructor() {
  companion object {
    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime has no default, so it must always be passed; the other values fall back to
     * empty strings and 0L.
     */
    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime, pkgName, uid,
            filePath, appName, appVersion)

    /**
     * With no arguments this yields position 0, callType 1, an empty selectNumber and numberType
     * 5.
     */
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
     * Unlike actionGlobalVirusScanThreatAppDetectFragment, every parameter here has a default and
     * the time comes last, so positional calls to the two functions are not interchangeable.
     */
    fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0L
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath, appName,
            appVersion, riskFountTime)

    /**
     * id defaults to null, which is forwarded as is.
     */
    fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
        NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

    /**
     * shouldShowLastMonth is false unless the caller passes true.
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
     * newsUrl is required and has no default.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    /**
     * Its name has no Global prefix, but it is forwarded the same way as the other actions.
     */
    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
