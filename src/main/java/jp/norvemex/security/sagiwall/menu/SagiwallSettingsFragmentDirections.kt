/*
 * Builds NavDirections for the settings fragment's outgoing navigation. A private data class
 * carries the whitelist action id and its isEditable flag, and the companion's factories either
 * return it or delegate the global license actions to SagiwallDirections.
 */
package jp.norvemex.security.sagiwall.menu

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.R
import jp.norvemex.security.SagiwallDirections

class SagiwallSettingsFragmentDirections private constructor() {
  private data class ActionSagiwallSettingsFragmentToSagiwallWhitelistFragment(
    val isEditable: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_sagiwallSettingsFragment_to_sagiwallWhitelistFragment

    /**
     * A new Bundle is built on every read, holding only isEditable under the key "isEditable".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isEditable", this.isEditable)
        return result
      }
  }

  companion object {
    public fun actionSagiwallSettingsFragmentToSagiwallWhitelistFragment(isEditable: Boolean = true):
        NavDirections = ActionSagiwallSettingsFragmentToSagiwallWhitelistFragment(isEditable)

    /**
     * source defaults to 0 and is passed unchanged to SagiwallDirections.
     */
    public fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0):
        NavDirections = SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    public fun actionGlobalLicenseInAppBillingFragment2():
        NavDirections = SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
