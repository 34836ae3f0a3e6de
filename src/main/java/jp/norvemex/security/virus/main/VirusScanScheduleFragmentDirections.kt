/*
 * Exposes only the two global license actions for the schedule screen. Each one forwards to
 * NavHomeDirections, and source defaults to 0.
 */
package jp.norvemex.security.virus.main

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections

class VirusScanScheduleFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
