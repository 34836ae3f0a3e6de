/*
 * Builds the navigation requests that leave the denied list screen. The moves to the delete, add
 * and top screens carry no arguments and use ActionOnlyNavDirections. The move to the edit screen
 * and the move back to this list go through private data classes that pack rowId, isEditable or
 * isUpdate into a Bundle. Callers only receive NavDirections from the companion factories, and the
 * two license actions are forwarded to NavHomeDirections.
 */
package jp.norvemex.security.spamcall.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class SpamCallDeniedListFragmentDirections private constructor() {
    companion object {
        fun actionSpamCallDeniedListFragmentToSpamCallDeniedDeleteFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_spamCallDeniedListFragment_to_spamCallDeniedDeleteFragment)

        /**
         * The defaults, rowId 0 and isEditable false, are still written into the Bundle, so the
         * target screen receives both keys even when the caller leaves them out.
         */
        @SuppressLint("RestrictedApi")
        fun actionSpamCallDeniedListFragmentToSpamCallDeniedEditFragment(rowId: Int = 0,
                isEditable: Boolean = false): NavDirections =
                ActionSpamCallDeniedListFragmentToSpamCallDeniedEditFragment(rowId, isEditable)

        fun actionSpamCallDeniedListFragmentToSpamCallDeniedAddFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_spamCallDeniedListFragment_to_spamCallDeniedAddFragment)

        fun actionSpamCallDeniedListFragmentToSpamCallTopFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_spamCallDeniedListFragment_to_spamCallTopFragment)

        /**
         * Uses the list screen's own action id and carries isUpdate, which
         * SpamCallDeniedListFragmentArgs.fromBundle reads with a default of true.
         */
        @SuppressLint("RestrictedApi")
        fun actionSpamCallDeniedListFragmentToSpamCallDeniedListFragment(isUpdate: Boolean = true):
                NavDirections = ActionSpamCallDeniedListFragmentToSpamCallDeniedListFragment(isUpdate)

        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
                NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
                NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
    }

    @SuppressLint("RestrictedApi")
    private data class ActionSpamCallDeniedListFragmentToSpamCallDeniedEditFragment(
        val rowId: Int = 0,
        val isEditable: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_spamCallDeniedListFragment_to_spamCallDeniedEditFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changes to one returned
                // Bundle do not reach later reads. Because this is a data class, two instances
                // with the same rowId and isEditable are equal.
                val result = Bundle()
                result.putInt("rowId", this.rowId)
                result.putBoolean("isEditable", this.isEditable)
                return result
            }
    }

    @SuppressLint("RestrictedApi")
    private data class ActionSpamCallDeniedListFragmentToSpamCallDeniedListFragment(
        val isUpdate: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_spamCallDeniedListFragment_to_spamCallDeniedListFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isUpdate", this.isUpdate)
                return result
            }
    }
}
