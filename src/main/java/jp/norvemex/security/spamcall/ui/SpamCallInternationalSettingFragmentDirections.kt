/*
 * Forwards two global actions from NavHomeDirections so this fragment can navigate to the license
 * screens. The private constructor leaves only the companion functions usable.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SpamCallInternationalSettingFragmentDirections private constructor() {
  companion object {
    /**
     * The source argument defaults to 0 and is passed on unchanged.
     */
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0):
        NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
