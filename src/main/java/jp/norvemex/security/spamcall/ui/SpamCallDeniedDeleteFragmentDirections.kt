/*
 * Exposes two global navigation actions from the home graph to this screen by forwarding to
 * NavHomeDirections; the private constructor leaves only the companion functions usable.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SpamCallDeniedDeleteFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
