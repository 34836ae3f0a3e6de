/*
 * Exposes two global navigation actions for this screen by forwarding to WificheckDirections; the
 * private constructor leaves only the companion functions usable.
 */
package jp.norvemex.security.wifi

import androidx.navigation.NavDirections

import jp.norvemex.security.WificheckDirections

class WifiCheckInfoFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        WificheckDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        WificheckDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
