/*
 * Forwards this screen's two navigation actions to the shared NavHomeDirections builders, so their
 * destinations and arguments are defined in one place.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections

class DummyLogAddFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    public fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
