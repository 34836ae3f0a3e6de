package jp.norvemex.security

import androidx.navigation.NavDirections

/**
 * Forwards to NavHomeDirections; the private constructor leaves only these companion functions
 * usable.
 */
class SagiwallDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source : Int = 0): NavDirections =
            NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
