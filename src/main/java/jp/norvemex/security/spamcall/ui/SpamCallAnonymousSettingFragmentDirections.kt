/*
 * Builds navigation actions for the anonymous-call setting screen. Both functions just return
 * NavHomeDirections' global license actions. The private constructor means they are reached only
 * through the companion.
 */
package jp.norvemex.security.spamcall.ui

import androidx.navigation.NavDirections

import jp.norvemex.security.NavHomeDirections

class SpamCallAnonymousSettingFragmentDirections private constructor() {
    companion object {
        /**
         * 共通アクション
         * 重複課金アラート表示（再課金）
         *
         * @param source 遷移元の画面
         */
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections {
            // Passes source through unchanged, and it is 0 when the caller omits it.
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
