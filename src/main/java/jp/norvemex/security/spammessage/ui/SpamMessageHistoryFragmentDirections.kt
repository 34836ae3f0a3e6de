/*
 * Builds NavDirections for leaving the spam message history screen. The first method wraps a local
 * action id in an ActionOnlyNavDirections that carries no arguments. Every other method passes its
 * arguments unchanged to the method of the same name on NavItemsDirections, which supplies the
 * destination and argument handling. Defaults declared here apply only when a caller omits an
 * argument, and they are then sent on explicitly. The private constructor leaves the companion
 * methods as the only entry points.
 */
package jp.norvemex.security.spammessage.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

class SpamMessageHistoryFragmentDirections private constructor() {
    companion object {
        /**
         * No argument bundle is attached, so the edit screen receives nothing from this action.
         */
        fun actionSpamMessageHistoryFragmentToSpamMessageHistoryEditFragment():
                NavDirections = ActionOnlyNavDirections(R.id.action_spamMessageHistoryFragment_to_spamMessageHistoryEditFragment)
        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime has no default and comes first, so every caller must supply it. The other
         * arguments default to empty strings and 0L.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime, pkgName, uid, filePath, appName, appVersion)

        /**
         * A call with no arguments sends position 0, callType 1, selectNumber "" and numberType 5.
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections =
            NavItemsDirections.actionGlobalSpamCallHistoryFragment(position, callType, selectNumber, numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections =
            NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(): NavDirections =
            NavItemsDirections.actionGlobalSagiwallLogFragment()

        /**
         * This takes the same values as the app-detect action but in a different order, with
         * riskFountTime last and defaulting to 0L. Use named arguments so the two Long parameters
         * are not swapped.
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections =
            NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName, uid, filePath, appName, appVersion, riskFountTime)

        /**
         * id is forwarded as given, including null, which is also its default.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections =
            NavItemsDirections.actionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections =
            NavItemsDirections.actionGlobalWifiCheckLogFragment()

        /**
         * Navigates to this same screen. editMode defaults to false, matching the default in
         * SpamMessageHistoryFragmentArgs.
         */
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
         * newsUrl has no default, so every caller must supply it.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
            NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(): NavDirections =
            NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment(): NavDirections =
            NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
