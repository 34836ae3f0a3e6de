/*
 * Builds the navigation actions that leave the virus-scanning screen. One typed action goes to the
 * safe-complete screen and packs the threat count into a Bundle; the two global actions just
 * forward to NavHomeDirections.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class VirusScaningFragmentDirections private constructor() {
    private data class ActionVirusScaningFragmentToVirusScanSafeCompleteFragment(val thretCount: Int = 0) : NavDirections {
        override val actionId: Int = R.id.action_virusScaningFragment_to_virusScanSafeCompleteFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each read of arguments builds a fresh Bundle under the key "thretCount", which
                // defaults to 0.
                result.putInt("thretCount", this.thretCount)
                return result
            }
    }

    companion object {
        fun actionVirusScaningFragmentToVirusScanSafeCompleteFragment(thretCount: Int = 0): NavDirections = ActionVirusScaningFragmentToVirusScanSafeCompleteFragment(thretCount)

        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections = NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections = NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
