/*
 * Builds the NavDirections objects that this screen hands to the Navigation component to move to
 * other destinations. One action is defined here: a private data class pairs a fixed action id
 * with a Bundle holding callType, selectNumber and title. Every other function forwards its
 * arguments unchanged to NavItemsDirections, so the global actions keep one shared definition
 * across screens. The constructor is private, so callers reach all of this only through the
 * companion object.
 */
package jp.norvemex.security.spamcall.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

class SpamCallHistoryDetailFragmentDirections private constructor() {
  /**
   * Being a data class, two directions with the same three arguments compare equal; omitted
   * arguments reach the delete screen as 0 and empty strings.
   */
  private data class ActionSpamCallHistoryDetailFragmentToSpamCallHistoryDetailDeleteFragment(
    public val callType: Int = 0,
    public val selectNumber: String = "",
    public val title: String = ""
  ) : NavDirections {
    /**
     * The Navigation component matches this resource id against the navigation graph, so it must
     * name an action that exists there.
     */
    public override val actionId: Int =
        R.id.action_spamCallHistoryDetailFragment_to_spamCallHistoryDetailDeleteFragment

    /**
     * The getter builds a new Bundle on every read, so a caller that edits the returned Bundle
     * does not change this object.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // These key strings must match the argument names the destination reads back; for example,
        // callType 2 is stored as an Int under "callType".
        result.putInt("callType", this.callType)
        result.putString("selectNumber", this.selectNumber)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    /**
     * The result is typed as NavDirections, so callers never see the private class; its defaults
     * match the class defaults.
     */
    public fun actionSpamCallHistoryDetailFragmentToSpamCallHistoryDetailDeleteFragment(
      callType: Int = 0,
      selectNumber: String = "",
      title: String = ""
    ): NavDirections =
        ActionSpamCallHistoryDetailFragmentToSpamCallHistoryDetailDeleteFragment(callType,
        selectNumber, title)

    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * Only riskFoundTime has no default, so every call must supply it while the app fields fall
     * back to empty strings and uid 0.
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
     * With no arguments this forwards position 0, callType 1, an empty selectNumber and numberType
     * 5.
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
     * A null id is passed through as is rather than being replaced with an empty string.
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
     * newsUrl is required and has no default.
     */
    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
