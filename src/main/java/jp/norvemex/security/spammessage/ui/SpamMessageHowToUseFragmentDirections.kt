/*
 * Exposes two license navigation actions for the spam message how-to-use screen, and each one
 * forwards to NavHomeDirections. The double-billing alert action passes source, which defaults to
 * 0.
 */
package jp.norvemex.security.spammessage.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections

class SpamMessageHowToUseFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(
          source: Int = 0
        ): NavDirections =
            NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2():
                NavDirections = NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
