/*
 * Builds the NavDirections used to leave the notice list screen: one local action to the notice
 * detail destination that carries a NotifyItem, and global actions that pass their arguments
 * unchanged to NavItemsDirections. The class cannot be instantiated, so callers use the companion
 * functions only. The detail action creates its Bundle each time arguments is read and stores the
 * item under "notify" in a form chosen from NotifyItem's type.
 */
package jp.norvemex.security.home.notice

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R
import java.io.Serializable

@SuppressLint("RestrictedApi")
class NoticeListFragmentDirections private constructor() {
  /**
   * Because this is a data class, two instances carrying equal items compare equal. Callers see it
   * only through the NavDirections interface.
   */
  private data class ActionNoticeListFragmentToNoticeDetailFragment(
    val notify: NotifyItem
  ) : NavDirections {
    /**
     * This is the resource id of the action that leads to the detail destination, and the
     * NavController resolves it against the current graph.
     */
    override val actionId: Int = R.id.action_noticeListFragment_to_noticeDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both is stored as Parcelable. If
        // NotifyItem implements neither, the exception is thrown when arguments is read during
        // navigation, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(NotifyItem::class.java)) {
          result.putParcelable("notify", this.notify as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NotifyItem::class.java)) {
          result.putSerializable("notify", this.notify as Serializable)
        } else {
          throw UnsupportedOperationException(NotifyItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionNoticeListFragmentToNoticeDetailFragment(notify: NotifyItem): NavDirections =
        ActionNoticeListFragmentToNoticeDetailFragment(notify)

    fun actionGlobalVirusScanThreatListFragment(): NavDirections =
        NavItemsDirections.actionGlobalVirusScanThreatListFragment()

    /**
     * Only riskFoundTime is required; omitted values arrive as empty strings and 0.
     */
    fun actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime: Long,
      pkgName: String = "",
      uid: Long = 0,
      filePath: String = "",
      appName: String = "",
      appVersion: String = ""
    ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
      riskFoundTime,
      pkgName,
      uid,
      filePath,
      appName,
      appVersion
    )

    /**
     * Omitted parameters are forwarded with these default values rather than left unset.
     */
    fun actionGlobalSpamCallHistoryFragment(
      position: Int = 0,
      callType: Int = 1,
      selectNumber: String = "",
      numberType: Int = 5
    ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType,
        selectNumber, numberType)

    fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
        NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

    fun actionGlobalSagiwallLogFragment(): NavDirections =
        NavItemsDirections.actionGlobalSagiwallLogFragment()

    /**
     * Unlike the app-detect action, every parameter here has a default and the time comes last, so
     * positional calls must follow this order.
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
     * A null id, which is the default, opens the notice list without jumping to a detail screen.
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
     * newsUrl has no default, so every caller must supply it.
     */
    fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
        NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

    fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

    fun actionGlobalLicenseLoadingFragment(): NavDirections =
        NavItemsDirections.actionGlobalLicenseLoadingFragment()
  }
}
