/*
 * Extends AppController with one-time app startup, the installed version name, and selection of
 * in-app notices. initApp() sets a flag so repeat calls return false, initializes log upload and
 * passes AppNotice a callback that shows the next notice. selectAppNoticeEntries() filters the
 * given or cached notice definitions through a predicate that checks each filter field against
 * this device and app.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import jp.dorvevan.android.sagiwall.notice.AppNotice
import jp.dorvevan.android.sagiwall.notice.AppNoticeDef
import jp.dorvevan.android.sagiwall.notice.AppNoticeEntry
import jp.dorvevan.android.sagiwall.notice.AppNoticeFilter
import jp.dorvevan.android.sagiwall.urlcheck.AppLogConnect

class AppControllerKt : AppController() {
    companion object {
        @JvmStatic
        fun initApp(context: Context): Boolean {
            // The flag is set before initialization starts, so a call made during startup also
            // returns false.
            if (isInitialized) return false

            isInitialized = true

            AppLogConnect.initialize(context)

            // 通知の初期化
            AppNotice.initialize(context) {
                AppNotice.noticeNextNotification(context)
            }
            return true
        }
        var isInitialized = false

        /** バージョン名取得 */
        val versionName: String get() {
            val pm = Sagiwall.getInstance().context.packageManager
            var ret = ""
            try {
                val info = pm.getPackageInfo(Sagiwall.getInstance().context.packageName, 0)
                // An empty string is returned if the package lookup fails.
                ret = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ret
        }

        fun selectAppNoticeEntries(appNoticeDef: AppNoticeDef? = null, intervalCheck: Boolean = true): List<AppNoticeEntry> {
            // When no definition is passed, the cached notice definitions are used.
            return (appNoticeDef ?: AppNotice.getCache()).selectNextNoticeList(intervalCheck = intervalCheck) { filter ->
                val result = false
                if(filter.filterVersion != null && filter.filterVersion!! < 1) return@selectNextNoticeList result
                if(filter.osType != null && filter.osType != "Android") return@selectNextNoticeList result
                // Wildcard fields match only when the first value of the comparison pair is 0.
                if(filter.osVersion != null && AppNoticeFilter.compareWildcardString(filter.osVersion!!, Build.VERSION.RELEASE).first != 0) return@selectNextNoticeList result
                if(filter.deviceName != null && AppNoticeFilter.compareWildcardString(filter.deviceName!!, Build.MODEL).first != 0) return@selectNextNoticeList result
                if(filter.appType != null && AppNoticeFilter.compareWildcardString(filter.appType!!, "SBS-AND").first != 0) return@selectNextNoticeList result
                if(filter.appVersion != null && AppNoticeFilter.compareWildcardString(filter.appVersion!!, versionName).first != 0) return@selectNextNoticeList result
                // A minimum rejects the entry when it compares above the current version, and a
                // maximum rejects it when it compares below.
                if(filter.osVersionMin != null && AppNoticeFilter.compareVersionValue(filter.osVersionMin!!, Build.VERSION.RELEASE) > 0) return@selectNextNoticeList result
                if(filter.osVersionMax != null && AppNoticeFilter.compareVersionValue(filter.osVersionMax!!, Build.VERSION.RELEASE) < 0) return@selectNextNoticeList result
                if(filter.appVersionMin != null && AppNoticeFilter.compareVersionValue(filter.appVersionMin!!, versionName) > 0) return@selectNextNoticeList result
                if(filter.appVersionMax != null && AppNoticeFilter.compareVersionValue(filter.appVersionMax!!, versionName) < 0) return@selectNextNoticeList result
                true
            }
        }
    }
}
