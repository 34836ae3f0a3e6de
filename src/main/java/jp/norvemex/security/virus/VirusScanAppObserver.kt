/*
 * Receives callbacks from the scanning SDK during an app scan and turns them into stored logs, a
 * saved last-scan time and notifications. Each scanned item is logged on the IO dispatcher as
 * either a clean entry or a threat entry through VirusScanRepositoryImpl and ScanRepositoryImpl.
 * On completion the timestamp is saved asynchronously and, if notifications are enabled, one
 * notification per result is shown, titled by getTitle from the threat type.
 */
package jp.norvemex.security.virus

import android.content.Context
import com.zenrivio.sdk.vsm.ScanObserver
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.content.ScanSource
import jp.norvemex.room.ScanDatabase
import jp.norvemex.room.virusscan.VirusScanLogDao
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The start callback and the deprecated count-based completion callback are empty, so only
 * onScanned and the list-based onCompleted have any effect.
 */
class VirusScanAppObserver(context: Context) : ScanObserver {

    private var job: Job = Job()
    /**
     * All launched work runs on Dispatchers.IO under one Job that this class never cancels, so
     * writes go on after the callback returns.
     */
    private var scope = CoroutineScope(job + Dispatchers.IO)
    private val virusScanDao: VirusScanLogDao = ScanDatabase.getDatabase(context).virusScanLogDao()
    val context: Context = context.applicationContext

    override fun onScanned(source: ScanSource?, result: ScanResult?) {
        // An item with no source or no result is ignored and leaves no log entry.
        if (source == null || result == null) return

        val virusScanRepository = VirusScanRepositoryImpl(context)
        val scanRepository = ScanRepositoryImpl(context)
        scope.launch {
            // Category 1 marks a detected threat; anything else is logged as clean
            if (result.category != 1) {
                virusScanRepository.insertCleanLog(scanRepository)
            } else {
                virusScanRepository.insertAppScanLog(scanRepository, source, result)
            }
        }
    }

    override fun onStarted() {
    }

    @Deprecated("Deprecated in Java")
    override fun onCompleted(p0: Int) {
    }

    override fun onCompleted(results: MutableList<ScanResult>?) {
        val virusScanRepository = VirusScanRepositoryImpl(context)
        scope.launch {
            virusScanRepository.saveLastScanDate(System.currentTimeMillis())
        }

        // The date save above is launched first, so the last-scan time is recorded even when
        // results is null.
        if (results == null) return
        if (virusScanRepository.isEnabledNotification()) {
            // An empty list shows nothing, and a list of three results shows three notifications.
            results.forEach {
                NotificationUtil().showVirusNotification(context, getTitle(it.threat.type))
            }
        }
    }

    /**
     * For example, type 10 gives the ransomware title, while a type with no branch, such as 9,
     * falls to the unclassified title.
     */
    private fun getTitle(type: Int): String {
        return when (type) {
            5 -> {
                context.getString(R.string.type_virus_log_title)
            }

            1 -> {
                context.getString(R.string.type_malware_log_title)
            }

            6 -> {
                context.getString(R.string.type_trojan_log_title)
            }

            2 -> {
                context.getString(R.string.type_spam_mail_log_title)
            }

            7 -> {
                context.getString(R.string.type_exploit_log_title)
            }

            4 -> {
                context.getString(R.string.type_phishing_log_title)
            }

            10 -> {
                context.getString(R.string.type_ransomware_log_title)
            }

            8 -> {
                context.getString(R.string.type_suspicious_log_title)
            }

            11 -> {
                context.getString(R.string.type_pup_adware_log_title)
            }

            12 -> {
                context.getString(R.string.type_pup_spyware_log_title)
            }

            3 -> {
                context.getString(R.string.type_pup_log_title)
            }

            else -> {
                context.getString(R.string.type_unclassified_log_title)
            }
        }
    }
}
