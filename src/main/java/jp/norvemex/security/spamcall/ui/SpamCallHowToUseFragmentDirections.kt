/*
 * Gives this screen its global navigation actions by passing each call on to NavHomeDirections, so
 * callers get the billing screens' NavDirections from here.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SpamCallHowToUseFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0):
        NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
