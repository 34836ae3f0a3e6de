/*
 * Wraps the two license-related global actions, taking them from NavHomeDirections rather than
 * NavItemsDirections; source defaults to 0 and is passed on unchanged.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SecurityProvidertInfoFragmentDirections private constructor() {
    companion object {
        public fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0):
                NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        public fun actionGlobalLicenseInAppBillingFragment2():
                NavDirections = NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
