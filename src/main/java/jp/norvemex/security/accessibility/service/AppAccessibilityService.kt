/*
 * Gates every accessibility event on a stored EULA agreement and an authorized license, then
 * passes it to a threat check and to SagiwallAccessibility. The threat check handles only
 * window-state changes: it looks up unresolved threats for the foreground package and opens a
 * threat screen. mBeforePkg carries the previously seen package between events, so a threat
 * reached right after the Play Store gets the detail screen. Lifecycle callbacks are forwarded to
 * SagiwallAccessibility.
 */
package jp.norvemex.security.accessibility.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.view.accessibility.AccessibilityEvent

import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import jp.norvemex.security.virus.main.VirusScanThreatActivity
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class AppAccessibilityService : AccessibilityService() {

    private var mBeforePkg: String? = null

    /**
     * Blocks the calling thread on each call while reading the flag written by
     * TermsOfUseViewModel.onButtonClicked; a missing value counts as not agreed.
     */
    fun isEulaAgreed(): Boolean = runBlocking {
        val dataStoreRepository: DataStoreRepository =
            DataStoreRepositoryImpl(applicationContext)
        dataStoreRepository.getBoolean("eula_agree") ?: false
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (!isEulaAgreed()) {
            // EULA agreement doesn't finish, early return.
            return
        }

        val licenseRepository =
            LicenseRepositoryImpl(
                Dispatchers.Default, applicationContext
            )
        // The license is read from the last saved info on every event; both null and unauthorized
        // info skip all handling, including SagiwallAccessibility.
        val licenseInfo = licenseRepository.loadLastLicenseInfoFromPref()
        if (licenseInfo == null || !licenseInfo.isAuthorized()) {
            // Doesn't reach authentication state, early return.
            return
        }
        onAccessibilityEventVirusScan(event)
        SagiwallAccessibility.onAccessibilityEvent(applicationContext, event)
    }

    override fun onInterrupt() {
        SagiwallAccessibility.onInterrupt()
    }

    override fun onDestroy() {
        SagiwallAccessibility.onDestroy()
        super.onDestroy()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        SagiwallAccessibility.onServiceConnected(serviceInfo)
    }

    private fun onAccessibilityEventVirusScan(event: AccessibilityEvent) {
        val repository: VirusScanRepository = VirusScanRepositoryImpl(applicationContext)
        // リアルタイムスキャンオンかどうか
        if (!repository.isVirusScanEnabled()) return
        // 通知権限があるかどうか
        if (!repository.isEnabledNotification()) return
        // ウィンドウ状態変化のイベントかどうか
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        // イベント発生元のパッケージ名を取得
        val packageName = event.packageName
        // null または空の場合、ここで処理は終わらせる
        if (packageName.isNullOrEmpty()) return
        // Blocks the event thread while the repository query runs on the IO dispatcher.
        val pkgList = runBlocking(Dispatchers.IO) {
            repository.countUnResolveThreatApp(packageName.toString())
        }

        if (pkgList.isNullOrEmpty()) {
            // 脅威アプリではない
            mBeforePkg = packageName.toString()
            return
        }

        // 直前のパッケージがGooglePlayの場合、専用のアラートを出す
        if (mBeforePkg == "com.android.vending") {
            // When several unresolved entries match, only the first is shown.
            alertGooglePlay(applicationContext, pkgList[0])
        } else {
            alert(applicationContext, pkgList[0])
        }
        mBeforePkg = packageName.toString()
    }

    private fun alert(context: Context, pkg: VirusScanLog) {
        context.startActivity(VirusScanThreatActivity.createThreatDetect(context, pkg))
    }

    private fun alertGooglePlay(context: Context, pkg: VirusScanLog) {
        // GooglePlayで表示した時の特別なアラートを出す
        context.startActivity(VirusScanThreatActivity.createThreatDetail(context, pkg))
    }
}
