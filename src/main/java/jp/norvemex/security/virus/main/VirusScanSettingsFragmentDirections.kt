/*
 * Builds the navigation actions that this settings screen can trigger. Each companion function
 * forwards its arguments unchanged to the matching NavItemsDirections function and returns the
 * resulting NavDirections, which a NavController can navigate with. The class holds no state.
 * Callers use the companion functions directly, and the default values declared here are the ones
 * used when a caller omits an argument.
 */
package jp.norvemex.security.virus.main

import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor means no instance is ever created, so every action is reached through
 * the companion.
 */
class VirusScanSettingsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment(): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * Only riskFoundTime is required. The other arguments fall back to empty strings or 0L,
         * and named arguments pass each one to the same-named parameter.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime = riskFoundTime,
            pkgName = pkgName,
            uid = uid,
            filePath = filePath,
            appName = appName,
            appVersion = appVersion
        )

        /**
         * The defaults here are position 0, callType 1 and numberType 5. A caller that omits an
         * argument gets exactly these values, whatever NavItemsDirections declares for its own
         * defaults.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections = NavItemsDirections.actionGlobalSpamCallHistoryFragment(
            position = position,
            callType = callType,
            selectNumber = selectNumber,
            numberType = numberType,
        )

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
            NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(): NavDirections = NavItemsDirections.actionGlobalSagiwallLogFragment()

        /**
         * This action differs from the threat-detect one: the timestamp is last and optional,
         * defaulting to 0L. Named arguments keep each value on the right parameter despite the
         * different order.
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
            pkgName = pkgName,
            uid = uid,
            filePath = filePath,
            appName = appName,
            appVersion = appVersion,
            riskFountTime = riskFountTime
        )

        /**
         * The id is nullable and defaults to null, and it is forwarded as-is without any check.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
            NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections =
            NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections =
            NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)

        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections =
            NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews(): NavDirections = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment(): NavDirections = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment(): NavDirections =
            NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment(): NavDirections =
            NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment(): NavDirections =
            NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment(): NavDirections = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment(): NavDirections = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * The newsUrl has no default, so every caller must supply it.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
            NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

        /**
         * Takes no arguments, like the other parameterless actions above, and simply returns what
         * NavItemsDirections builds.
         */
        fun actionGlobalLicenseLoadingFragment(): NavDirections =
            NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
