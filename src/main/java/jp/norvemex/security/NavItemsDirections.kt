/*
 * Builds the Navigation library's NavDirections objects for this app's global actions, each
 * pairing an action id from R.id with a Bundle of arguments. The companion factory functions are
 * the entry points. Actions with no arguments return a plain ActionOnlyNavDirections. Actions with
 * arguments return one of the private data classes below, whose arguments getter writes every
 * field into a new Bundle under fixed string keys.
 */
package jp.norvemex.security

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor blocks instances, so the companion functions are the only way to use
 * this class.
 */
class NavItemsDirections private constructor() {
    companion object {
        /**
         * riskFoundTime is the only required parameter. Every other parameter defaults to an empty
         * string or 0, so a caller can pass just a time. For example,
         * actionGlobalVirusScanThreatAppDetectFragment(5L) yields pkgName "" and uid 0.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections = ActionGlobalVirusScanThreatAppDetectFragment(pkgName = pkgName,uid = uid,filePath = filePath,appName = appName,appVersion = appVersion,riskFoundTime = riskFoundTime)
        fun actionGlobalVirusScanThreatListFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_virusScanThreatListFragment)

        /**
         * The parameter and its Bundle key are spelled riskFountTime here and default to 0, while
         * the threat-detect action above writes riskFoundTime. The two destinations therefore
         * receive their time under different key strings.
         */
        fun actionGlobalVirusScanTreatDetailFragment(pkgName: String = "", uid: Long = 0, filePath: String = "", appName: String = "", appVersion: String = "", riskFountTime: Long = 0): NavDirections = ActionGlobalVirusScanTreatDetailFragment(pkgName = pkgName,uid = uid,filePath = filePath,appName = appName,appVersion = appVersion,riskFountTime = riskFountTime)

        /**
         * shouldShowLastMonth is written under the snake_case key should_show_last_month, not
         * under the property name.
         */
        fun actionGlobalNavMenuReport(shouldShowLastMonth:Boolean = false): NavDirections = ActionGlobalNavMenuReport(shouldShowLastMonth)

        fun actionGlobalNavMenuNews(): NavDirections = ActionOnlyNavDirections(R.id.action_global_nav_menu_news)

        fun actionGlobalFAQFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_FAQFragment)

        fun actionGlobalTermsOfServiceFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_TermsOfServiceFragment)

        fun actionGlobalPrivacyPolicyFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_PrivacyPolicyFragment)

        fun actionGlobalCommecialTransactionFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_commecialTransactionFragment)

        fun actionGlobalHowtoUseAppFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_howtoUseAppFragment)

        fun actionGlobalVersionInfoFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_versionInfoFragment)

        /**
         * newsUrl has no default, so every caller must supply it.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections = ActionGlobalNewsDetailFragment(newsUrl)

        fun actionBottomNavHome(): NavDirections = ActionOnlyNavDirections(R.id.action_bottom_nav_home)

        fun actionGlobalLicenseLoadingFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_licenseLoadingFragment)

        /**
         * id may be null and defaults to null. The key id is still written, holding a null value.
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections = ActionGlobalNoticeListFragment(id)

        fun actionGlobalWifiCheckLogFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_wifiCheckLogFragment)

        /**
         * The defaults are position 0, callType 1, selectNumber "" and numberType 5. An argument
         * left out reaches the Bundle as that default, never as an absent key.
         */
        fun actionGlobalSpamCallHistoryFragment(position: Int=0,callType:Int=1,selectNumber:String= "",numberType:Int=5): NavDirections =ActionGlobalSpamCallHistoryFragment(position = position, callType = callType, selectNumber = selectNumber, numberType = numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position:Int=0): NavDirections=ActionGlobalSpamCallHistoryDeniedAddFragment(position)

        fun actionGlobalSagiwallLogFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_sagiwallLogFragment)
        fun actionGlobalSpamMessageHistoryFragment(editMode:Boolean=false): NavDirections =ActionGlobalSpamMessageHistoryFragment(editMode)
    }

    /**
     * Being a data class, two instances with the same editMode are equal and have the same hash.
     */
    private data class ActionGlobalSpamMessageHistoryFragment(val editMode: Boolean=false) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_spamMessageHistoryFragment


        /**
         * A getter, not a stored Bundle. Each read builds a new Bundle, so changes made to one
         * returned Bundle don't show up in later reads.
         */
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putBoolean("editMode", editMode)
                return bundle
            }

    }
    /**
     * Carries only position, written with putInt under the key position. The default is 0.
     */
    private data class ActionGlobalSpamCallHistoryDeniedAddFragment(val position: Int=0) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_spamCallHistoryDeniedAddFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putInt("position",position)
                return bundle
            }

    }
    /**
     * Writes all four fields on every read, including defaults. The receiver therefore always
     * finds position, callType, selectNumber and numberType present.
     */
    private data class ActionGlobalSpamCallHistoryFragment(val position: Int=0,val callType:Int=1,val selectNumber:String= "",val numberType:Int=5) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_spamCallHistoryFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putInt("position", position)
                bundle.putInt("callType", callType)
                bundle.putString("selectNumber", selectNumber)
                bundle.putInt("numberType", numberType)
                return bundle
            }

    }
    /**
     * riskFoundTime comes first in the constructor, so it is the only parameter without a default.
     * The other five are optional. The Bundle holds all six values, with the strings written by
     * putString and uid and riskFoundTime by putLong.
     */
    private data class ActionGlobalVirusScanThreatAppDetectFragment(val riskFoundTime: Long, val pkgName: String = "", val uid: Long = 0, val filePath: String = "", val appName: String = "", val appVersion: String = "") : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_virusScanThreatAppDetectFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("pkgName", pkgName)
                bundle.putLong("uid", uid)
                bundle.putString("filePath", filePath)
                bundle.putString("appName", appName)
                bundle.putString("appVersion", appVersion)
                bundle.putLong("riskFoundTime", riskFoundTime)
                return bundle
            }
    }

    /**
     * Has the same fields as the threat-detect action, except that every parameter has a default,
     * including riskFountTime at 0.
     */
    private data class ActionGlobalVirusScanTreatDetailFragment(val pkgName: String = "", val uid: Long = 0, val filePath: String = "", val appName: String = "", val appVersion: String = "", val riskFountTime: Long = 0) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_virusScanTreatDetailFragment

        override val arguments: Bundle
            get() {
              val bundle = Bundle()
                bundle.putString("pkgName", pkgName)
                bundle.putLong("uid", uid)
                bundle.putString("filePath", filePath)
                bundle.putString("appName", appName)
                bundle.putString("appVersion", appVersion)
                bundle.putLong("riskFountTime", riskFountTime)
                return bundle
            }
    }

    /**
     * The Bundle holds a single boolean, which defaults to false when the factory gets no
     * argument.
     */
    private data class ActionGlobalNavMenuReport(val shouldShowLastMonth: Boolean = false) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_nav_menu_report

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putBoolean("should_show_last_month", shouldShowLastMonth)
                return bundle
            }
    }


    /**
     * newsUrl is passed through unchanged under the key newsUrl, with no check on its form.
     */
    private data class ActionGlobalNewsDetailFragment(val newsUrl: String) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_newsDetailFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("newsUrl", newsUrl)
                return bundle
            }
    }

    /**
     * Passing a null id still adds the key id to the Bundle, paired with a null string.
     */
    private data class ActionGlobalNoticeListFragment(val id: String? = null) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_noticeListFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("id", id)
                return bundle
            }
    }
}
