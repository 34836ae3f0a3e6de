/*
 * Builds NavDirections for leaving the Wi-Fi check main screen. The class cannot be instantiated,
 * so callers use the companion functions. The log and info actions carry no arguments. The two
 * license actions delegate to WificheckDirections.
 */
package jp.norvemex.security.wifi

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R
import jp.norvemex.security.WificheckDirections

class WifiCheckMainFragmentDirections private constructor() {
    companion object {
        fun actionWifiCheckMainFragmentToWifiCheckLogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_wifiCheckMainFragment_to_wifiCheckLogFragment)

        fun actionWifiCheckMainFragmentToWifiCheckInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_wifiCheckMainFragment_to_wifiCheckInfoFragment)

        /**
         * source defaults to 0 and is passed through unchanged.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(
            source:Int = 0
        ): NavDirections =
            WificheckDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            WificheckDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
