/*
 * Builds NavDirections for the actions that leave the spam-call top screen. Plain actions wrap
 * their action id in ActionOnlyNavDirections, and one action carries a Boolean argument. The two
 * global actions are forwarded unchanged to NavHomeDirections. The constructor is private, so
 * callers get directions only through the companion factories.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class SpamCallTopFragmentDirections private constructor() {
  /**
   * A data class, so two instances with the same isUpdate compare equal.
   */
  private data class ActionSpamCallTopFragmentToSpamCallDeniedListFragment(
    public val isUpdate: Boolean = true
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_spamCallTopFragment_to_spamCallDeniedListFragment

    /**
     * Builds a new Bundle on every read and stores isUpdate under the key "isUpdate".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isUpdate", this.isUpdate)
        return result
      }
  }

  public companion object {
    public fun actionSpamCallTopFragmentToSpamCallSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_spamCallTopFragment_to_spamCallSettingsFragment)

    /**
     * Defaults to true when the caller omits the argument.
     */
    public fun actionSpamCallTopFragmentToSpamCallDeniedListFragment(isUpdate: Boolean = true):
        NavDirections = ActionSpamCallTopFragmentToSpamCallDeniedListFragment(isUpdate)

    public fun actionSpamCallTopFragmentToSpamCallHowToUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_spamCallTopFragment_to_spamCallHowToUseFragment)

    /**
     * source defaults to 0 and is passed through as given.
     */
    public fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections
        = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    public fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
