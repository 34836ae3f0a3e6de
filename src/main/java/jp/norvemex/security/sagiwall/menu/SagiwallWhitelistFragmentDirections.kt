/*
 * Builds the navigation actions that leave the whitelist screen. One local action goes to the add
 * screen and carries isEditable in its arguments bundle. Two global license actions just forward
 * to SagiwallDirections. The class cannot be instantiated, so callers use the companion functions
 * and get NavDirections back.
 */
package jp.norvemex.security.sagiwall.menu

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.R
import jp.norvemex.security.SagiwallDirections

class SagiwallWhitelistFragmentDirections private constructor() {
    private data class ActionSagiwallWhitelistFragmentToSagiwallWhiteListAddFragment(
        val isEditable: Boolean = true
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_sagiwallWhitelistFragment_to_sagiwallWhiteListAddFragment

        /**
         * A new Bundle is built on each read, and it always holds isEditable, even when the value
         * equals the default true.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isEditable", this.isEditable)
                return result
            }
    }

    companion object {
        fun actionSagiwallWhitelistFragmentToSagiwallWhiteListAddFragment(isEditable: Boolean =
                true): NavDirections =
                ActionSagiwallWhitelistFragmentToSagiwallWhiteListAddFragment(isEditable)

        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                SagiwallDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                SagiwallDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
