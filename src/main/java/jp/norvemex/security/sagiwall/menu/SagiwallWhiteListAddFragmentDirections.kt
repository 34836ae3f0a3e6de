/*
 * Offers two global navigation actions from this fragment, each handing off to SagiwallDirections.
 * The private constructor leaves the companion functions as the only entry points, and Source
 * defaults to 0.
 */
package jp.norvemex.security.sagiwall.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.SagiwallDirections

class SagiwallWhiteListAddFragmentDirections private constructor() {
    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun actionGlobalLicenseDoubleBillingAlertFragment2(Source: Int = 0): NavDirections = SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(Source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections = SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
