/*
 * Handles scanning SDK callbacks for file scans by storing a clean or threat log for each scanned
 * item and, for threats, possibly removing the scanned file. Per-item work runs on the IO
 * dispatcher through VirusScanRepositoryImpl and ScanRepositoryImpl. On completion the last-scan
 * time is saved asynchronously and, when notifications are enabled, one notification per result is
 * shown, titled from the threat type. Deletion and notification depend on the same setting,
 * because a detected file is deleted only when notifications are disabled.
 */
package jp.norvemex.security.virus

import android.content.Context
import com.zenrivio.sdk.vsm.ScanObserver
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource
import java.io.File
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

class VirusScanFileObserver(context: Context) : ScanObserver {

    private var job: Job = Job()
    /**
     * Coroutines run on Dispatchers.IO under a Job that nothing in this class cancels.
     */
    private var scope = CoroutineScope(job + Dispatchers.IO)
    private val virusScanDao: VirusScanLogDao = ScanDatabase.getDatabase(context).virusScanLogDao()
    var context: Context = context.applicationContext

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
                // A detected source must be a ScanPath, because this cast is unchecked and any
                // other ScanSource type throws inside the coroutine.
                val scanPath = source as ScanPath
                val path = scanPath.path
                // The log is written before any deletion, so the entry exists even if the file is
                // removed next.
                virusScanRepository.insertFileScanLog(scanRepository, source, result)
                if (!virusScanRepository.isEnabledNotification()) {
                    deleteFile(path)
                }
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

        // The date save is launched before this check, so it runs even for a null list.
        if (results == null) return
        if (virusScanRepository.isEnabledNotification()) {
            results.forEach {
                NotificationUtil().showVirusNotification(context, getTitle(it.threat.type))
            }
        }
    }

    private fun getTitle(type: Int): String {
        // Type 10 resolves to the ransomware title, and an unlisted type such as 9 falls to the
        // unclassified title.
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

    /**
     * Deletes recursively: a missing path returns quietly and a regular file is deleted. For a
     * directory, each entry is passed back to this method, while the directory itself is left in
     * place.
     */
    private fun deleteFile(path: String) {
        val itemFile = File(path)

        if (!itemFile.exists())
            return

        if (itemFile.isDirectory) {
            val files = itemFile.listFiles()
            for (file in files!!) {
                deleteFile(file.path)
            }
        } else if (itemFile.isFile) {
            itemFile.delete()
        }
    }
}
