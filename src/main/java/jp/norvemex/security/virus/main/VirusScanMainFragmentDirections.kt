/*
 * Builds the NavDirections for each route away from the main scan screen. The private constructor
 * leaves the companion as the only way in. The four local actions take no arguments and wrap their
 * action IDs in ActionOnlyNavDirections. The two global actions hand off to NavHomeDirections, so
 * they share its definitions.
 */
package jp.norvemex.security.virus.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class VirusScanMainFragmentDirections private constructor() {
  companion object {
    public fun actionVirusScanMainFragmentToVirusScanSettingsFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_virusScanMainFragment_to_virusScanSettingsFragment)

    public fun actionVirusScanMainFragmentToVirusScaningFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_virusScanMainFragment_to_virusScaningFragment)

    public fun actionVirusScanMainFragmentToVirusScanThreatListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_virusScanMainFragment_to_virusScanThreatListFragment)

    public fun actionVirusScanMainFragmentToVirusScanHowtoUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_virusScanMainFragment_to_virusScanHowtoUseFragment)

    /**
     * source defaults to 0 and is passed through unchanged.
     */
    public fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    public fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
