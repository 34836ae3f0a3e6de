/*
 * Gives the spam message history edit screen a set of navigation actions by forwarding each call
 * to the matching global action in NavItemsDirections. Nothing is built here. Each function fills
 * in any argument the caller leaves out and then passes the same values through in the same order.
 * The result is a NavDirections that a caller hands to a NavController to move to the target
 * destination.
 */
package jp.norvemex.security.spammessage.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * functions, for example SpamMessageHistoryEditFragmentDirections.actionGlobalFAQFragment().
 */
class SpamMessageHistoryEditFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment() = NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime has no default and comes first, so every caller must supply it; the other
         * five arguments default to an empty string or 0 and are forwarded unchanged.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ) = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime,
            pkgName,
            uid,
            filePath,
            appName,
            appVersion
        )

        /**
         * Calling this with no arguments forwards position 0, callType 1, an empty selectNumber
         * and numberType 5, so those values reach the target whenever the caller omits them.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ) = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType, selectNumber, numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(
            position: Int = 0
        ) = NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment() = NavItemsDirections.actionGlobalSagiwallLogFragment()

        /**
         * Unlike the detect action above, the timestamp here is the last parameter and defaults to
         * 0L, so a call that names only pkgName still compiles and sends 0 as the time.
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ) = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
            pkgName,
            uid,
            filePath,
            appName,
            appVersion,
            riskFountTime
        )

        /**
         * id is nullable and defaults to null, and that null is passed on as is.
         */
        fun actionGlobalNoticeListFragment(id: String? = null) = NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment() = NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(
            editMode: Boolean = false
        ) = NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false) =
            NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews() = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment() = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment() = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment() = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment() = NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment() = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment() = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default, so every caller has to supply the URL to open.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String) = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome() = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment() = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
