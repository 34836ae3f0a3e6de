package jp.norvemex.security

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class TermsOfUseFragmentDirections private constructor() {
    private data class ActionTermsOfUseFragmentToLicenseDoubleBillingAlertFragment(val source: Int = 0) : NavDirections {
        override val actionId: Int
            get() = R.id.action_TermsOfUseFragment_to_licenseDoubleBillingAlertFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("source", this.source)
                return result
            }
    }

    companion object {
        fun actionTermsOfUseFragmentToLicenseDoubleBillingAlertFragment(source: Int = 0): NavDirections =
            ActionTermsOfUseFragmentToLicenseDoubleBillingAlertFragment(source)

        fun actionTermsOfUseFragmentToLicenseInAppBillingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_TermsOfUseFragment_to_licenseInAppBillingFragment)
    }
}
