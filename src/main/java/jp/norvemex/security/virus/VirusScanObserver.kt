/*
 * Receives callbacks from the SDK scan engine, records each scanned file or app in the scan log
 * through VirusScanRepositoryImpl, and posts one notification per result when a scan finishes.
 * Storage work runs in one coroutine scope on the IO dispatcher, so onScanned and onCompleted
 * return without waiting for the writes. onScanned branches first on the source type, ScanPath or
 * ScanApplication, then on the result category. For flagged paths it may also remove files through
 * the recursive deleteFile, and getTitle turns a threat type code into a localized notification
 * title.
 */
package jp.norvemex.security.virus

import android.content.Context
import com.zenrivio.sdk.vsm.ScanObserver
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.content.ScanApplication
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource
import java.io.File
import jp.norvemex.room.ScanDatabase
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ScanRepositoryImpl
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VirusScanObserver(context: Context) : ScanObserver {
    /**
     * Parent job shared by every coroutine this observer launches, paired with the IO dispatcher
     * in scope below.
     */
    private var job = Job()
    private var scope = CoroutineScope(job + Dispatchers.IO)
    /**
     * Keeps the application context, so the observer holds no reference to an Activity or Service
     * context.
     */
    var context: Context = context.applicationContext
    private val virusScanDao = ScanDatabase.getDatabase(context).virusScanLogDao()
    val repository =  VirusScanRepositoryImpl(context)
    val scanRepository = ScanRepositoryImpl(context)

    override fun onStarted() {
    }

    @Deprecated("Deprecated in Java")
    override fun onCompleted(status: Int) {
    }

    /**
     * The last scan date is saved even when results is null, because the early return only skips
     * notifications; since the save is launched, the notification loop may run before the date is
     * written.
     */
    override fun onCompleted(results: List<ScanResult>?) {
        scope.launch {
            repository.saveLastScanDate(System.currentTimeMillis())
        }
        if (results == null) return
        if (repository.isEnabledNotification()) {
            // Posts one notification per result, so three results give three notifications, each
            // titled from its own threat type.
            results.forEach { result ->
                val type = result.threat.type
                    NotificationUtil().showVirusNotification(
                        context,
                        getTitle(type)
                    )
            }

        }
    }

    override fun onScanned(source: ScanSource?, result: ScanResult?) {
        if (source == null || result == null) return
        scope.launch {
            if (source is ScanPath) {
                val filePath = source.path
                // Category 1 means a threat was detected; anything else is logged as clean
                when (result.category) {
                    1 -> {
                        repository.insertFileScanLog(scanRepository, source, result)
                        // A flagged file is logged first; only when notifications are disabled is
                        // the path then deleted.
                        if (!repository.isEnabledNotification()) {
                            deleteFile(filePath)
                        }
                    }
                    else -> {
                        repository.insertCleanLog(scanRepository)
                    }
                }
                // Ends the coroutine so a ScanPath source never reaches the ScanApplication
                // branch.
                return@launch
            }
            // Flagged applications are only logged; nothing is deleted for them.
            if (source is ScanApplication) {
                when (result.category) {
                    1 -> {
                        repository.insertAppScanLog(scanRepository, source, result)
                    }

                    else -> {
                        repository.insertCleanLog(scanRepository)
                    }
                }
            }
        }
    }

    /**
     * Codes without a branch, such as 9 or 13, fall through to the unclassified title.
     */
    private fun getTitle(type: Int): String{
        return when (type) {
            1 ->{context.getString(R.string.type_malware_log_title)}
            2 ->{context.getString(R.string.type_spam_mail_log_title)}
            3 ->{context.getString(R.string.type_pup_log_title)}
            4 ->{context.getString(R.string.type_phishing_log_title)}
            5 ->{context.getString(R.string.type_virus_log_title)}
            6 ->{context.getString(R.string.type_trojan_log_title)}
            7 ->{context.getString(R.string.type_exploit_log_title)}
            8 ->{context.getString(R.string.type_suspicious_log_title)}
            10 ->{context.getString(R.string.type_ransomware_log_title)}
            11 ->{context.getString(R.string.type_pup_adware_log_title)}
            12 ->{context.getString(R.string.type_pup_spyware_log_title)}
            else ->{context.getString(R.string.type_unclassified_log_title)}
        }
    }

    /**
     * Missing paths return silently; a directory is walked recursively and its files deleted, but
     * the directory entries themselves are left in place, and the result of delete is not checked.
     */
    fun deleteFile(path: String) {
        val file = File(path)
        if (!file.exists()) return

        if (file.isDirectory) {
            file.listFiles()!!.forEach { child ->
                deleteFile(child.path)
            }
            return
        }

        if (file.isFile) {
            file.delete()
        }
    }
}
