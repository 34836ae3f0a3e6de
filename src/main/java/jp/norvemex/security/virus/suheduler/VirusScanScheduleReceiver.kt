/*
 * Runs scheduled virus scans when its alarm broadcast arrives. onReceive moves the work onto an IO
 * coroutine and keeps the broadcast open until the work ends. It re-arms the next alarm, then scan
 * collects the app and file sources that the saved settings enable. Those sources go to the SDK's
 * virus scan manager, which reports to a VirusScanObserver.
 */
package jp.norvemex.security.virus.suheduler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import com.zenrivio.sdk.POINTPRODUCTS
import com.zenrivio.sdk.SdkManagementHub
import com.zenrivio.sdk.vsm.VSMManager
import com.zenrivio.sdk.vsm.content.ScanApplications
import com.zenrivio.sdk.vsm.content.ScanCombination
import com.zenrivio.sdk.vsm.content.ScanPath
import com.zenrivio.sdk.vsm.content.ScanSource
import java.io.File
import java.lang.ref.WeakReference
import jp.norvemex.security.virus.VirusScanObserver
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VirusScanScheduleReceiver : BroadcastReceiver() {
    companion object {

        const val ExtraKey_Mode = "mode"
        const val ModeValue_Immediate = "immediate"
    }

    /**
     * Each receiver instance has its own Job, and the IO dispatcher keeps the settings reads and
     * SDK lookup off the main thread.
     */
    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    /**
     * The no-argument this.goAsync() calls the BroadcastReceiver member, not this extension.
     * finish() sits in finally so the pending broadcast is released even when the block throws.
     */
    private fun BroadcastReceiver.goAsync(block: suspend CoroutineScope.() -> Unit) {
        val pandingResult = this.goAsync()
        scope.launch {
            try {
                block()
            } finally {
                pandingResult.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        goAsync {
            try {
                // The next alarm is armed before scanning, with isRetry false, so a failing scan
                // does not stop the schedule. setUpdateScheduler catches its own exceptions, so
                // scan still runs.
                VirusScanScheduler.setUpdateScheduler(context.applicationContext, false)
                scan(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun scan(context: Context) {

        val repository = VirusScanRepositoryImpl(context)

        // A linked set keeps the insertion order and drops duplicate sources, such as a storage
        // volume that reports a path already added.
        val scanSources = linkedSetOf<ScanSource>()

        // 自動スキャン(スケジュールスキャン)
        if (!repository.isVirusScanEnabled()) {
            return // スキャン設定=有効
        }

        if (repository.isScanProgram()) {
            // アプリ
            scanSources.add(ScanApplications(false))
        }

        if (repository.isScanFile()) {
            // ファイル
            val sdRoot = Environment.getRootDirectory().absolutePath
            val sddata = Environment.getDataDirectory().absolutePath
            scanSources.add(ScanPath(sdRoot))
            scanSources.add(ScanPath(sddata))
            getExternalStorageDirectories(context).forEach { path ->
                scanSources.add(ScanPath(path))
            }
            // These paths are added only when File reports them as directories.
            if (File("/proc/mounts").isDirectory) {
                scanSources.add(ScanPath("/proc/mounts"))
            }
            if (File("/etc/vold.fstab").isDirectory) {
                scanSources.add(ScanPath("/etc/vold.fstab"))
            }
        }

        // With both scan types off, nothing is handed to the SDK.
        if (scanSources.isEmpty()) {
            return
        }

        // This scope uses its own SupervisorJob, not the receiver's job. launch returns at once,
        // so the broadcast can finish while the SDK scan is still being started.
        val scope = CoroutineScope(SupervisorJob())

        // The scope has no dispatcher, so this coroutine runs on Dispatchers.Default.
        scope.launch(EmptyCoroutineContext) {
            val sdkManagementHub = SdkManagementHub.getInstance(context)
            val vsmManager0 =
                sdkManagementHub.getPointProduct(POINTPRODUCTS.VIRUS_SCAN) as VSMManager?
            val vsmManager = WeakReference(vsmManager0).get() ?: return@launch
            vsmManager.scan(object : ScanCombination {
                override fun getSources(): MutableCollection<ScanSource> {
                    return scanSources
                }
            }, {
                -1
            }, VirusScanObserver(context))
        }
    }

    /**
     * Lists each storage volume path. API 30 and later use StorageVolume.directory, and older
     * releases call getPath by reflection. Volumes with a null path, such as unmounted ones, are
     * skipped.
     */
    private fun getExternalStorageDirectories(context: Context): ArrayList<String> {
        val list = arrayListOf<String>()
        val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        sm.storageVolumes.forEach { volume: StorageVolume ->
            if (Build.VERSION.SDK_INT >= 30) {
                volume.directory?.absolutePath
            } else {
                StorageVolume::class.java.getDeclaredMethod("getPath")
                    .invoke(volume) as String?
            }?.also { path ->
                    list.add(path)
            }
        }
        return list
    }
}
