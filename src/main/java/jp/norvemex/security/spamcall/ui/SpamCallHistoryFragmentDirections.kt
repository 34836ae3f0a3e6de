/*
 * Builds the navigation actions for the spam call history screen. Three private data classes each
 * hold the arguments for one outgoing action and turn them into a Bundle keyed by argument name.
 * Each is paired with an actionId from R. The companion object exposes factory methods that return
 * them typed only as NavDirections. The remaining companion methods pass their arguments unchanged
 * to NavItemsDirections, so this screen can also reach the app-wide global destinations.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

/**
 * The private constructor means the outer class is never instantiated; everything is reached
 * through the companion object.
 */
class SpamCallHistoryFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two directions built with the same position
   * compare equal.
   */
  private data class ActionSpamCallHistoryFragmentToSpamCallHistoryDisplayEditFragment(
    val position: Int = 0
  ) : NavDirections {
    /**
     * The id must name an action present in the navigation resource; if it is renamed there, this
     * reference stops compiling.
     */
    override val actionId: Int = R.id.action_spamCallHistoryFragment_to_spamCallHistoryDisplayEditFragment

    /**
     * The getter builds a new Bundle on every access, so changes a receiver makes to one Bundle
     * never show up in later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving side looks the value up by this exact key string, so the key and the
        // argument name must stay in step.
        result.putInt("position", this.position)
        return result
      }
  }

  /**
   * This has the same shape as the edit action but a different action id; position is passed
   * through without any range check.
   */
  private data class ActionSpamCallHistoryFragmentToSpamCallHistoryDeniedAddFragment(
    val position: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_spamCallHistoryFragment_to_spamCallHistoryDeniedAddFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("position", this.position)
        return result
      }
  }

  /**
   * The four properties become four Bundle entries. For example, calling the factory with callType
   * = 2 gives callType=2, selectNumber="", numberType=5, title="".
   */
  private data class ActionSpamCallHistoryFragmentToSpamCallHistoryDetailFragment(
    public val callType: Int = 0,
    public val selectNumber: String = "",
    public val numberType: Int = 5,
    public val title: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_spamCallHistoryFragment_to_spamCallHistoryDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Ints go in through putInt and strings through putString, so the reader must fetch each
        // with the matching typed getter.
        result.putInt("callType", this.callType)
        result.putString("selectNumber", this.selectNumber)
        result.putInt("numberType", this.numberType)
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    public fun actionSpamCallHistoryFragmentToSpamCallHistoryDisplayEditFragment(position: Int =
        0): NavDirections =
        ActionSpamCallHistoryFragmentToSpamCallHistoryDisplayEditFragment(position)

    public fun actionSpamCallHistoryFragmentToSpamCallHistoryDeniedAddFragment(position: Int = 0):
        NavDirections = ActionSpamCallHistoryFragmentToSpamCallHistoryDeniedAddFragment(position)

    /**
     * The values are forwarded by position in declared order, so reordering the constructor could
     * silently swap the two Int arguments, callType and numberType.
     */
    public fun actionSpamCallHistoryFragmentToSpamCallHistoryDetailFragment(
      callType: Int = 0,
      selectNumber: String = "",
      numberType: Int = 5,
      title: String = ""
    ): NavDirections = ActionSpamCallHistoryFragmentToSpamCallHistoryDetailFragment(
        callType, selectNumber, numberType, title)

    /**
     * All global actions delegate to NavItemsDirections, so their ids and Bundles come from there;
     * this class adds nothing to them.
     */
    public fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * riskFoundTime is the only parameter here with no default, so every caller must supply it.
     */
    public fun actionGlobalVirusScanThreatAppDetectFragment(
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
     * callType defaults to 1, which matches CALL_TYPE_INCOMING in SpamCallHistoryFragment.kt. Any change to that constant
     * should be matched here.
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
     * Here riskFountTime comes last and defaults to 0L, unlike the app-detect action where it is
     * first and required; keep this in mind when calling by position.
     */
    public fun actionGlobalVirusScanTreatDetailFragment(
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
     * id is nullable and defaults to null when omitted.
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

    /**
     * newsUrl has no default, so callers must always pass it.
     */
    public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    /**
     * The home action takes no arguments.
     */
    public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    public fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
