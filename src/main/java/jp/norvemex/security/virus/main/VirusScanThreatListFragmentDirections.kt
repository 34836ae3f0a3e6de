/*
 * Builds the NavDirections that VirusScanThreatListFragment gives to the navigation controller.
 * Only the action to the threat-app-detect screen is built locally. It uses a private data class
 * whose actionId is a fixed resource id and whose arguments Bundle is rebuilt from its six fields
 * on each read. Every other companion function forwards its parameters to the function of the same
 * name on NavItemsDirections and returns that result. The constructor is private, so callers use
 * only the companion functions.
 */
package jp.norvemex.security.virus.main

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.norvemex.security.NavItemsDirections
import jp.norvemex.security.R

/**
 * VirusScanThreatListFragmentから各画面への遷移をまとめたクラス
 */
class VirusScanThreatListFragmentDirections private constructor() {
    /**
     * These functions hold no state, and each call returns a new NavDirections. Every argument is
     * passed on by name, so the defaults written here are the ones that reach NavItemsDirections
     * when a caller omits an argument.
     */
    companion object {
        /**
         * VirusScanThreatListFragmentからVirusScanThreatAppDetectFragmentへの遷移
         */
        fun actionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections {
            // riskFoundTime is the only required argument. Because the arguments are named, the
            // data class can declare its parameters in a different order. Example: calling with
            // riskFoundTime = 1000L and pkgName = "a" gives uid 0 and empty filePath, appName and
            // appVersion.
            return ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
                pkgName = pkgName,
                uid = uid,
                filePath = filePath,
                appName = appName,
                appVersion = appVersion,
                riskFoundTime = riskFoundTime
            )
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalVirusScanThreatListFragment(): NavDirections {
            return NavItemsDirections.actionGlobalVirusScanThreatListFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(
            riskFoundTime: Long,
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = ""
        ): NavDirections {
            // Takes the same argument set as the local detect action, but the NavDirections comes
            // from NavItemsDirections instead of the private class below, so its actionId is
            // whatever that function assigns.
            return NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(
                riskFoundTime = riskFoundTime,
                pkgName = pkgName,
                uid = uid,
                filePath = filePath,
                appName = appName,
                appVersion = appVersion
            )
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalSpamCallHistoryFragment(
            position: Int = 0,
            callType: Int = 1,
            selectNumber: String = "",
            numberType: Int = 5
        ): NavDirections {
            // Omitted arguments still reach NavItemsDirections with the values written here:
            // position 0, callType 1, selectNumber empty and numberType 5.
            return NavItemsDirections.actionGlobalSpamCallHistoryFragment(
                position = position,
                callType = callType,
                selectNumber = selectNumber,
                numberType = numberType
            )
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0): NavDirections {
            return NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(
                position = position
            )
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalSagiwallLogFragment(): NavDirections {
            return NavItemsDirections.actionGlobalSagiwallLogFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalVirusScanTreatDetailFragment(
            pkgName: String = "",
            uid: Long = 0L,
            filePath: String = "",
            appName: String = "",
            appVersion: String = "",
            riskFountTime: Long = 0L
        ): NavDirections {
            // Here the time argument is riskFountTime, the key that
            // VirusScanTreatDetailFragmentArgs reads. Unlike in the detect actions it defaults to
            // 0L, so this action can be built with no arguments at all.
            return NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(
                    pkgName = pkgName,
                    uid = uid,
                    filePath = filePath,
                    appName = appName,
                    appVersion = appVersion,
                    riskFountTime = riskFountTime
                )
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalNoticeListFragment(id: String? = null): NavDirections {
            // id defaults to null and is the only nullable argument among these functions.
            return NavItemsDirections.actionGlobalNoticeListFragment(id = id)
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalWifiCheckLogFragment(): NavDirections {
            return NavItemsDirections.actionGlobalWifiCheckLogFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false): NavDirections {
            // editMode is passed by position, so it binds to the first parameter of the
            // NavItemsDirections function.
            return NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode)
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false): NavDirections {
            return NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth = shouldShowLastMonth)
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalNavMenuNews(): NavDirections {
            return NavItemsDirections.actionGlobalNavMenuNews()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalFAQFragment(): NavDirections {
            return NavItemsDirections.actionGlobalFAQFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalTermsOfServiceFragment(): NavDirections {
            return NavItemsDirections.actionGlobalTermsOfServiceFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalPrivacyPolicyFragment(): NavDirections {
            return NavItemsDirections.actionGlobalPrivacyPolicyFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalCommecialTransactionFragment(): NavDirections {
            return NavItemsDirections.actionGlobalCommecialTransactionFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalHowtoUseAppFragment(): NavDirections {
            return NavItemsDirections.actionGlobalHowtoUseAppFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalVersionInfoFragment(): NavDirections {
            return NavItemsDirections.actionGlobalVersionInfoFragment()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String): NavDirections {
            // newsUrl has no default, so every caller must supply it.
            return NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl = newsUrl)
        }

        /**
         * グローバルアクション
         */
        fun actionBottomNavHome(): NavDirections {
            return NavItemsDirections.actionBottomNavHome()
        }

        /**
         * グローバルアクション
         */
        fun actionGlobalLicenseLoadingFragment(): NavDirections {
            return NavItemsDirections.actionGlobalLicenseLoadingFragment()
        }
    }

    /**
     * Private, so instances come only from the companion function above. As a data class, two
     * instances with equal fields compare equal.
     */
    private data class ActionVirusScanThreatListFragmentToVirusScanThreatAppDetectFragment(
        val riskFoundTime: Long,
        val pkgName: String = "",
        val uid: Long = 0L,
        val filePath: String = "",
        val appName: String = "",
        val appVersion: String = ""
    ) : NavDirections {
        /**
         * Set once per instance and the same for every instance, whatever its arguments.
         */
        override val actionId: Int = R.id.action_virusScanThreatListFragment_to_virusScanThreatAppDetectFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read, so changes to a returned Bundle do not
                // affect later reads. All six keys are always written, even when a value is an
                // empty string or 0L.
                val result = Bundle()
                result.putString("pkgName", this.pkgName)
                result.putLong("uid", this.uid)
                result.putString("filePath", this.filePath)
                result.putString("appName", this.appName)
                result.putString("appVersion", this.appVersion)
                // This key is riskFoundTime, while the treat-detail arguments use riskFountTime,
                // and a value stored under one key is not read under the other.
                result.putLong("riskFoundTime", this.riskFoundTime)
                return result
            }
    }
}
