/*
 * Builds the navigation requests that leave the denied-entry edit screen. A private data class
 * pairs an action id with an isUpdate flag that it packs into a Bundle. The companion factories
 * return it only as NavDirections and forward two license actions to NavHomeDirections.
 */
package jp.norvemex.security.spamcall.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class SpamCallDeniedEditFragmentDirections private constructor() {
    @SuppressLint("RestrictedApi")
    private data class ActionSpamCallDeniedEditFragmentToSpamCallDeniedListFragment(
        val isUpdate: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_spamCallDeniedEditFragment_to_spamCallDeniedListFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key must match the one SpamCallDeniedListFragmentArgs reads; under any
                // other key the list screen falls back to true.
                result.putBoolean("isUpdate", this.isUpdate)
                return result
            }
    }

    companion object {
        fun actionSpamCallDeniedEditFragmentToSpamCallDeniedListFragment(isUpdate: Boolean = true):
                NavDirections = ActionSpamCallDeniedEditFragmentToSpamCallDeniedListFragment(isUpdate)

        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }
}
