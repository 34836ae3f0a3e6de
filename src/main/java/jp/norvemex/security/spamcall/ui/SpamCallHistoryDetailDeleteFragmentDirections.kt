/*
 * Exposes global navigation actions for the spam-call history detail delete screen. Each action is
 * a static factory that forwards its arguments unchanged, in the same order, to the function of
 * the same name on NavItemsDirections and returns the NavDirections it gives back. No state is
 * kept here, and the calls can be made in any order.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor means the type cannot be instantiated, so only its companion functions
 * are usable.
 */
class SpamCallHistoryDetailDeleteFragmentDirections private constructor() {
  companion object {
    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime has no default and comes first, so every call must supply it. The other
     * identifiers default to an empty string or 0L.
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
     * Calling with no arguments gives position 0, callType 1, an empty selectNumber and numberType
     * 5. The callType default of 1 differs from SpamCallHistoryDetailFragmentArgs, where callType
     * defaults to 0.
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
     * Takes the same package, uid, path, name and version values as the app-detect action, but
     * riskFountTime comes last and defaults to 0L. uid and riskFountTime are both Long, so named
     * arguments keep them from being swapped silently.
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
     * id is nullable and defaults to null, and a null is forwarded as is.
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
     * Apart from riskFoundTime, newsUrl is the only argument in this set with no default. It is
     * forwarded without any check.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
