/*
 * Offers two global navigation actions for this screen by handing each call straight to
 * NavHomeDirections.
 */
package jp.norvemex.security.home

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

/**
 * The private constructor means the class is used only through its companion functions.
 */
class ThreatListFragmentDirections private constructor() {
    companion object {
        /**
         * source defaults to 0 and is passed through unchanged.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(
            source: Int = 0
        ): NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
