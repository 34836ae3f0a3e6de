/*
 * Exposes two global actions, reaching the double-billing alert or the in-app billing screen, by
 * delegating to NavHomeDirections. The private constructor leaves the companion as the only entry
 * point.
 */
package jp.norvemex.security.license.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class LicenseDoubleBillingAlertFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
