/*
 * Exposes two global navigation actions for the license info screen as companion functions that
 * forward to NavHomeDirections. The private constructor means the class has no instances.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections

class LicenseInfoFragmentDirections private constructor() {
    companion object {
        /**
         * source defaults to 0 and is forwarded unchanged.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(
            source: Int = 0
        ): NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(
        ): NavDirections = NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()

    }
}
