/*
 * Lets the in-app billing screen reach the double-billing alert, with source defaulting to 0, or
 * reopen itself through global actions delegated to NavHomeDirections.
 */
package jp.norvemex.security.license.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class LicenseInAppBillingFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
