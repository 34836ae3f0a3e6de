/*
 * Collects the navigation actions that lead away from the denied-list screen, each returned as a
 * NavDirections for a NavController to follow. One action is local: it pairs a layout action id
 * for the denied-add screen with a Bundle holding the position. Every other factory forwards its
 * arguments, with the same defaults, to NavItemsDirections, so those global routes are defined in
 * one shared place. The private constructor leaves the companion factories as the only way in.
 */
package jp.norvemex.security.spamcall.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

class SpamCallHistoryDeniedListFragmentDirections private constructor() {
    /**
     * Private, so callers reach it only through the companion factory, which exposes it as plain
     * NavDirections. Equality and hashCode come from position alone, because actionId is declared
     * in the body rather than in the constructor.
     */
    private data class ActionSpamCallHistoryDeniedListFragmentToSpamCallHistoryDeniedAddFragment(
        val position: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.action_spamCallHistoryDeniedListFragment_to_spamCallHistoryDeniedAddFragment

        /**
         * Builds a new Bundle on every read and writes the position under the "position" key even
         * when it is the default 0, so changing a returned Bundle does not affect later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("position", this.position)
                return result
            }
    }

    companion object {
        /**
         * The default of 0 matches the data class default, so calling this with no argument
         * produces a Bundle that holds position 0.
         */
        fun actionSpamCallHistoryDeniedListFragmentToSpamCallHistoryDeniedAddFragment(
            position: Int = 0
        ): NavDirections =
            ActionSpamCallHistoryDeniedListFragmentToSpamCallHistoryDeniedAddFragment(
                position
            )

        fun actionGlobalVirusScanThreatListFragment(): NavDirections =
            NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * riskFoundTime is the only parameter here without a default, so it must be supplied on
         * every call; the other values default to empty strings and 0.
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
         * The defaults pass through unchanged: a call with no arguments forwards position 0,
         * callType 1, an empty selectNumber and numberType 5.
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
            uid: Long = 0,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0
        ): NavDirections = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
            pkgName,
            uid,
            filePath,
            appName,
            appVersion,
            riskFountTime
        )

        /**
         * id is nullable and defaults to null, unlike the string parameters of the other
         * factories, which default to empty strings.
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

        fun actionGlobalHowtoUseAppFragment(): NavDirections =
            NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment(): NavDirections =
            NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl has no default, so a URL must be given on every call.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections =
            NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(): NavDirections = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment(): NavDirections =
            NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
