/*
 * Exposes two global navigation actions for this fragment by delegating to NavHomeDirections, and
 * the private constructor leaves the companion functions as the only entry points.
 */
package jp.norvemex.security.virus.main

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class VirusScanHowtoUseFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(
source: Int = 0
): NavDirections =
            NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
