/*
 * Re-exposes two global navigation actions from NavHomeDirections under this fragment's name by
 * delegating to them unchanged.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

/**
 * The private constructor leaves only the companion functions usable.
 */
class SpamCallingSettingFragmentDirections private constructor() {
    companion object {
        /**
         * source defaults to 0 and is passed straight through.
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
            NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
