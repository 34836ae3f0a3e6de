/*
 * Offers only the two global license actions for the how-to screen, each forwarding to
 * SagiwallDirections. The private constructor means callers use the companion functions.
 */
package jp.norvemex.security.sagiwall

import androidx.navigation.NavDirections
import jp.norvemex.security.SagiwallDirections

class SagiwallHowtoUseFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLicenseDoubleBillingAlertFragment2(
      source: Int = 0
    ): NavDirections = SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()
  }
}
