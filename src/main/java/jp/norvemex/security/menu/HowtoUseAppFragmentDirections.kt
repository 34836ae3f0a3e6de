/*
 * Exposes the global navigation actions for the how-to-use screen as companion-object functions.
 * Each one passes its arguments, in the same order, to the matching NavItemsDirections function
 * and returns the NavDirections that function builds. Nothing here holds state or depends on call
 * order. Parameters left out by a caller take the defaults declared on each function.
 */
package jp.norvemex.security.menu

import androidx.navigation.NavDirections

import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor prevents instances, so callers use only the companion functions, for
 * example HowtoUseAppFragmentDirections.actionGlobalFAQFragment().
 */
class HowtoUseAppFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime is the only parameter without a default, so every caller must pass it. The
         * other string parameters default to empty and uid defaults to zero.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime, pkgName, uid, filePath, appName, appVersion)

        /**
         * When a caller omits them, position 0, callType 1, an empty selectNumber and numberType 5
         * are passed on unchanged.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType, selectNumber, numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(
            position: Int = 0
        ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(
        ): NavDirections = NavItemsDirections.actionGlobalSagiwallLogFragment()

        /**
         * The time parameter riskFountTime comes last here and defaults to 0, while at the
         * threat-detect action above it comes first and is required. Named arguments keep the two
         * from being mixed up.
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath, appName, appVersion, riskFountTime)

        /**
         * id may be null and defaults to null, which is forwarded as it is.
         */
        fun actionGlobalNoticeListFragment(
            id: String? = null
        ): NavDirections = NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(
        ): NavDirections = NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(
            editMode: Boolean = false
        ): NavDirections = NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        fun actionGlobalNavMenuReport(
            shouldShowLastMonth: Boolean = false
        ): NavDirections = NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews(
        ): NavDirections = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment(
        ): NavDirections = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment(
        ): NavDirections = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment(
        ): NavDirections = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment(
        ): NavDirections = NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment(
        ): NavDirections = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment(
        ): NavDirections = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default, so this action cannot be built without a URL.
         */
        fun actionGlobalNewsDetailFragment(
            newsUrl: String
        ): NavDirections = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(
        ): NavDirections = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment(
        ): NavDirections = NavItemsDirections.actionGlobalLicenseLoadingFragment()

    }
}
