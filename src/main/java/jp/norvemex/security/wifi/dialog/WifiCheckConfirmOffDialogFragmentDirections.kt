/*
 * Navigation directions for this dialog that forward to global actions in NavHomeDirections, so
 * those billing destinations are reachable from here.
 */
package jp.norvemex.security.wifi.dialog

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections

class WifiCheckConfirmOffDialogFragmentDirections private constructor() {
    companion object {
        /**
         * When the caller omits source, it defaults to 0.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
            NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
