package jp.norvemex.security

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavHomeDirections private constructor() {
    private data class ActionGlobalLicenseDoubleBillingAlertFragment2(val source: Int = 0) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_licenseDoubleBillingAlertFragment2

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("source", this.source)
                return result
            }
    }

    companion object {
        fun actionGlobalLicenseDoubleBillingAlertFragment2(source: Int = 0): NavDirections =
            ActionGlobalLicenseDoubleBillingAlertFragment2(source)

        fun actionGlobalLicenseInAppBillingFragment2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_licenseInAppBillingFragment2)
    }
}
