/*
 * Gives this screen navigation actions to the license screens by forwarding to SagiwallDirections
 * global actions. The private constructor leaves only the companion functions usable.
 */
package jp.norvemex.security.sagiwall.detection

import androidx.navigation.NavDirections
import jp.norvemex.security.SagiwallDirections

class DetectionPatternUpdateFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
            SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
