/*
 * Collects the navigation directions reachable from the spam message top screen as companion
 * factory functions. The private constructor leaves the companion as the only entry point. Local
 * actions wrap a navigation action id in ActionOnlyNavDirections, while global ones delegate to
 * NavHomeDirections.
 */
package jp.norvemex.security.spammessage.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class SpamMessageTopFragmentDirections private constructor() {
  companion object {
    fun actionSpamMessageTopFragmentToSpamMessageHowToUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_spamMessageTopFragment_to_spamMessageHowToUseFragment)

    fun actionSpamMessageTopFragmentToSpamMessageSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_spamMessageTopFragment_to_spamMessageSettingFragment)

    /**
     * Action global license double billing alert fragment
     *
     */
    fun actionGlobalLicenseDoubleBillingAlertFragment2(
        source: Int = 0,
    ): NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    /**
     * Action global license in app billing fragment
     *
     */
    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()

    /**
     * Like the other local actions, this carries no arguments, so only the destination's action id
     * is wrapped.
     */
    fun actionSpamMessageTopFragmentToSpamCallHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_spamMessageTopFragment_to_spamCallHistoryFragment)
  }
}
