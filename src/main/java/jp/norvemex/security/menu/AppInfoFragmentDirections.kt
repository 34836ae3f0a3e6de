/*
 * Supplies navigation actions for the app-info screen. Every companion function forwards its
 * arguments to the shared NavItemsDirections global actions and returns the resulting
 * NavDirections, which a caller hands to a NavController to navigate. The class keeps no state. It
 * fills in default argument values before forwarding, so callers may leave them out.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class AppInfoFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatListFragment()
        /**
         * riskFoundTime comes first and has no default, so it must always be supplied; the other
         * fields fall back to empty strings and 0L.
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
         * Omitted arguments are forwarded as position 0, callType 1, an empty selectNumber and
         * numberType 5, exactly as written here.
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
         * Here the time argument is last and optional, defaulting to 0L. That is the reverse of
         * actionGlobalVirusScanThreatAppDetectFragment, so positional calls must follow this
         * order.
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
         * id may be null and is null when omitted.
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
         * newsUrl has no default, so every caller must pass it.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String) = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)
        fun actionBottomNavHome() = NavItemsDirections.actionBottomNavHome()
        fun actionGlobalLicenseLoadingFragment() = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
