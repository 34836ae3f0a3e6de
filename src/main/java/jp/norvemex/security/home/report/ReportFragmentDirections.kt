/*
 * Offers the report screen's navigation actions as NavDirections factories. Every function passes
 * its arguments unchanged to the NavItemsDirections function of the same name, so the destinations
 * and their arguments are defined there. The private constructor leaves the companion as the only
 * entry point. Callers may omit parameters that have defaults, but those without defaults, such as
 * riskFoundTime and newsUrl, must be supplied.
 */
package jp.norvemex.security.home.report

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

class ReportFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime comes first and has no default, unlike the treat-detail action below,
         * which takes the same fields with the time last and defaulted to 0.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
                riskFoundTime, pkgName, uid, filePath, appName, appVersion)

        /**
         * Any argument left out is sent as its default, so a bare call passes 0, 1, an empty
         * string and 5.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType, selectNumber, numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
            NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(): NavDirections = NavItemsDirections.actionGlobalSagiwallLogFragment()

        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
                pkgName, uid, filePath, appName, appVersion, riskFountTime)

        /**
         * id may be null, and null is also its default, so this action can be called with no id at
         * all.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections = NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections = NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
            NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        /**
         * The flag matches the one ReportFragmentArgs carries, and false is its default both here
         * and there.
         */
        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
            NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews(): NavDirections = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment(): NavDirections = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment(): NavDirections = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment(): NavDirections = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment(): NavDirections =
            NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment(): NavDirections = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment(): NavDirections = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default and is forwarded exactly as given.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
            NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment(): NavDirections = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
