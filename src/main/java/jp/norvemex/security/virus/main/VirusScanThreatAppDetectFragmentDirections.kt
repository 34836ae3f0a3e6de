/*
 * Builds the navigation requests that lead out of the threat-app detect screen. Two private data
 * classes pair a navigation action id with its arguments and pack those arguments into a Bundle
 * under fixed string keys. The companion's factories either wrap their parameters in one of those
 * classes, return an argument-free action, or pass their parameters unchanged to
 * NavItemsDirections for the global actions. Callers use only the factories and hand the returned
 * NavDirections to a navigation controller.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

/**
 * The private constructor keeps this class from being instantiated, so the companion factories are
 * the only entry point.
 */
class VirusScanThreatAppDetectFragmentDirections private constructor() {
  /**
   * As a data class, two requests with the same six values compare equal; every field defaults to
   * an empty string or 0.
   */
  private data class ActionVirusScanThreatAppDetectFragmentToVirusScanTreatDetailFragment(
    val pkgName: String = "",
    val uid: Long = 0,
    val filePath: String = "",
    val appName: String = "",
    val appVersion: String = "",
    val riskFountTime: Long = 0
  ) : NavDirections {
    /**
     * This id must match an action declared in the navigation graph resource, or navigating with
     * it fails.
     */
    override val actionId: Int =
        R.id.action_virusScanThreatAppDetectFragment_to_virusScanTreatDetailFragment

    /**
     * The getter builds a new Bundle on every read, so changes to one returned Bundle do not reach
     * later reads; the destination must read these exact key spellings, including "riskFountTime".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("pkgName", this.pkgName)
        result.putLong("uid", this.uid)
        result.putString("filePath", this.filePath)
        result.putString("appName", this.appName)
        result.putString("appVersion", this.appVersion)
        result.putLong("riskFountTime", this.riskFountTime)
        return result
      }
  }

  /**
   * Only riskFoundTime lacks a default, so callers must always supply it.
   */
  private data class ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
    val riskFoundTime: Long,
    val pkgName: String = "",
    val uid: Long = 0,
    val filePath: String = "",
    val appName: String = "",
    val appVersion: String = ""
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_virusScanThreatListFragment_to_virusScanThreatAppDetectFragment

    /**
     * This Bundle uses the key "riskFoundTime", while the detail action above uses
     * "riskFountTime", so each destination must read its own spelling.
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
     * Arguments are passed by position, so their order must stay in step with the constructor's
     * parameter order.
     */
    fun actionVirusScanThreatAppDetectFragmentToVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0
    ): NavDirections =
        ActionVirusScanThreatAppDetectFragmentToVirusScanTreatDetailFragment(
      pkgName,
      uid,
      filePath,
      appName,
      appVersion,
      riskFountTime)

    /**
     * This action carries only an id; ActionOnlyNavDirections supplies an empty arguments Bundle.
     */
    fun actionVirusScanThreatAppDetectFragmentToVirusScanSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_virusScanThreatAppDetectFragment_to_virusScanSettingsFragment)

    fun actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
      riskFoundTime,
      pkgName,
      uid,
      filePath,
      appName,
      appVersion)

    /**
     * Each global factory below passes its parameters unchanged and in the same order to the
     * matching NavItemsDirections factory.
     */
    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
            pkgName, uid, filePath, appName, appVersion)

    /**
     * The defaults of 0, 1, "" and 5 are applied here before being forwarded, so a call with no
     * arguments sends those values.
     */
    fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position,
        callType, selectNumber, numberType)

    fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    fun actionGlobalVirusScanTreatDetailFragment(
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = "",
      riskFountTime: Long = 0
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName,
        uid, filePath, appName, appVersion, riskFountTime)

    /**
     * id may be null and defaults to null, unlike the string parameters above, which default to an
     * empty string.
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
     * newsUrl has no default, so callers must always pass it.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
