/*
 * Builds the navigation actions that lead out of the home screen, with one factory method per
 * destination, each returning NavDirections for a NavController to follow. The eight local actions
 * carry only an action resource id. The last two pass through to the global actions in
 * NavHomeDirections, so callers reach them from here alone.
 */
package jp.norvemex.security.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

/**
 * The private constructor leaves the companion object as the only way to use this class.
 */
class HomeFragmentDirections private constructor() {
  companion object {
    fun actionNavMenuHomeToSagiwallFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_SagiwallFragment)

    fun actionNavMenuHomeToVirusScanMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_virusScanMainFragment)

    fun actionNavMenuHomeToWifiCheckMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_wifiCheckMainFragment)

    fun actionNavMenuHomeToSagiwallSetupStepsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_sagiwallSetupStepsFragment)

    fun actionNavMenuHomeToVirusScaningFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_virusScaningFragment)

    fun actionNavMenuHomeToThreatListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_threatListFragment)

    fun actionNavMenuHomeToSpamCallTopFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_spamCallTopFragment)

    fun actionNavMenuHomeToSpamMessageTopFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_menu_home_to_spamMessageTopFragment)

    /**
     * The source argument goes unchanged to NavHomeDirections and is 0 when omitted.
     */
    fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
        NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
