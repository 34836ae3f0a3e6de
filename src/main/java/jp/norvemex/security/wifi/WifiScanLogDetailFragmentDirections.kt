/*
 * The companion object gives the Wi-Fi scan log detail screen its navigation actions. Each
 * function passes its arguments unchanged, by name, to the function of the same name on
 * NavItemsDirections, so this screen gets the same global directions as every other screen. The
 * default values repeated here apply when a caller leaves an argument out.
 */
package jp.norvemex.security.wifi

import jp.norvemex.security.NavItemsDirections

/**
 * The private constructor allows no instances, so callers use only the companion functions, as in
 * WifiScanLogDetailFragmentDirections.actionBottomNavHome().
 */
class WifiScanLogDetailFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVirusScanThreatListFragment() = NavItemsDirections.actionGlobalVirusScanThreatListFragment()

        /**
         * Only riskFoundTime has no default. Every other argument can be left out and falls back
         * to an empty string or zero.
         */
        fun actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime: Long, pkgName: String = "", uid: Long = 0, filePath: String = "", appName: String = "", appVersion: String = "") = NavItemsDirections.actionGlobalVirusScanThreatAppDetectFragment(riskFoundTime = riskFoundTime, pkgName = pkgName, uid = uid, filePath = filePath, appName = appName, appVersion = appVersion)

        /**
         * Callers that omit arguments get position 0, callType 1, selectNumber "" and numberType
         * 5, and these are passed on unchanged.
         */
        fun actionGlobalSpamCallHistoryFragment(position: Int = 0, callType: Int = 1, selectNumber: String = "", numberType: Int = 5) = NavItemsDirections.actionGlobalSpamCallHistoryFragment(position = position, callType = callType, selectNumber = selectNumber, numberType = numberType)

        fun actionGlobalSpamCallHistoryDeniedAddFragment(position: Int = 0) = NavItemsDirections.actionGlobalSpamCallHistoryDeniedAddFragment(position = position)

        fun actionGlobalSagiwallLogFragment() = NavItemsDirections.actionGlobalSagiwallLogFragment()

        /**
         * The time argument is spelled riskFountTime to match the target function's parameter.
         * Unlike in actionGlobalVirusScanThreatAppDetectFragment, it is optional here and defaults
         * to 0.
         */
        fun actionGlobalVirusScanTreatDetailFragment(pkgName: String = "", uid: Long = 0, filePath: String = "", appName: String = "", appVersion: String = "", riskFountTime: Long = 0) = NavItemsDirections.actionGlobalVirusScanTreatDetailFragment(pkgName = pkgName, uid = uid, filePath = filePath, appName = appName, appVersion = appVersion, riskFountTime = riskFountTime)

        /**
         * id is nullable and defaults to null, so the notice list can be opened without selecting
         * an entry.
         */
        fun actionGlobalNoticeListFragment(id: String? = null) = NavItemsDirections.actionGlobalNoticeListFragment(id = id)

        fun actionGlobalWifiCheckLogFragment() = NavItemsDirections.actionGlobalWifiCheckLogFragment()

        fun actionGlobalSpamMessageHistoryFragment(editMode: Boolean = false) = NavItemsDirections.actionGlobalSpamMessageHistoryFragment(editMode = editMode)

        fun actionGlobalNavMenuReport(shouldShowLastMonth: Boolean = false) = NavItemsDirections.actionGlobalNavMenuReport(shouldShowLastMonth = shouldShowLastMonth)

        fun actionGlobalNavMenuNews() = NavItemsDirections.actionGlobalNavMenuNews()

        fun actionGlobalFAQFragment() = NavItemsDirections.actionGlobalFAQFragment()

        fun actionGlobalTermsOfServiceFragment() = NavItemsDirections.actionGlobalTermsOfServiceFragment()

        fun actionGlobalPrivacyPolicyFragment() = NavItemsDirections.actionGlobalPrivacyPolicyFragment()

        fun actionGlobalCommecialTransactionFragment() = NavItemsDirections.actionGlobalCommecialTransactionFragment()

        fun actionGlobalHowtoUseAppFragment() = NavItemsDirections.actionGlobalHowtoUseAppFragment()

        fun actionGlobalVersionInfoFragment() = NavItemsDirections.actionGlobalVersionInfoFragment()

        /**
         * newsUrl is the only required argument and is passed on as given.
         */
        fun actionGlobalNewsDetailFragment(newsUrl: String) = NavItemsDirections.actionGlobalNewsDetailFragment(newsUrl = newsUrl)

        fun actionBottomNavHome() = NavItemsDirections.actionBottomNavHome()

        fun actionGlobalLicenseLoadingFragment() = NavItemsDirections.actionGlobalLicenseLoadingFragment()
    }
}
