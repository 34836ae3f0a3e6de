/*
 * Runs a threat scan through the Zenrivio VSM SDK and exposes its progress and result to the UI as
 * LiveData. startScan resets the progress fields on the main thread, then calls
 * repository.updateDatFile on the IO dispatcher and builds the scan sources. Repository settings
 * decide the sources: installed applications, filesystem paths, or both. Each per-item callback
 * posts the scanned count and the current name, writes a threat or clean log entry, and may show a
 * notification. onCompleted saves the scan time and emits one completion value through
 * completeState, while cancelScan sets the cancel flag and cancels the task once scan has assigned
 * it.
 */
package jp.norvemex.security.virus.viewmodel

import android.content.Context
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.ScanObserver
import com.zenrivio.sdk.vsm.ScanResult
import com.zenrivio.sdk.vsm.ScanTask
import com.zenrivio.sdk.vsm.VSMManager
import com.zenrivio.sdk.vsm.content.ScanApplication
import com.zenrivio.sdk.vsm.content.ScanApplications
import com.zenrivio.sdk.vsm.content.ScanCombination
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject
import jp.norvemex.security.R
import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.notification.NotificationUtil
import jp.norvemex.security.virus.repository.VirusScanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class VirusScaningViewModel @Inject constructor(val repository: VirusScanRepository, val scanRepository: ScanRepository): ViewModel() {
    /**
     * Holds the return value of manager.scan, so it is null before the SDK call returns and when
     * the manager lookup yields null; cancelScan and the progress count both tolerate that.
     */
    var scanTask: ScanTask? = null
    val mScanNum = MutableLiveData<String>()
    val mScanName = MutableLiveData<String>()
    /**
     * LiveEvent delivers each value once, so an observer that re-subscribes does not replay the
     * completion. The value is the size of the onCompleted result list, or 0 when no sources were
     * selected.
     */
    private val completedEvent = LiveEvent<Int>()
    val completeState = completedEvent as LiveData<Int>
    val mIsCancel = MutableLiveData<Boolean>()

    /**
     * Sets the flag explicitly so isCancel and observers see false before any scan has run.
     */
    init {
        mIsCancel.value = false
    }

    /**
     * Uses setValue, so LiveData requires this to be called on the main thread; the flag is set
     * even when no task exists yet.
     */
    fun cancelScan() {
        mIsCancel.value = true
        scanTask?.cancel()
    }

    fun isCancel(): Boolean = mIsCancel.value ?: false

    /**
     * The three resets use setValue before the coroutine starts, so this must also run on the main
     * thread; everything after them runs on IO.
     */
    fun startScan(context: Context) {
        mScanNum.value = ""
        mScanName.value = ""
        mIsCancel.value = false
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.updateDatFile()
                scan(context)
            }
        }
    }

    /**
     * Adds each enabled kind of source to one set; the SDK receives this set through getSources on
     * the ScanCombination below.
     */
    private suspend fun scan(context: Context) {
        val sourceList = mutableSetOf<ScanSource>()
        if (repository.isScanProgram()) {
            val appTarget = ScanApplications(false)
            sourceList.add(appTarget)
        }
        if (repository.isScanFile()) {
            val folderSys = Environment.getRootDirectory().absolutePath
            val folderData = Environment.getDataDirectory().absolutePath
            val folderWhole = ScanPath(folderSys)
            sourceList.add(folderWhole)
            sourceList.add(ScanPath(folderData))
            // Adds every storage volume path that resolves, such as internal shared storage and
            // any mounted SD card.
            val targetList = getExternalStorageDirectories(context)
            targetList.forEach {
                sourceList.add(ScanPath(it))
            }

            var file = File("/proc/mounts")
            if (file.isDirectory) sourceList.add(ScanPath("/proc/mounts"))
            file = File("/etc/vold.fstab")
            if (file.isDirectory) sourceList.add(ScanPath("/etc/vold.fstab"))
        }
        // When neither applications nor files are enabled, completion is posted at once with 0 and
        // the SDK is never called.
        if (sourceList.isEmpty()) {
            completedEvent.postValue(0)
            return
        }

        val hub = SdkManagementHub.getInstance(context)
        val manager = WeakReference(hub.getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager).get()
        scanTask = manager?.scan(
            object : ScanCombination {
                override fun getSources(): Collection<ScanSource> {
                    return sourceList
                }
            },
            { -1 },
            object : ScanObserver {
                override fun onStarted() {}
                override fun onScanned(source: ScanSource?, result: ScanResult?) {
                    // Callbacks can arrive before manager.scan returns and scanTask is assigned,
                    // so the progress count below, read from scanTask, is posted only once it is set.
                    if (source != null && result != null) {
                        viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                // Takes the count from the task's own state rather than counting
                                // callbacks here, so it reflects every item the SDK has scanned.
                                val current = scanTask?.state?.itemsScanned?.toString()
                                current?.let { mScanNum.postValue(it) }
                                // category 1 marks a detected threat
                                when(source) {
                                    is ScanApplication -> {
                                        mScanName.postValue(source.getPackageName())
                                        if (result.category == 1) {
                                            // Threat entries are written through scanRepository,
                                            // and the notification title comes from the threat
                                            // type via getTitle.
                                            repository.insertAppScanLog(scanRepository, source, result)
                                            if (repository.isEnabledNotification()) {
                                                NotificationUtil().showVirusNotification(context, getTitle(result.threat.type, context))
                                            }
                                        } else {
                                            // Any category other than 1 is logged as clean.
                                            repository.insertCleanLog(scanRepository)
                                        }
                                    }
                                    is ScanPath -> {
                                        // For file sources the displayed name is the scanned path
                                        // instead of a package name.
                                        mScanName.postValue(source.getPath())
                                        if (result.category == 1) {
                                            repository.insertFileScanLog(scanRepository, source, result)
                                            if (repository.isEnabledNotification()) {
                                                NotificationUtil().showVirusNotification(context, getTitle(result.threat.type, context))
                                            }
                                        } else {
                                            repository.insertCleanLog(scanRepository)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onCompleted(result: MutableList<ScanResult>?) {
                    // A null list counts as 0, so completion is always posted with a number.
                    val threats = if (result == null) { 0 } else { result.size }
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            // The date is saved before the event is posted, so an observer that
                            // reads the last scan date on completion sees this run's time.
                            repository.saveLastScanDate(System.currentTimeMillis())
                            completedEvent.postValue(threats)
                        }
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onCompleted(p0: Int) {}
            })
    }

    /**
     * Collects one absolute path per storage volume. On Android 11 and later,
     * StorageVolume.directory is used, and it is null for an unmounted volume. Earlier versions
     * call the non-public getPath by reflection, and volumes without a path are skipped.
     */
    private fun getExternalStorageDirectories(context: Context): ArrayList<String> {
        val targetList = ArrayList<String>()
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val volumes = storageManager.storageVolumes
        for (volume in volumes) {
            var path: String? = null
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                path = volume.directory?.absolutePath
            } else {
                val getPath = StorageVolume::class.java.getDeclaredMethod("getPath")
                path = getPath.invoke(volume) as String?
            }
            path?.let { targetList.add(it) }
        }
        return targetList
    }

    /**
     * Maps the SDK threat type code to a localized title. For example, 10 gives the ransomware
     * title, while 9 or any code not listed falls to the unclassified title.
     */
    private fun getTitle(type: Int, context: Context): String {
        return when(type) {
            1 -> { context.getString(R.string.type_malware_log_title) }
            2 -> { context.getString(R.string.type_spam_mail_log_title) }
            3 -> { context.getString(R.string.type_pup_log_title) }
            4 -> { context.getString(R.string.type_phishing_log_title) }
            5 -> { context.getString(R.string.type_virus_log_title) }
            6 -> { context.getString(R.string.type_trojan_log_title) }
            7 -> { context.getString(R.string.type_exploit_log_title) }
            8 -> { context.getString(R.string.type_suspicious_log_title) }
            10 -> { context.getString(R.string.type_ransomware_log_title) }
            11 -> { context.getString(R.string.type_pup_adware_log_title) }
            12 -> { context.getString(R.string.type_pup_spyware_log_title) }
            else -> { context.getString(R.string.type_unclassified_log_title) }
        }
    }
}
