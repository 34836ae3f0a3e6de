/*
 * Produces the NavDirections for every global action that the privacy-policy screen can fire, by
 * passing each call straight to the factory of the same name in NavItemsDirections with its
 * arguments in the same order. Callers never build an instance; they call the companion functions
 * and hand the result to a NavController. Default values are applied in these wrappers and then
 * passed on explicitly, so an omitted argument reaches NavItemsDirections as the default written
 * here.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor leaves the companion object as the only way in, so the class acts purely
 * as a namespace.
 */
class PrivacyPolicyFragmentDirections private constructor() {
    companion object {
        public fun actionGlobalVirusScanThreatListFragment(): NavDirections {
            return NavItemsDirections.actionGlobalVirusScanThreatListFragment()
        }

        /**
         * riskFoundTime is the only argument without a default and comes first here; every other
         * field falls back to an empty string or 0L, so a call with only a time sends blanks for
         * the app details.
         */
        public fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections {
            return NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime,
                    pkgName,uid,filePath,appName,appVersion)
        }

        /**
         * The defaults (position 0, callType 1, numberType 5) are forwarded unchanged, and nothing
         * here checks their range.
         */
        public fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections {
            return NavItemsDirections.actionGlobalSpamCallHistoryFragment(position,
                    callType,selectNumber,numberType)
        }

        public fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections {
            return NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)
        }

        public fun actionGlobalSagiwallLogFragment(): NavDirections {
            return NavItemsDirections.actionGlobalSagiwallLogFragment()
        }

        /**
         * Unlike the app-detect action, every parameter has a default and the time, named
         * riskFountTime, comes last, so calling it with no arguments sends empty strings and two
         * zero values.
         */
        public fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections {
            return NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName,
                    uid,filePath,appName,appVersion,riskFountTime)
        }

        /**
         * A null id is allowed and is the default; it is handed on as null rather than replaced
         * with a value.
         */
        public fun actionGlobalNoticeListFragment(id: String? = null):
                NavDirections = NavItemsDirections.actionGlobalNoticeListFragment(id)

        public fun actionGlobalWifiCheckLogFragment():
                NavDirections = NavItemsDirections.actionGlobalWifiCheckLogFragment()

        public fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false):
                NavDirections = NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        public fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false):
                NavDirections = NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        public fun actionGlobalNavMenuNews():
                NavDirections = NavItemsDirections.actionGlobalNavMenuNews()

        public fun actionGlobalFAQFragment():
                NavDirections = NavItemsDirections.actionGlobalFAQFragment()

        public fun actionGlobalTermsOfServiceFragment():
                NavDirections = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        public fun actionGlobalPrivacyPolicyFragment():
                NavDirections = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        public fun actionGlobalCommecialTransactionFragment():
                NavDirections = NavItemsDirections.actionGlobalCommecialTransactionFragment()

        public fun actionGlobalHowtoUseAppFragment():
                NavDirections = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        public fun actionGlobalVersionInfoFragment():
                NavDirections = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default, so callers must supply it.
         */
        public fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
                NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        /**
         * This is the only function here whose name lacks the actionGlobal prefix, yet it still
         * comes from NavItemsDirections.
         */
        public fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

        public fun actionGlobalLicenseLoadingFragment():
                NavDirections = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
