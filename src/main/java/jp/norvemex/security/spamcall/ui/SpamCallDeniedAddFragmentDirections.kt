/*
 * Builds navigation actions for the denied-number add screen. One is a local action to the denied
 * list that puts an isUpdate flag into its arguments. The other two pass through to
 * NavHomeDirections' global license actions.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections
import jp.norvemex.security.R

class SpamCallDeniedAddFragmentDirections private constructor() {
    /**
     * Kept private so callers see only NavDirections. As a data class, two actions are equal when
     * their isUpdate values match.
     */
    private data class ActionSpamCallDeniedAddFragmentToSpamCallDeniedListFragment(
        val isUpdate: Boolean = true
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_spamCallDeniedAddFragment_to_spamCallDeniedListFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            // A new Bundle is built on every read. The key "isUpdate" must match the argument name
            // the list destination reads.
            result.putBoolean("isUpdate", this.isUpdate)
            return result
        }
    }

    companion object {
        /**
         * 電話拒否。リスト画面をアップデートする
         */
        fun actionSpamCallDeniedAddFragmentToSpamCallDeniedListFragment(isUpdate: Boolean = true):
                NavDirections = ActionSpamCallDeniedAddFragmentToSpamCallDeniedListFragment(isUpdate)

        /**
         * 共通アクション
         * 重複課金アラート表示（再課金）
         *
         * @param source 遷移元の画面
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections {
            return NavHomeDirections.actionGlobalLicenseDoubleBillingAlertFragment2(source)
        }

        /**
         * 共通アクション
         * ライセンス購入画面遷移
         *
         */
        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections {
            return NavHomeDirections.actionGlobalLicenseInAppBillingFragment2()
        }
    }
}
