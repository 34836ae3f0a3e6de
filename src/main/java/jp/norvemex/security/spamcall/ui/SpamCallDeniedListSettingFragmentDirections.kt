/*
 * Exposes this screen's navigation actions by forwarding to the global actions in
 * NavHomeDirections; the private constructor leaves only the companion functions.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SpamCallDeniedListSettingFragmentDirections private constructor() {
  companion object {
    /**
     * source defaults to 0 and is passed through unchanged.
     */
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
