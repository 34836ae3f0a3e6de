/*
 * Provides the same global navigation actions for the commercial-transaction screen. Each
 * companion function delegates to NavItemsDirections and returns the NavDirections it builds. Any
 * defaults declared here are applied before the call is passed on. Nothing is stored between
 * calls.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The constructor is private, so the class is only reached through its companion object.
 */
class CommecialTransactionFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatListFragment()
        /**
         * The found time is mandatory and leads the list. Package, path, name and version default
         * to empty strings, and uid defaults to 0L.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime, pkgName, uid, filePath, appName, appVersion)
        /**
         * Unspecified values reach NavItemsDirections as position 0, callType 1, an empty
         * selectNumber and numberType 5.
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
        /**
         * The argument order differs from the threat-detect action above: riskFountTime is last
         * and defaults to 0L. Callers passing arguments by position must respect this.
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ) = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath, appName, appVersion, riskFountTime)
        /**
         * A null id is accepted and is also the value used when the argument is left out.
         */
        fun actionGlobalNoticeListFragment(id: String? = null) = NavItemsDirections.actionGlobalNoticeListFragment(id)
        fun actionGlobalWifiCheckLogFragment() = NavItemsDirections.actionGlobalWifiCheckLogFragment()
        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false) = NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)
        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false) = NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)
        fun actionGlobalNavMenuNews() = NavItemsDirections.actionGlobalNavMenuNews()
        fun actionGlobalFAQFragment() = NavItemsDirections.actionGlobalFAQFragment()
        fun actionGlobalTermsOfServiceFragment() = NavItemsDirections.actionGlobalTermsOfServiceFragment()
        fun actionGlobalPrivacyPolicyFragment() = NavItemsDirections.actionGlobalPrivacyPolicyFragment()
        fun actionGlobalCommecialTransactionFragment() = NavItemsDirections.actionGlobalCommecialTransactionFragment()
        fun actionGlobalHowtoUseAppFragment() = NavItemsDirections.actionGlobalHowtoUseAppFragment()
        fun actionGlobalVersionInfoFragment() = NavItemsDirections.actionGlobalVersionInfoFragment()
        /**
         * The URL is required because no default is given.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String) = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)
        fun actionBottomNavHome() = NavItemsDirections.actionBottomNavHome()
        fun actionGlobalLicenseLoadingFragment() = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
