/*
 * Builds NavDirections for the actions available from the main screen. The two global license
 * actions forward to SagiwallDirections, passing source through. The other four wrap a fixed
 * action ID in ActionOnlyNavDirections, with no arguments. The private constructor allows no
 * instances, so callers use the companion functions.
 */
package jp.norvemex.security.sagiwall

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R
import jp.norvemex.security.SagiwallDirections

class SagiwallFragmentDirections private constructor() {
  companion object {
    /**
     * When the caller omits source, 0 is passed on.
     */
    fun actionGlobalLicenseDoubleBillingAlertFragment2(
      source: Int = 0
    ): NavDirections = SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

    fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
        SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()

    fun actionSagiwallFragmentToDetectionPatternUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SagiwallFragment_to_DetectionPatternUpdateFragment)

    fun actionSagiwallFragmentToSagiwallLogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SagiwallFragment_to_sagiwallLogFragment)

    fun actionSagiwallFragmentToSagiwallSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SagiwallFragment_to_sagiwallSettingsFragment)

    fun actionSagiwallFragmentToSagiwallHowtoUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SagiwallFragment_to_sagiwallHowtoUseFragment)
  }
}
