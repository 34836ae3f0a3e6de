/*
 * Lists the global navigation actions reachable from the license loading screen. Each one passes
 * its arguments unchanged to the matching NavItemsDirections function and returns the resulting
 * NavDirections. Defaults declared here apply when callers omit arguments: empty strings, zero ids
 * and times, false flags, a null notice id, and for spam call history a callType of 1 and a
 * numberType of 5. Only riskFoundTime in the threat detect action and newsUrl in the news detail
 * action have no default and must be supplied. The private constructor leaves the companion as the
 * only entry point.
 */
package jp.norvemex.security.license.ui

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

class LicenseLoadingFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
                NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime is required here and comes first. The treat-detail action below takes its
         * time as riskFountTime, puts it last and defaults it to 0, so arguments must be passed in
         * the order each action declares.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
                riskFoundTime,
                pkgName,
                uid,
                filePath,
                appName,
                appVersion
        )

        /**
         * Calling this with no arguments passes position 0, callType 1, an empty selectNumber and
         * numberType 5.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(
                position,
                callType,
                selectNumber,
                numberType
        )

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
                NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(): NavDirections =
                NavItemsDirections.actionGlobalSagiwallLogFragment()

        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
                pkgName,
                uid,
                filePath,
                appName,
                appVersion,
                riskFountTime
        )

        /**
         * id is the only nullable argument in this set; its null default is forwarded as is.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
                NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections =
                NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
                NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
                NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews(): NavDirections =
                NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment(): NavDirections =
                NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment(): NavDirections =
                NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment(): NavDirections =
                NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment(): NavDirections =
                NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment(): NavDirections =
                NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment(): NavDirections =
                NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl is a non-null String with no default, so every caller must supply a value.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
                NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        /**
         * This name lacks the Global prefix used by the other actions, but it forwards to
         * NavItemsDirections in the same way.
         */
        fun actionBottomNavHome(): NavDirections =
                NavItemsDirections.actionBottomNavHome()

        /**
         * Points back to the license loading destination, the screen these actions belong to.
         */
        fun actionGlobalLicenseLoadingFragment(): NavDirections =
                NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
