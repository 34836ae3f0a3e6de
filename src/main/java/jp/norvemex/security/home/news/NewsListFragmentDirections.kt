/*
 * Gathers global navigation actions under the news list screen's name. Each one forwards its
 * arguments, in order, to the matching NavItemsDirections factory and returns what that factory
 * builds. Defaults are Kotlin defaults applied here and then passed explicitly, so any defaults
 * declared in NavItemsDirections never take effect for calls made through this class.
 */
package jp.norvemex.security.home.news

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * With a private constructor and only a companion object, these are called statically, e.g.
 * NewsListFragmentDirections.actionGlobalFAQFragment().
 */
class NewsListFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime is required and comes first, while
         * actionGlobalVirusScanTreatDetailFragment takes riskFountTime last with a default of 0,
         * so positional calls to the two are not interchangeable.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0,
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
         * Omitting every argument forwards position 0, callType 1, an empty selectNumber and
         * numberType 5.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections =
            NavItemsDirections.actionGlobalSpamCallHistoryFragment(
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
            uid: Long = 0,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0
        ): NavDirections =
            NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
                pkgName,
                uid,
                filePath,
                appName,
                appVersion,
                riskFountTime
            )

        /**
         * A null id is forwarded as null rather than replaced with a value.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
            NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections =
            NavItemsDirections.actionGlobalWifiCheckLogFragment()

        /**
         * Functions written with an expression body and no declared type return whatever type the
         * NavItemsDirections factory returns.
         */
        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false) =
            NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        fun actionGlobalNavMenuReport(
            shouldShowLastMonth: Boolean = false
        ) = NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews() = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment() = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment() = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment() = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment() = NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment() = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment() = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default, so a url must always be supplied to open the detail screen.
         */
        fun actionGlobalNewsDetailFragment(
            newsUrl: String
        ) = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome() = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment() = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
