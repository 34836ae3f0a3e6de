/*
 * Supplies the navigation targets reachable from the safe-scan completion screen. Two actions are
 * bound to this screen's own action IDs and carry no arguments. The other two are global actions
 * that only forward to NavHomeDirections, so callers can reach them through this class.
 */
package jp.norvemex.security.virus.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class VirusScanSafeCompleteFragmentDirections private constructor() {
    companion object {
        fun actionVirusScanSafeCompleteFragmentToVirusScaningFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_virusScanSafeCompleteFragment_to_virusScaningFragment)

        fun actionVirusScanSafeCompleteFragmentToThreatListFragment2(): NavDirections =
                ActionOnlyNavDirections(R.id.action_virusScanSafeCompleteFragment_to_threatListFragment2)

        /**
         * When the caller omits source, 0 is passed on to the global action.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
