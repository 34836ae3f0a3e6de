/*
 * Builds the NavDirections used to leave the Wi-Fi check log screen. The one local action, to the
 * scan log detail screen, is a private data class whose arguments getter packs riskType and
 * riskFoundTime into a Bundle under fixed keys. Callers reach it through the companion factory,
 * since the outer class cannot be instantiated. The other companion functions forward their
 * arguments unchanged to NavItemsDirections for global actions, so those destinations and
 * arguments are defined there.
 */
package jp.norvemex.security.wifi

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

/**
 * The private constructor leaves the companion object as the only usable part of this class.
 */
class WifiCheckLogFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal riskType and riskFoundTime compare equal. The
   * defaults 0 and "" apply when the factory omits them.
   */
  private data class ActionWifiCheckLogFragmentToWifiScanLogDetailFragment(
    val riskType: Int = 0,
    val riskFoundTime: String = "",
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_wifiCheckLogFragment_to_wifiScanLogDetailFragment

    /**
     * Read on each access, so every call builds a fresh Bundle rather than reusing one.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key strings must match what the detail screen reads back, or it falls back to its
        // own defaults.
        result.putInt("riskType", this.riskType)
        result.putString("riskFoundTime", this.riskFoundTime)
        return result
      }
  }

  companion object {
    /**
     * Mirrors the data class defaults, so calling with no arguments yields riskType 0 and an empty
     * riskFoundTime.
     */
    public fun actionWifiCheckLogFragmentToWifiScanLogDetailFragment(
      riskType: Int = 0,
      riskFoundTime: String = "",
    ): NavDirections =
        ActionWifiCheckLogFragmentToWifiScanLogDetailFragment(riskType, riskFoundTime)

    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * Here riskFoundTime is a required Long placed first, while the local detail action takes
     * riskFoundTime as a String.
     */
    public fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime, pkgName, uid,
        filePath, appName, appVersion)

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
     * riskFountTime comes last here and defaults to 0L, unlike riskFoundTime in the threat-detect
     * action above, so positional calls must follow each function's own order.
     */
    public fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0L,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0L,
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid,
        filePath, appName, appVersion, riskFountTime)

    /**
     * A null id is passed through as is, which is also the default.
     */
    public fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
        NavItemsDirections.actionGlobalNoticeListFragment(id)

    public fun actionGlobalWifiCheckLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalWifiCheckLogFragment()

    public fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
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

    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
